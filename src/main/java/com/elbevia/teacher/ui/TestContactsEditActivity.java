/*
 * Lets the user edit one contact, filling the screen from the FriendMOModelDetails passed in the
 * starting intent and sending changes back through AsyncLoad. initData must run before initView,
 * because initView ends with updateView, which reads friendMOModelDetails and the views looked up
 * just before it. Phone rows are tracked in two collections: mapsPhones maps each live row view to
 * its current text and is what saving reads, while phoneViews keeps rows in the order they were
 * added, for renumbering. Linked contacts live in friendMOs, which the adapter shows, long-press
 * deletes from, and the picker screen's result adds to or replaces.
 */
package com.elbevia.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.HarmoniousListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.FriendMoAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelDetails;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.UserPhoneMO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits one contact's name, phone numbers, linked contacts and student/parent type. Requests go
 * through AsyncLoad action codes: 132 reloads the details, EDITCONTACTS saves the edit, and CHANGECONTACTSTYPE changes the
 * type. getData makes the call and records errorMess. Update acts on the result only when
 * errorMess is null.
 */
public class TestContactsEditActivity extends BaseActivity implements AsyncLoad.TaskListener {
    /**
     * Request codes that let onActivityResult tell an add-picker result from an edit-picker
     * result.
     */
    private static final int REQUEST_FOR_ADD_FRIEND = 110;
    private static final int REQUEST_FOR_EDT_FRIEND = 111;
    private TextView type_change_btn, friend_list_title;
    private EditText edit_friend_name;
    private LinearLayout layout_phone_list;
    private RelativeLayout detail_layout_main;
    private HarmoniousListView user_friend_listview;
    private ImageView image_studentzw;
    private LinearLayout layout_add_phone, layout_add_friend, friend_layout_List;
    /**
     * Replaced in initData by the "friendId" extra; only the reload action 132 reads it.
     */
    private String friendId = "0";
    private TextView add_parent_txt;
    private FriendMOModelDetails friendMOModelDetails;
    /**
     * Contact type as the string form of a ContactsTypeEnum value; sent with CHANGECONTACTSTYPE,
     * passed to the picker as queryType, and restored from me when a type change fails.
     */
    private String markedType;
    /**
     * JSON payload written by SaveContacts just before the EDITCONTACTS task starts, and read by
     * getData for that action.
     */
    private String UserDetailMO;

    /**
     * Keyed by the inflated row view, so each row has exactly one entry; being a HashMap,
     * iteration order does not follow row order, so saved phones may come out in any order.
     */
    private Map<View, String> mapsPhones = new HashMap<View, String>();
    private List<View> phoneViews = new ArrayList<>();

    /**
     * UNKNOWN is only a default; initData overwrites it with the type of the contact that was
     * passed in.
     */
    public TestContactsEditActivity() {
        super();
        markedType = String.valueOf(ContactsTypeEnum.UNKNOWN.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_edit);
        initData();
        initHeaderView();
        initView();
    }

    private void initData() {
        friendId = getIntent().getStringExtra("friendId");
        friendMOModelDetails = (FriendMOModelDetails) getIntent().getSerializableExtra("friendMOModelDetails");
        // Requires the "friendMOModelDetails" extra and a non-null FriendMO inside it, otherwise
        // this line throws.
        markedType = String.valueOf(friendMOModelDetails.getFriendMO().getMarkedType());
    }

