/*
 * Shows one contact, chosen by the "friendId" extra, with their name, type icon, phone numbers and
 * linked contacts. onCreate and onRestart each start a QUERYCONTACTSDETAIL load. Its result lands
 * in friendMOModelDetails, which UpdateInitView spreads into the header, the phone list and the
 * linked-contact list. The message, call and menu buttons then read that shared state. A "delete"
 * result from the menu screen leads, after confirmation, to a DELETECONTACTS load that removes the
 * contact and closes the screen with RESULT_OK.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.chat.activity.ChatActivity;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.FriendMoAdapter;
import com.elbevia.teacher.ui.adpater.UserPhoneMoAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelDetails;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.UserPhoneMO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contact detail screen. Action QUERYCONTACTSDETAIL loads the contact and action DELETECONTACTS deletes it. getData fills the
 * fields and errorMess, and Update then applies them to the views.
 */
public class TestContactsDetailActivity extends BaseActivity implements TaskListener {
	private ImageView call,bt_message;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * REQUEST_EDIT_REFLUSH is matched there but leads to no action.
	 */
	private static final int REQUEST_MORE = 1;
	private static final int REQUEST_CELL_PHONE = 2;
	private static final int REQUEST_EDIT_REFLUSH = 3;
	private String contactsId = "0";
	private String friendId = "0";
	/**
	 * Filled by the QUERYCONTACTSDETAIL load, then passed to the menu screen and read by the
	 * message button and by the delete step for the row id.
	 */
	private FriendMOModelDetails friendMOModelDetails;
	/**
	 * UpdateInitView replaces this with the loaded phones, or with an empty list, so the call
	 * button counts the latest numbers.
	 */
	List<UserPhoneMO> phoneMOs = new ArrayList<UserPhoneMO>();
	private List<FriendMO> friendMOs= new ArrayList<FriendMO>();
	UserPhoneMoAdapter userPhoneMoAdapter;
	FriendMoAdapter friendMoAdapter;
	private TextView tv_telephone;
	private ImageView image_student;
	private TextView friend_name;
	private HarmoniousListView user_phone_listview;
	private TextView friend_list_title;
	private HarmoniousListView user_friend_listview;
	private RelativeLayout detail_layout_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		initData();
		initHeaderView();
		initView();
		// The load starts after initView, so Update writes into views and adapters that already
		// exist.
		new AsyncLoad(this, this, AsyncCfg.QUERYCONTACTSDETAIL).execute(1);
	}

	private void initData() {
		friendId = getIntent().getStringExtra("friendId");
	}

	private void initHeaderView() {
		LinearLayout back_left = (LinearLayout) findViewById(R.id.back_left);
		back_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		TextView view = (TextView) findViewById(R.id.detail_title);
		
		LinearLayout img_right = (LinearLayout) findViewById(R.id.img_right);
		img_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole loaded detail goes to the menu screen as a Serializable, along with
				// the id. Whatever that screen returns under "type" is handled in onActivityResult
				// as REQUEST_MORE.
				bundle.putSerializable("friendMOModelDetails", friendMOModelDetails);
				intent.putExtras(bundle);
				intent.putExtra("friendId",friendId);
				intent.setClass(TestContactsDetailActivity.this, ChoiceContactsDetailActivity.class);
				startActivityForResult(intent, REQUEST_MORE);
				overridePendingTransition(R.anim.scale_action_login,R.anim.alpha_action);
			}
		});
	}

	private void initView() {
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		image_student = (ImageView) findViewById(R.id.image_student);
		friend_name = (TextView) findViewById(R.id.friend_name);
		user_phone_listview = (HarmoniousListView) findViewById(R.id.user_phone_listview);
		
		friend_list_title = (TextView) findViewById(R.id.friend_list_title);
		user_friend_listview = (HarmoniousListView) findViewById(R.id.user_friend_listview);
		
		detail_layout_main = (RelativeLayout) findViewById(R.id.detail_layout_main);
		
		user_friend_listview = (HarmoniousListView) findViewById(R.id.user_friend_listview);
		// The adapters start on empty lists; initFriendList and initPhoneList later hand them the
		// loaded lists through setList.
		friendMoAdapter = new FriendMoAdapter(this, friendMOs);
		user_friend_listview.setAdapter(friendMoAdapter);
		user_friend_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// Opens the tapped linked contact in a new instance of this screen and finishes
				// this one, so going from parent to child to parent does not pile screens on the
				// back stack.
				Intent intent = new Intent(TestContactsDetailActivity.this,
						TestContactsDetailActivity.class);
				intent.putExtra("friendId", friendMOs.get(positon)
						.getFriendId());
				startActivitys(intent);
				finish();
			}
		});
		
		userPhoneMoAdapter = new UserPhoneMoAdapter(this, phoneMOs);
		user_phone_listview.setAdapter(userPhoneMoAdapter);
		
		bt_message=(ImageView) findViewById(R.id.bt_message);
		 call=(ImageView) findViewById(R.id.call);
		
		 bt_message.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TestContactsDetailActivity.this,ChatActivity.class);
					// This relies on friendMOModelDetails having been set by a load with action
					// QUERYCONTACTSDETAIL.
					intent.putExtra("userId", friendMOModelDetails.getFriendMO().getFriendId());
					intent.putExtra("userName", friendMOModelDetails.getFriendMO().getFriendName());
					startActivity(intent);
				 }
			});
		 call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With exactly one number the call dialog opens at once. With two or more, the
					// user first picks one on ChoicePhoneMOsActivity and the pick comes back as
					// REQUEST_CELL_PHONE. With none, the tap does nothing.
					if(phoneMOs.size()==1){
						CellPhone(phoneMOs.get(0).getPhone());
					}else if(phoneMOs.size()>1){
						Intent intent = new Intent(TestContactsDetailActivity.this,ChoicePhoneMOsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("phoneMOs", (Serializable)phoneMOs);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CELL_PHONE);
						overridePendingTransition(R.anim.scale_action_login,R.anim.alpha_action);
					}
				 }
			 });
		
	}

	/**
	 * Shows the number in a confirmation dialog before dialing; the call intent is sent only when
	 * the callback reports DialogInterface.BUTTON_POSITIVE.
	 */
	private void CellPhone(final String phone) {
		
		DialogUtils.customDialog(TestContactsDetailActivity.this ,"", "呼叫", "取消", phone, new DialogUtils.DialogCallback() {
			
			@Override
			public void PositiveButton(int i) {
				switch (i) {
				case DialogInterface.BUTTON_POSITIVE:
					// ACTION_CALL dials directly instead of opening the dialer, and it needs the
					// phone-call permission.
					Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ phone));
					startActivity(intent);
					break;
				}
			}
		},false,true);
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled child screen leaves this one
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_MORE:
				String type = data.getExtras().getString("type");
				// Only the exact value "delete" leads to the confirmation; empty or other values
				// are ignored.
				if(!StringUtils.isEmpty(type)&& type.equals("delete"))
				{
					DialogUtils.showDialog(TestContactsDetailActivity.this, "删除当前联系人", new DialogUtils.DialogCallback() {
						
						@Override
						public void PositiveButton(int i) {
							// The delete load starts only after the user confirms in this dialog.
							new AsyncLoad(TestContactsDetailActivity.this, TestContactsDetailActivity.this, AsyncCfg.DELETECONTACTS, 0, true).execute(1);
						}
					});
				}
				break;
			case REQUEST_CELL_PHONE:
					// A number picked on ChoicePhoneMOsActivity goes through the same confirmation
					// dialog as a single-number call.
					String phone = data.getExtras().getString("phone");
					if(!StringUtils.isEmpty(phone))
					{
						CellPhone(phone);
					}
					break;
				case REQUEST_EDIT_REFLUSH:
					break;
			}
			break;
		}
	}
	
	String errorMess;

	@SuppressWarnings("serial")
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first, so a message left by an earlier action cannot make Update report a
		// failure for this one.
		errorMess = null;
		switch (action) {
			case AsyncCfg.QUERYCONTACTSDETAIL:
				// The result replaces the previous detail object, on the first load and on every
				// reload from onRestart.
				friendMOModelDetails = appContext.queryContactsDetails(friendId);
				if(!friendMOModelDetails.isSuccess()){
					errorMess = friendMOModelDetails.getDesc();
				}
				
				break;
			case AsyncCfg.DELETECONTACTS:
				// Uses the row id from getId() rather than friendId. For example, getId() "42"
				// becomes 42, the list [42], and deleteContacts receives the JSON text "[42]".
				int id = Integer.valueOf(friendMOModelDetails.getFriendMO().getId());
				 // The braces make an anonymous ArrayList subclass, which is what the
				 // @SuppressWarnings("serial") on this method silences.
				 List<Integer> ids =new ArrayList<Integer>(){};
				ids.add(id);
				NoDataModel deleteModel = appContext.deleteContacts(JSONObject.toJSONString(ids));
				if(!deleteModel.isSuccess()){
					errorMess = deleteModel.getDesc();
				}
				break;
				
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// A null errorMess means getData succeeded for this same action.
		if(errorMess==null)
		{
			switch (action) {
			case AsyncCfg.QUERYCONTACTSDETAIL:
				// RESULT_OK is set on a successful load as well, so the caller sees OK even when
				// nothing was deleted.
				setResult(RESULT_OK);
				UpdateInitView();
				break;
			case AsyncCfg.DELETECONTACTS:
				ToastUtils.showToast(TestContactsDetailActivity.this, "删除成功");
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}else
		{
			// A failed detail load closes the screen, since there is nothing to show; a failed
			// delete keeps the contact on screen.
			ToastUtils.showToast(TestContactsDetailActivity.this, errorMess);
			if (action == AsyncCfg.QUERYCONTACTSDETAIL) {
				finishs();
			}
		}
	}

	private void UpdateInitView() {
		FriendMO me = friendMOModelDetails.getFriendMO();
		phoneMOs = friendMOModelDetails.getFriendPhoneMOs();
		if (phoneMOs == null) {
			phoneMOs = new ArrayList<UserPhoneMO>();
		}
		friendMOs = friendMOModelDetails.getFriendMOs();
		// Student contacts get the student icon and a title for their parents, and parent contacts
		// get the parent icon and a title for their children. Any other marked type leaves the
		// icon and the title as they were.
		if (me.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()) {
			image_student.setImageResource(R.drawable.icon_student_detail);
			friend_list_title.setText("TA的家长");
		} else if (me.getMarkedType() == ContactsTypeEnum.PARENT.getValue()) {
			image_student.setImageResource(R.drawable.icon_parent_detail);
			friend_list_title.setText("TA的孩子");
		}
		friend_name.setText(me.getFriendName());
		initPhoneList();
		initFriendList();
		// The main layout is made visible only here, after every field has been filled.
		detail_layout_main.setVisibility(View.VISIBLE);
	}

	private void initFriendList() {
		// A null or empty list hides the title and is swapped for an empty ArrayList, so the
		// adapter never receives null.
		if (friendMOs != null && friendMOs.size() > 0) {
			friend_list_title.setVisibility(View.VISIBLE);
		}else
		{
			friend_list_title.setVisibility(View.GONE);
			friendMOs = new ArrayList<FriendMO>();
		}
		friendMoAdapter.setList(friendMOs);
		friendMoAdapter.notifyDataSetChanged();
		
	}

	private void initPhoneList() {
		// With no numbers, neither the label nor the adapter is touched, so both keep their
		// earlier state.
		if (phoneMOs != null && phoneMOs.size() > 0) {
			tv_telephone.setVisibility(View.VISIBLE);
			userPhoneMoAdapter.setUseName(friendMOModelDetails.getFriendMO().getFriendName());
			userPhoneMoAdapter.setList(phoneMOs);
			userPhoneMoAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on every return to this screen, for example after chatting or after the menu
		// screen, so changes made there appear here. If the load fails, Update closes the screen.
		new AsyncLoad(this, this, AsyncCfg.QUERYCONTACTSDETAIL).execute(1);
	}
	
}
