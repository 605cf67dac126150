/*
 * Lists phone-book entries handed over in the "phoneContacts" extra so a teacher can add them as
 * students or parents; the "type" extra chooses which. Tapping an entry copies its name and number
 * into a GroupUserMO and opens TestContactsAddActivity for a result, with a queryType matching the
 * type. addingContacts carries the tapped entry from the click to onActivityResult. When the add
 * page reports RESULT_OK, that entry is removed from the list. This page then also marks its own
 * result as RESULT_OK, so its caller learns that at least one contact was added.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.t_base.util.GroupUserMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.util.Friend.PhoneSortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录添加学生/家长：列出手机通讯录里的号码，点一个号码进入新建联系人（姓名、号码已填好）保存
 */
public class TestContactsPhoneAddActivity extends BaseActivity {

	/**
	 * Request code that ties the add page's result back to this screen.
	 */
	private static final int REQUEST_ADD_CONTACTS = 1;

	private ListView contacts_phone_listview;
	private BaseAdapter phoneAdapter;
	/**
	 * A local list that the received entries are copied into; entries are removed from it after
	 * they are saved.
	 */
	private List<PhoneSortModel> phoneContacts = new ArrayList<PhoneSortModel>();
	/** student 或 parent */
	private String type;
	/** 正在添加的号码 */
	private PhoneSortModel addingContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_phone_add);
		// initData runs first because the header title depends on type.
		initData();
		initHeader();
		initView();
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		// When the extra is absent the list stays empty and the empty view is shown instead.
		List<PhoneSortModel> list = (List<PhoneSortModel>) getIntent().getSerializableExtra("phoneContacts");
		if (list != null) {
			phoneContacts.addAll(list);
		}
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		// Any type other than "parent", including null, is treated as student, both here and in
		// the queryType sent on tap.
		if ("parent".equals(type)) {
			head_view_title.setText("手机通讯录添加家长");
		} else {
			head_view_title.setText("手机通讯录添加学生");
		}
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initView() {
		contacts_phone_listview = (ListView) findViewById(R.id.contacts_phone_listview);
		// Shown automatically by ListView whenever the adapter's count is 0, including after the
		// last entry is removed.
		contacts_phone_listview.setEmptyView(findViewById(R.id.contacts_phone_empty));
		phoneAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return phoneContacts.size();
			}

			@Override
			public Object getItem(int position) {
				return phoneContacts.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled but not cached, so both text views are looked up again on
				// every bind.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.contacts_phone_add_item, null);
				}
				PhoneSortModel model = phoneContacts.get(position);
				((TextView) convertView.findViewById(R.id.txt_phone_add_name)).setText(model.name);
				((TextView) convertView.findViewById(R.id.txt_phone_add_number)).setText(model.phoneNumber);
				return convertView;
			}
		};
		contacts_phone_listview.setAdapter(phoneAdapter);
		contacts_phone_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addingContacts = phoneContacts.get(position);
				GroupUserMO userMO = new GroupUserMO();
				userMO.setName(addingContacts.name);
				userMO.setPhone(addingContacts.phoneNumber);
				// 新建联系人页面按userMO填好姓名和号码，由它保存
				Intent intent = new Intent(TestContactsPhoneAddActivity.this, TestContactsAddActivity.class);
				intent.putExtra("userMO", userMO);
				if ("parent".equals(type)) {
					// queryType is sent as the string form of the enum's value, not as an int.
					intent.putExtra("queryType", String.valueOf(ContactsTypeEnum.PARENT.getValue()));
				} else {
					intent.putExtra("queryType", String.valueOf(ContactsTypeEnum.STUDNET.getValue()));
				}
				startActivityForResult(intent, REQUEST_ADD_CONTACTS);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, or any other request code, leaves the list untouched.
		if (requestCode == REQUEST_ADD_CONTACTS && resultCode == RESULT_OK) {
			// 已添加的号码从列表中去掉
			phoneContacts.remove(addingContacts);
			// Without this refresh the saved entry would stay visible until the list redraws for
			// another reason.
			phoneAdapter.notifyDataSetChanged();
			// Once set, the result stays RESULT_OK for the rest of the page's life, even if later
			// adds are cancelled.
			setResult(RESULT_OK);
		}
	}
}
