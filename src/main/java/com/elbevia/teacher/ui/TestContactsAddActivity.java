/*
 * Builds a new address-book contact from a form: the user picks student or parent, types a name,
 * adds one or more phone rows and links related contacts chosen in AddFimaryActivity. Phone rows
 * keep their current text in mapsPhones, and linked contacts live in friendMOs, which also backs
 * the list adapter. Saving validates the form, serializes an AddContactsModel to JSON in unUserMO
 * and starts an AsyncLoad task for AsyncCfg.ADDCONTACTS. getData sends that JSON through
 * appContext.addContacts and records any error in errorMess; Update then reports the error or
 * closes the screen with RESULT_OK. onCreate must run initView before initData, because initData
 * writes to the views that initView looks up.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.t_base.util.GroupUserMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.FriendMoAdapter;
import com.elbevia.teacher.util.Friend.ContactsMO;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.NoDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestContactsAddActivity extends BaseActivity implements AsyncLoad.TaskListener{
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * how to read the returned extras.
     */
    private static final int REQUEST_TYPE_CHOICE = 1; 
    private static final int REQUEST_FAMILY_CHECK = 2;
    private static final int REQUEST_FAMILY_EDIT = 3; 
    public static final int UPDATE_PHONE_LIST = -10;
    ContactsMO contactsMo;
    TextView text_type;
    LinearLayout layout_type_choice;
    private EditText contacts_name;
    FriendMoAdapter friendMoAdapter;
    private ImageView image_type_icon;
 // 手机列表
 	private LinearLayout layout_add_phone;
	/**
	 * Keys are the inflated phone rows still on screen, and values are the latest text typed in
	 * each. Deleting a row removes its key, and saveContacts reads only the values. Because this
	 * is a HashMap, the order of numbers in the saved list follows hash iteration, not row order.
	 */
	private Map<View, String> mapsPhones = new HashMap<View, String>();
	
 	
    List<String> phoneList;
    private LinearLayout layout_add_family;
    private LinearLayout layout_phone_list;
    /**
     * Every row ever added, in insertion order. Rows are never removed from this list, so
     * refulshPhoneView checks mapsPhones to skip deleted ones while numbering.
     */
    private List<View> phoneViews = new ArrayList<View>();
    private HarmoniousListView user_friend_listview;
    private TextView user_friend_listview_title;
    private LinearLayout layout_family_list;
    private TextView text_add_family_title;
    private LinearLayout text_add_family_layout;
    /**
     * Only a default; initData overwrites it from the launching intent.
     */
    private int contactsType = ContactsTypeEnum.STUDNET.getValue(); // 默认学生
    List<Integer> friendList;
    /**
     * JSON body built by saveContacts and read by getData, so it must be set before the task is
     * executed.
     */
    String unUserMO = "";
    private List<FriendMO> friendMOs = new ArrayList<FriendMO>();
    private GroupUserMO userMO;// 如果不为空 说明是 从通讯录中选择的一个
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_add);
		initHeaderView();
		initView();
		initData();
	}

	private void initData() {
        // The type arrives as a string extra; Integer.valueOf throws NumberFormatException if it
        // is absent or not numeric.
        contactsType = Integer.valueOf(getIntent().getStringExtra("queryType"));
        if(contactsType == ContactsTypeEnum.PARENT.getValue()){
        	contactsType = ContactsTypeEnum.PARENT.getValue();
            text_type.setText("家长");
            image_type_icon.setImageResource(R.drawable.icon_parent_detail);
            text_add_family_title.setText("添加孩子");
            user_friend_listview_title.setText("TA的孩子");
        }else{
        	text_type.setText("学生");
        	contactsType = ContactsTypeEnum.STUDNET.getValue();
            image_type_icon.setImageResource(R.drawable.icon_student_detail);
            text_add_family_title.setText("添加家长");
            user_friend_listview_title.setText("TA的家长");
        }
        // 判断有没有数据，有的话置灰
        userMO = (GroupUserMO) getIntent().getSerializableExtra("userMO");
        // A prefilled contact gets its name and a single phone row filled in. Disabling clicks on
        // layout_add_phone works only because initView already attached its listener, since
        // setOnClickListener would turn clicking back on.
        if(null != userMO){
        	layout_add_phone.setClickable(false);
	        contacts_name.setText(userMO.getName());
	        // userMO is already assigned at this point, so addLayoutPhone locks this row and
	        // stores the number in mapsPhones directly.
	        addLayoutPhone(userMO.getPhone());
        }
	}

	private void initHeaderView() {
        LinearLayout back_left = (LinearLayout) findViewById(R.id.back_left);
        back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }
        });
        TextView toptextview = (TextView) findViewById(R.id.detail_title);
        toptextview.setText("新建联系人");
        LinearLayout layout_right = (LinearLayout) findViewById(R.id.layout_right);
        layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	saveContacts();
            }
        });
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: a chosen type, then a
	 * non-empty name, then at least one non-empty phone. The request is sent only when all three
	 * pass.
	 */
	private void saveContacts() {
		if(contactsType == ContactsTypeEnum.UNKNOWN.getValue()){
			ToastUtils.showToast(TestContactsAddActivity.this, "请选择联系人类型");
			return;
		}
		String name = contacts_name.getText().toString();
		if (StringUtils.isEmpty(name)) {
			ToastUtils.showToast(TestContactsAddActivity.this, "请填写联系人姓名");
			return;
		}
		phoneList = new ArrayList<String>();
		if (!mapsPhones.isEmpty()) {
			// Rows cleared back to empty text still have a key, so their values are filtered out
			// here. For example, rows holding "123" and "" give a one-element phoneList.
			for (Object objectString : mapsPhones.keySet()) {
				String phone = String.valueOf(mapsPhones.get(objectString));
				if (!StringUtils.isEmpty(phone)) {
					phoneList.add(phone);
				}
			}
		}
		if(phoneList == null || phoneList.isEmpty() || phoneList.size() <= 0){
			ToastUtils.showToast(TestContactsAddActivity.this, "请至少填写一个电话");
			return;
		}
		// Each linked contact contributes only its friend id, converted to Integer, so the request
		// carries ids rather than whole FriendMO objects.
		friendList = new ArrayList<Integer>();
		if(!friendMOs.isEmpty()){
			for (int i = 0; i < friendMOs.size(); i++) {
				friendList.add(Integer.valueOf(friendMOs.get(i).getFriendId()));
			}
		}
		AddContactsModel addContactsModel = new AddContactsModel();
		addContactsModel.setId(Integer.valueOf(appContext.getHXUserName()));
		addContactsModel.setFriendIds(friendList == null ? new ArrayList<Integer>() : friendList);
		addContactsModel.setName(name);
		addContactsModel.setPhoneList(phoneList == null ? new ArrayList<String>() : phoneList);
		addContactsModel.setType(contactsType);
		// fastjson builds the body from AddContactsModel's getters: id, name, type, friendIds and
		// phoneList.
		unUserMO = JSON.toJSONString(addContactsModel);
		// The action code ADDCONTACTS given here is the value that getData and Update switch on.
		AsyncLoad loadTask = new AsyncLoad(TestContactsAddActivity.this,
				TestContactsAddActivity.this,
				AsyncCfg.ADDCONTACTS, 0, new Boolean(
						true));
		loadTask.execute(1);
	}
	private void initView() {
		text_type = (TextView) findViewById(R.id.text_type);
		layout_type_choice = (LinearLayout) findViewById(R.id.layout_type_choice);
		contacts_name = (EditText) findViewById(R.id.contacts_name);
		user_friend_listview_title = (TextView) findViewById(R.id.user_friend_listview_title);
		layout_type_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TestContactsAddActivity.this, ChoiceContactsTypeActivity.class);
                startActivityForResult(intent, REQUEST_TYPE_CHOICE);
                overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });
		text_add_family_layout = (LinearLayout)findViewById(R.id.text_add_family_layout);
		// Linking relatives needs a known type, because the picker receives it as queryType; the
		// current friendMOs list is passed along as a serializable extra.
		text_add_family_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	if(contactsType != ContactsTypeEnum.UNKNOWN.getValue()){
            		Intent intent = new Intent(TestContactsAddActivity.this,AddFimaryActivity.class);
            		intent.putExtra("queryType", String.valueOf(contactsType));
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("friendMOs", (Serializable) friendMOs);
            		intent.putExtras(bundle);
            		startActivityForResult(intent, REQUEST_FAMILY_CHECK);
            		overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            	}else{
            		ToastUtils.showToast(TestContactsAddActivity.this, "请选择用户类型");
            	}
            }
        });
		text_add_family_title = (TextView) findViewById(R.id.text_add_family_title);
		layout_family_list = (LinearLayout) findViewById(R.id.layout_family_list);
		image_type_icon = (ImageView) findViewById(R.id.image_type_icon);
		layout_add_phone = (LinearLayout) findViewById(R.id.layout_add_phone);
		layout_add_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addLayoutPhone("");
			}
		});
		layout_add_family = (LinearLayout) findViewById(R.id.layout_add_family);
		layout_phone_list = (LinearLayout) findViewById(R.id.layout_phone_list);
		friendMoAdapter=new FriendMoAdapter(this, friendMOs);
		user_friend_listview = (HarmoniousListView) findViewById(R.id.user_friend_listview);
		user_friend_listview.setAdapter(friendMoAdapter);
		// Tapping a linked contact reopens the picker in edit mode with only the type and the
		// isEdit flag. Its result replaces the whole list under REQUEST_FAMILY_EDIT.
		user_friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
            	Intent intent = new Intent(TestContactsAddActivity.this,AddFimaryActivity.class);
        		intent.putExtra("queryType", String.valueOf(contactsType));
        		intent.putExtra("isEdit", true);
        		startActivityForResult(intent, REQUEST_FAMILY_EDIT);
        		overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });
		// A long press asks for confirmation and removes the entry at the pressed index from
		// friendMOs. Returning true consumes the gesture, so the tap handler does not also fire.
		user_friend_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int index, long arg3) {
				DialogUtils.showDialog(TestContactsAddActivity.this, "删除该关系", new DialogUtils.DialogCallback() {

                    @Override
                    public void PositiveButton(int tag) {
                        switch (tag) {
                            case DialogInterface.BUTTON_POSITIVE:
                                friendMOs.remove(index);
                                friendMoAdapter.setList(friendMOs);
                                friendMoAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                return true;
            }
        });
	}
	
	
	/**
	 * Inflates one phone row, labels it, and registers it in mapsPhones with empty text and in
	 * phoneViews, then appends it to layout_phone_list. The label uses the child count before the
	 * row is added, so with two rows present the new one reads 号码3.
	 */
	private void addLayoutPhone(String phone){
 		final LinearLayout convertView = (LinearLayout) getLayoutInflater()
 				.inflate(R.layout.contact_add_phone_item, null);
 		ImageView del_img = (ImageView) convertView.findViewById(R.id.del_img);
 		TextView phone_no_txt = (TextView) convertView.findViewById(R.id.phone_no_txt);
 		EditText edit_for_phone = (EditText) convertView.findViewById(R.id.edit_for_phone);
 		phone_no_txt.setText("号码" + (layout_phone_list.getChildCount() + 1));
 		mapsPhones.put(convertView, "");
 		phoneViews.add(convertView);
 		// Text set here comes before the TextWatcher below is attached, so it does not reach
 		// mapsPhones through the watcher.
 		if (!StringUtils.isEmpty(phone)) {
 			edit_for_phone.setText(phone);
 		}
 		del_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deleting drops the row from the layout and from mapsPhones but leaves it in
				// phoneViews, then renumbers the remaining labels.
				DialogUtils.showDialog(TestContactsAddActivity.this, "确认要删除该号码吗？", new DialogUtils.DialogCallback() {
					
					@Override
					public void PositiveButton(int tag) {
						switch (tag) {
						case DialogInterface.BUTTON_POSITIVE:
								layout_phone_list.removeView(convertView);
								mapsPhones.remove(convertView);
								refulshPhoneView();
							break;
						}
					}
				});
			}
		});
 		edit_for_phone.addTextChangedListener(new TextWatcher() {
			// onTextChanged stores the new text. afterTextChanged follows it for the same edit and
			// copies that text into mapsPhones for this row.
			String phone = "";
 			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mapsPhones.put(convertView, phone);
			}
		});
 		// Here phone is the method argument, not the watcher's field. A prefilled number is
 		// therefore written to mapsPhones directly, and the field is locked for a contact picked
 		// from the address book.
 		if(null != userMO){
 			mapsPhones.put(convertView, phone);
 			edit_for_phone.setEnabled(false);
 		}else{
 			edit_for_phone.setEnabled(true);
 		}
 		layout_phone_list.addView(convertView);
	}
	
	/**
	 * Walks phoneViews in insertion order and numbers only the rows still in mapsPhones. For
	 * example, with rows A, B and C and B deleted, A is relabelled 号码1 and C becomes 号码2.
	 */
	private void refulshPhoneView() {
		if(!mapsPhones.isEmpty()){
			int j = 0;
			for (int i = 0; i < phoneViews.size(); i++) {
				if(mapsPhones.containsKey(phoneViews.get(i))){
					TextView phone_no_txt = (TextView) ((LinearLayout)phoneViews.get(i)).findViewById(R.id.phone_no_txt);
					j ++;
					phone_no_txt.setText("号码" + j);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; any other result code leaves the form unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_TYPE_CHOICE:
				Bundle bundle = data.getExtras();
				String type;
                if (StringUtils.isEmpty(bundle.getString("type"))) {
					type = "";
				} else {
					type = bundle.getString("type");
				}
				// An empty or missing type extra changes nothing. "student" and "parent" set the
				// matching type and labels, and any other string sets UNKNOWN, which blocks both
				// saving and adding relatives.
				if (!StringUtils.isEmpty(type)) {
					if (type.equals("student")) {
						text_type.setText("学生");
						contactsType = ContactsTypeEnum.STUDNET.getValue();
						image_type_icon.setImageResource(R.drawable.icon_student_detail);
						text_add_family_title.setText("添加家长");
	            		user_friend_listview_title.setText("TA的家长");
					} else if (type.equals("parent")) {
						contactsType = ContactsTypeEnum.PARENT.getValue();
						text_type.setText("家长");
						image_type_icon.setImageResource(R.drawable.icon_parent_detail);
						text_add_family_title.setText("添加孩子");
	            		user_friend_listview_title.setText("TA的孩子");
					}else{
						contactsType = ContactsTypeEnum.UNKNOWN.getValue();
						text_add_family_title.setText("添加家长");
	            		user_friend_listview_title.setText("TA的孩子");
					}
					// Any type choice drops all linked contacts. The adapter is handed the new
					// list object, so later removals through friendMOs still show in the list.
					friendMOs = new ArrayList<FriendMO>();
					friendMoAdapter.setList(friendMOs);
	                friendMoAdapter.notifyDataSetChanged();
	                 
					if(!friendMOs.isEmpty()){
 						layout_family_list.setVisibility(View.VISIBLE);
 					}
				}
				break;
			case REQUEST_FAMILY_CHECK:
				Bundle bundles = data.getExtras();
				if(bundles.getSerializable("selectFriendMOs") != null ){
					List<FriendMO> tempFriendMOs = ( List<FriendMO> ) bundles.getSerializable("selectFriendMOs");
					// Merges the picked contacts into the current list, skipping any that
					// List.contains already finds through FriendMO's equals. Picking the same
					// person twice therefore adds only one entry.
					for (FriendMO friendMO : tempFriendMOs) {
						if(!friendMOs.contains(friendMO)){
							friendMOs.add(friendMO);
						}
					}
				    friendMoAdapter.setList(friendMOs);
	                friendMoAdapter.notifyDataSetChanged();
	                if(!friendMOs.isEmpty()){
 						layout_family_list.setVisibility(View.VISIBLE);
 				    }
				}
				break;
			case REQUEST_FAMILY_EDIT:
				Bundle bundles_edit = data.getExtras();
				if(bundles_edit.getSerializable("selectFriendMOs") != null ){
					// Edit mode replaces the list wholesale with what the picker returned, and the
					// adapter is pointed at that new list.
					friendMOs = ( List<FriendMO> ) bundles_edit.getSerializable("selectFriendMOs");
					friendMoAdapter.setList(friendMOs);
	                friendMoAdapter.notifyDataSetChanged();
	                if(!friendMOs.isEmpty()){
 						layout_family_list.setVisibility(View.VISIBLE);
 				    }
				}
				break;
			}
		default:
			break;
		}
	}
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that Update reports only the outcome of this request.
		errorMess=null;
		switch (action) {
			case AsyncCfg.ADDCONTACTS:
				// A failed response keeps its description in errorMess for Update to show; on
				// success errorMess stays null.
				NoDataModel appModel=appContext.addContacts(unUserMO);
				if(!appModel.isSuccess()){
					errorMess=appModel.getDesc();
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void Update(int action, int whatRefresh) {
		// A null errorMess means success: the toast confirms it, RESULT_OK tells the caller a
		// contact was added, and the screen closes.
		if(errorMess==null){
			switch (action) {
				case AsyncCfg.ADDCONTACTS:
				    ToastUtils.showToast(TestContactsAddActivity.this, "保存成功");
					setResult(RESULT_OK);
					finish();
					break;
			default:
				break;
			}
		}else{
			ToastUtils.showToast(TestContactsAddActivity.this, errorMess);
		}
	}
    /**
     * Request payload for adding a contact, which fastjson serializes through its getters. The
     * list fields start as empty lists, and saveContacts sets every field before serializing.
     */
    public class AddContactsModel implements Serializable{
    	private static final long serialVersionUID = 5653575162126108831L;
    	private int id;
    	private String name; 
    	private int type;
    	private List<Integer> friendIds = new ArrayList<Integer>();
    	private List<String> phoneList = new ArrayList<String>();
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<Integer> getFriendIds() {
			return friendIds;
		}
		public void setFriendIds(List<Integer> friendIds) {
			this.friendIds = friendIds;
		}
		public List<String> getPhoneList() {
			return phoneList;
		}
		public void setPhoneList(List<String> phoneList) {
			this.phoneList = phoneList;
		}
    }
}