    private void initView() {
        layout_phone_list = (LinearLayout) this.findViewById(R.id.layout_phone_list);
        layout_add_phone = (LinearLayout) this.findViewById(R.id.layout_add_phone);
        type_change_btn = (TextView) this.findViewById(R.id.type_change_btn);
        type_change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(TestContactsEditActivity.this, "确认要修改该账号的类型吗？", new DialogUtils.DialogCallback() {
                    @Override
                    public void PositiveButton(int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                // The label is set by updateView: a parent contact shows the label
                                // tested here, so confirming turns it into a student; any other
                                // label, including when neither type matched, chooses parent.
                                if (type_change_btn.getText().toString().equals("改为学生")) {
                                    markedType = String.valueOf(ContactsTypeEnum.STUDNET.getValue());
                                } else {
                                    markedType = String.valueOf(ContactsTypeEnum.PARENT.getValue());
                                }
                                // On success Update starts action 132, which reloads the contact
                                // so the labels follow the new type.
                                new AsyncLoad(TestContactsEditActivity.this,
                                        TestContactsEditActivity.this, AsyncCfg.CHANGECONTACTSTYPE).execute(1);
                                break;
                            default:
                                break;
                        }
                    }
                });


            }
        });
        edit_friend_name = (EditText) this.findViewById(R.id.edit_friend_name);
        friend_list_title = (TextView) this.findViewById(R.id.friend_list_title);
        friend_layout_List = (LinearLayout) this.findViewById(R.id.friend_layout_List);
        layout_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayoutPhone("");
            }
        });
        // The adapter starts with the empty friendMOs list; updateView later swaps in the loaded
        // list through setList.
        friendMoAdapter = new FriendMoAdapter(TestContactsEditActivity.this, friendMOs);
        user_friend_listview = (HarmoniousListView) this.findViewById(R.id.user_friend_listview);
        user_friend_listview.setAdapter(friendMoAdapter);
        user_friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                Intent intent = new Intent(TestContactsEditActivity.this, AddFimaryActivity.class);
                intent.putExtra("queryType", markedType);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, REQUEST_FOR_EDT_FRIEND);
                TestContactsEditActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });
        user_friend_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Copied into a final local so the dialog callback can use the pressed position.
                final int index = position;
                DialogUtils.showDialog(TestContactsEditActivity.this, "删除该关系", new DialogUtils.DialogCallback() {
                    @Override
                    public void PositiveButton(int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                // Removes only from the local list; the server sees the change
                                // only when the contact is saved.
                                friendMOs.remove(index);
                                friendMoAdapter.setList(friendMOs);
                                friendMoAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });

        image_studentzw = (ImageView) findViewById(R.id.image_studentzw);
        detail_layout_main = (RelativeLayout) findViewById(R.id.detail_layout_main);
        layout_add_friend = (LinearLayout) findViewById(R.id.layout_add_friend);
        layout_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestContactsEditActivity.this, AddFimaryActivity.class);
                intent.putExtra("queryType", markedType);
                Bundle bundle = new Bundle();
                // The current list goes to the picker so it can see existing links; the cast
                // relies on the list being a Serializable type such as ArrayList.
                bundle.putSerializable("friendMOs", (Serializable) friendMOs);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_ADD_FRIEND);
                TestContactsEditActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });
        add_parent_txt = (TextView) findViewById(R.id.add_parent_txt);
        // Called last so every view the update touches has already been looked up.
        updateView();
    }


    private void initHeaderView() {
        LinearLayout back_left = (LinearLayout) findViewById(R.id.back_left);
        back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();
            }
        });
        TextView detailtitle = (TextView) findViewById(R.id.detail_title);
        detailtitle.setText("编辑联系人");

        LinearLayout layout_right = (LinearLayout) findViewById(R.id.layout_right);
        layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveContacts();
            }
        });
    }

    /**
     * Saving needs a non-empty name and at least one non-empty phone. The payload is built as JSON
     * in UserDetailMO and then sent as action EDITCONTACTS.
     */
    private void SaveContacts() {
        String name = edit_friend_name.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(TestContactsEditActivity.this, "请填写联系人姓名");
        } else {
            // Rebuilt on each save, so a failed attempt leaves nothing behind; blank rows are
            // dropped, e.g. rows "123", "" and "456" give two phones.
            phoneList=new ArrayList<String>();
            if (! mapsPhones.isEmpty()) {
                for (Object key : mapsPhones.keySet()) {
                    String phone = String.valueOf(mapsPhones.get(key));
                    if (! StringUtils.isEmpty(phone)) {
                        phoneList.add(phone);
                    }
                }
            }
            if (phoneList == null || phoneList.isEmpty() || phoneList.size() <= 0) {
                ToastUtils.showToast(TestContactsEditActivity.this, "请至少填写一个电话");
            } else {
                // friendIds is rebuilt from whatever friendMOs holds now, including picker
                // additions and long-press removals.
                friendList = new ArrayList<>();
                if (! friendMOs.isEmpty()) {
                    for (int i = 0; i < friendMOs.size(); i++) {
                        friendList.add(Integer.valueOf(friendMOs.get(i).getId()));
                    }
                }
                FriendMOThis friendMOThis = new FriendMOThis();
                friendMOThis.friendName = name;
                // The id comes from the contact loaded into me, not from the friendId extra.
                friendMOThis.id = me.getFriendId();
                EditDetailMO editDetailMO = new EditDetailMO();
                // The user id is the app's HX user name converted with Integer.valueOf.
                editDetailMO.setUserId(Integer.valueOf(appContext.getHXUserName()));
                editDetailMO.friendMO = friendMOThis;
                // These lists were just assigned above, so the empty-list fallbacks only matter if
                // that changes.
                editDetailMO.friendIds = friendList == null ? new ArrayList<Integer>() : friendList;
                editDetailMO.userPhones = phoneList == null ? new ArrayList<String>() : phoneList;
                UserDetailMO = JSON.toJSONString(editDetailMO);
                // Update shows a toast and closes the screen when the edit succeeds, or shows
                // errorMess when it fails.
                new AsyncLoad(this, this, AsyncCfg.EDITCONTACTS, 0, true).execute(1);
            }
        }
    }

    /**
     * Adds one phone row: the label number is the row count before adding, so with two rows
     * present the new one is numbered 3.
     */
    private void addLayoutPhone(String phone) {
        final LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.contact_add_phone_item, null);
        ImageView del_img = (ImageView) convertView.findViewById(R.id.del_img);
        TextView phone_no_txt = (TextView) convertView.findViewById(R.id.phone_no_txt);
        final EditText edit_for_phone = (EditText) convertView.findViewById(R.id.edit_for_phone);
        phone_no_txt.setText("号码" + (layout_phone_list.getChildCount() + 1));
        // Every row is registered with "" first, so an untouched row exists in the map but is
        // skipped at save.
        mapsPhones.put(convertView, "");
        phoneViews.add(convertView);
        del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(TestContactsEditActivity.this, "确认要删除该号码吗？", new DialogUtils.DialogCallback() {
                    @Override
                    public void PositiveButton(int which) {
                        // The row leaves the layout and mapsPhones but stays in phoneViews;
                        // renumbering skips it because it is no longer a key in the map.
                        layout_phone_list.removeView(convertView);
                        mapsPhones.remove(convertView);
                        refulshPhoneView();
                    }
                });
            }
        });

        // A prefilled number is stored directly because the watcher is attached only afterwards
        // and does not see this setText.
        if (! StringUtils.isEmpty(phone)) {
            edit_for_phone.setText(phone);
            mapsPhones.put(convertView, phone);
        }

        edit_for_phone.addTextChangedListener(new TextWatcher() {
            // Holds the text seen in onTextChanged until afterTextChanged copies it into
            // mapsPhones, so the map always has the row's current text.
            String phone = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                mapsPhones.put(convertView, phone);
            }
        });
        layout_phone_list.addView(convertView);
    }

    /**
     * Renumbers the live rows 1, 2, 3 in the order they were added; e.g. with rows A, B, C and B
     * deleted, A becomes 1 and C becomes 2.
     */
    private void refulshPhoneView() {
        if (! mapsPhones.isEmpty()) {
            int j = 0;
            for (int i = 0; i < phoneViews.size(); i++) {
                if (mapsPhones.containsKey(phoneViews.get(i))) {
                    LinearLayout convertView = (LinearLayout) phoneViews.get(i);
                    TextView phone_no_txt = (TextView) convertView.findViewById(R.id.phone_no_txt);
                    phone_no_txt.setText("号码" + (++j));
                }
            }
        }
    }


    @Override
    public void getData(int Action, int whatRefresh) {
        // Cleared first so an error from an earlier action cannot be mistaken for a failure of
        // this one.
        errorMess = null;
        switch (Action) {
            case 132:
                // Replaces the whole details object with the server copy; Update then redraws from
                // it with updateView.
                friendMOModelDetails = appContext.queryContactsDetails(friendId);
                if (! friendMOModelDetails.isSuccess()) {
                    errorMess = friendMOModelDetails.getDesc();
                }
                break;

            case AsyncCfg.EDITCONTACTS:
                NoDataModel noDataModel = appContext.editContacts(UserDetailMO);
                if (! noDataModel.isSuccess()) {
                    errorMess = noDataModel.getDesc();
                }
                break;
            case AsyncCfg.CHANGECONTACTSTYPE:
                // Uses the id of the loaded contact and the markedType chosen in the confirm
                // dialog.
                NoDataModel noDataModel1 = appContext.changeContactsType(friendMOModelDetails.getFriendMO().getId(), markedType);
                if (! noDataModel1.isSuccess()) {
                    errorMess = noDataModel1.getDesc();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void Update(int Action, int whatRefresh) {
        if (errorMess == null) {
            switch (Action) {
                case 132:
                    updateView();
                    break;
                case AsyncCfg.EDITCONTACTS:
                    ToastUtils.showToast(this, "修改成功");
                    // The screen closes without setting a result.
                    TestContactsEditActivity.this.finish();
                    break;
                case AsyncCfg.CHANGECONTACTSTYPE:
                    // Reloading through 132 makes updateView redraw the button, icon and titles
                    // for the new type.
                    new AsyncLoad(this, this, 132).execute(1);
                    break;
                default:
                    break;

            }
        } else {
            if (Action == AsyncCfg.CHANGECONTACTSTYPE) {
                // On a failed change, markedType goes back to the type of the last loaded contact,
                // so it matches the labels still shown.
                markedType = String.valueOf(me.getMarkedType());
            }
            ToastUtils.showToast(this, errorMess);
        }
    }


    /**
     * me is the contact last loaded by updateView; friendList and phoneList are rebuilt by each
     * SaveContacts call.
     */
    FriendMO me;
    List<Integer> friendList;
    List<String> phoneList;

    /**
     * Copies the contact, its phones and its linked contacts out of friendMOModelDetails into
     * fields. It then sets labels and images by type, leaving them unchanged when the type is
     * neither student nor parent, rebuilds the phone rows and the list, and finally shows the main
     * layout.
     */
    private void updateView() {

        me = friendMOModelDetails.getFriendMO();
        phoneMOs = friendMOModelDetails.getFriendPhoneMOs();
        friendMOs = friendMOModelDetails.getFriendMOs();

        if (me.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()) {
            type_change_btn.setText("改为家长");
            type_change_btn.setBackgroundResource(R.drawable.change_parent_bg);
            type_change_btn.setTextColor(getResources().getColor(R.color.color_157EFB));
            image_studentzw.setImageResource(R.drawable.icon_student_detail);
            friend_list_title.setText("TA的家长");
            add_parent_txt.setText("添加家长");
        } else if (me.getMarkedType() == ContactsTypeEnum.PARENT.getValue()) {
            image_studentzw.setImageResource(R.drawable.icon_parent_detail);
            friend_list_title.setText("TA的孩子");
            type_change_btn.setText("改为学生");
            type_change_btn.setBackgroundResource(R.drawable.change_student_bg);
            type_change_btn.setTextColor(getResources().getColor(R.color.color_FC9715));
            add_parent_txt.setText("添加孩子");
        }
        edit_friend_name.setText(me.getFriendName());

        initPhoneList();
        initFriendList();

        detail_layout_main.setVisibility(View.VISIBLE);
    }

    private List<FriendMO> friendMOs = new ArrayList<>();
    private List<UserPhoneMO> phoneMOs = new ArrayList<>();

    /**
     * Clears both the layout and mapsPhones before re-adding, so a reload does not duplicate rows
     * or keep stale numbers.
     */
    private void initPhoneList() {
        layout_phone_list.removeAllViews();
        mapsPhones = new HashMap<View, String>();
        if (phoneMOs != null && phoneMOs.size() > 0) {
            for (int i = 0; i < phoneMOs.size(); i++) {
                addLayoutPhone(phoneMOs.get(i).getPhone());
            }
        }
    }
    /**
     * A null list from the server is replaced by an empty one, so the adapter, long-press deletion
     * and SaveContacts never see null.
     */
    private void initFriendList() {

        if (friendMOs != null && friendMOs.size() > 0) {
            friend_list_title.setVisibility(View.VISIBLE);
        } else {
            friend_list_title.setVisibility(View.VISIBLE);
            friendMOs = new ArrayList<>();
        }
        friendMoAdapter.setList(friendMOs);
        friendMoAdapter.notifyDataSetChanged();
    }


    FriendMoAdapter friendMoAdapter;

    /**
     * Only RESULT_OK is handled. An add result merges in new contacts, while an edit result
     * replaces the list with the returned one; either way, the list area is shown only when the
     * result is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_ADD_FRIEND:
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle.getSerializable("selectFriendMOs") != null) {
                            List<FriendMO> tempFriendMOs = (List<FriendMO>) bundle.getSerializable("selectFriendMOs");
                            for (FriendMO friendMO:tempFriendMOs){
                                // Duplicate check goes through FriendMO equality, so entries
                                // already in the list are not added twice.
                                if (! friendMOs.contains(friendMO)){
                                    friendMOs.add(friendMO);
                                }
                            }
                            friendMoAdapter.setList(friendMOs);
                            friendMoAdapter.notifyDataSetChanged();
                            if (! friendMOs.isEmpty()) {
                                friend_layout_List.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case REQUEST_FOR_EDT_FRIEND:
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle.getSerializable("selectFriendMOs") != null) {
                            friendMOs = (List<FriendMO>) bundle.getSerializable("selectFriendMOs");
                            friendMoAdapter.setList(friendMOs);
                            friendMoAdapter.notifyDataSetChanged();
                            if (! friendMOs.isEmpty()) {
                                friend_layout_List.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Body of the EDITCONTACTS request; fastjson writes it as JSON through its getters, giving
     * userId, friendMO, friendIds and userPhones.
     */
    public class EditDetailMO implements Serializable {
        private static final long serialVersionUID = 6303103964049180039L;
        private int userId;
        private FriendMOThis friendMO;
        private List<Integer> friendIds = new ArrayList<Integer>();
        private List<String> userPhones = new ArrayList<String>();

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public FriendMOThis getFriendMO() {
            return friendMO;
        }

        public void setFriendMO(FriendMOThis friendMO) {
            this.friendMO = friendMO;
        }

        public List<Integer> getFriendIds() {
            return friendIds;
        }

        public void setFriendIds(List<Integer> friendIds) {
            this.friendIds = friendIds;
        }

        public List<String> getUserPhones() {
            return userPhones;
        }

        public void setUserPhones(List<String> userPhones) {
            this.userPhones = userPhones;
        }

    }

    /**
     * Nested contact part of the payload, carrying only the id and name.
     */
    public class FriendMOThis implements Serializable {
        private static final long serialVersionUID = 5034163667825764688L;
        String id;
        String friendName;
        public String getFriendName() {
            return friendName;
        }
        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
    }

}
