/*
 * Shows contacts as a checkable list, sorted by letter, from which the user picks people to
 * invite; the picks are passed on to SendMessActivity. The list comes either from the
 * "friendSortModels" intent extra or, when "isLoad" is true, from AppContext.queryContacts run
 * through AsyncLoad, where getData builds the data and Update hands it to the adapter. Both paths
 * flatten each contact and its nested FriendMOs into mAllContactsList, sort it with
 * FriendComparator and call isNew to work out the uninvited contacts shown in the banner. The
 * search box and side letter bar filter or scroll that same list, and an OK result from
 * SendMessActivity closes this screen.
 */
package com.elbevia.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.t_base.common.CharacterParser;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.SideBar;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.FriendComparator;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ContactsListCheckedAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.utils.UnitTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactsListCheckActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/**
	 * Request code for SendMessActivity; onActivityResult matches it to close this screen after a
	 * successful send.
	 */
	private static final int REQUEST_SEND_MESS = 12;

	private Context mContext = this;
	private ListView mListView;
	private CharacterParser characterParser;
	/**
	 * Full flattened and sorted contact list; it backs the adapter when no filter is active and is
	 * the source that search() filters.
	 */
	private List<FriendSortModel> mAllContactsList = new ArrayList<FriendSortModel>();

	String contactName;
	String phoneNumber;
	int idColumn;
	int checkNum;
	private SideBar sideBar;
	private TextView dialog_tv;

	private TextView include_view_title;
	private Button information_header_view_add_btn;
	private ImageView information_header_view_delete_iv;
	private TextView information_header_view_content_tv;
	private View information_father;

	private LinearLayout header_right_tv;
	private LinearLayout header_left_img;
	private TextView header_title_tv;// 标题

	// 搜索视图
	private ImageView iv_clear_text;
	private LinearLayout search_float;
	private EditText et_search;

	private ContactsListCheckedAdapter adapter;
	private FriendSortModel sortModel;
	// InputMethodManager,可以获取到一个系统级别的输入法服务
	InputMethodManager inputMethodManager;
	private FriendComparator friendComparator;
	private FriendMOModelList friendOldList;

	private boolean isShowAddAll;
	private List<FriendMO> contact_list = new ArrayList<FriendMO>();
	/**
	 * Contacts whose isInvited is "0", set by isNew(); it feeds the banner counts and is the list
	 * that the one-tap invite button sends.
	 */
	private List<FriendSortModel> getContactsList = new ArrayList<FriendSortModel>();
	private List<FriendSortModel> getOldContactsList = new ArrayList<FriendSortModel>();
	/**
	 * Overwritten from the intent in initData and compared with the ContactsTypeEnum names to
	 * choose the header title.
	 */
	private String queryType = "0";

	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_listview_check);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		init();
	}

	private void init() {
		// initData must run first: initView sorts mAllContactsList and gives it to the adapter,
		// initHeaderView reads queryType, and showAddAllView needs the views made by initView.
		initData();
		initView();
		initHeaderView();
		initListener();
		// When isLoad is set, the list and banner are filled later, by getData() and then Update()
		// for action QUERYCONTACTS. Otherwise the passed-in data is already in place, so the banner is shown
		// now.
		if (isLoad) {
			new AsyncLoad(ContactsListCheckActivity.this, this, AsyncCfg.QUERYCONTACTS).execute(1);
		} else {
			showAddAllView(isShowAddAll);
		}
	}

	private void initData() {
		// This local holds the raw intent extra; the field of the same name is rebuilt from it
		// below.
		List<FriendSortModel> mAllContactsList = (List<FriendSortModel>) getIntent().getSerializableExtra("friendSortModels");
		queryType = (String) getIntent().getSerializableExtra("queryType");
		isLoad = getIntent().getBooleanExtra("isLoad", false);
		// Contact snapshot that isNew compares with the current list; a null result becomes an
		// empty list so that isNew can iterate it.
		friendOldList = AppContext.getInstance().queryContacts(queryType, "", true);
		if (friendOldList == null) {
			friendOldList = new FriendMOModelList();
		}

		// With no passed-in contacts the list stays empty and isShowAddAll stays false, so init
		// hides the banner.
		if (mAllContactsList == null || mAllContactsList.size() <= 0) {
			this.mAllContactsList = new ArrayList<FriendSortModel>();
		} else {
			this.mAllContactsList = new ArrayList<FriendSortModel>();
			for (int i = 0; i < mAllContactsList.size(); i++) {
				FriendSortModel friendSortModelInit = new FriendSortModel(mAllContactsList.get(i));
				friendSortModelInit.sortLetters = SortUtils.getSortLetter(friendSortModelInit.getFriendName());
				friendSortModelInit.sortToken = SortUtils.parseSortKey(friendSortModelInit.getSortKey());
				// Each top-level contact and each of its nested FriendMOs becomes its own row; an
				// entry equal to one already added is skipped.
				if (!this.mAllContactsList.contains(friendSortModelInit)) {
					this.mAllContactsList.add(friendSortModelInit);
				}
				if (friendSortModelInit.getFriendMOs().size() > 0) {
					for (FriendMO friendMO : friendSortModelInit.getFriendMOs()) {
						FriendSortModel friendSortModelInit1 = new FriendSortModel(friendMO);
						friendSortModelInit1.sortLetters = SortUtils.getSortLetter(friendSortModelInit1.getFriendName());
						friendSortModelInit1.sortToken = SortUtils.parseSortKey(friendSortModelInit1.getSortKey());
						if (!this.mAllContactsList.contains(friendSortModelInit1)) {
							this.mAllContactsList.add(friendSortModelInit1);
						}
					}
				}

			}
			if (this.mAllContactsList.size() > 0) {
				friendComparator = new FriendComparator();
				Collections.sort(this.mAllContactsList, friendComparator);
			}
			// Also sets getContactsList as a side effect, which showAddAllView then counts.
			isShowAddAll = isNew();
		}
	}

	private void initHeaderView() {
		header_title_tv = (TextView) findViewById(R.id.detail_title);
		header_right_tv = (LinearLayout) findViewById(R.id.img_right);
		header_left_img = (LinearLayout) findViewById(R.id.back_left);

		// Any queryType other than the student or parent names falls back to the combined title.
		if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
			header_title_tv.setText("邀请学生安装");
		} else if (queryType.equals(ContactsTypeEnum.PARENT.getValName())) {
			header_title_tv.setText("邀请家长安装");
		} else {
			header_title_tv.setText("邀请学生家长安装");
		}

		// The right header button is hidden, and its id matches no case in MyOnClickListener.
		header_right_tv.setVisibility(View.INVISIBLE);
		MyOnClickListener listener = new MyOnClickListener();

		header_left_img.setOnClickListener(listener);
		header_right_tv.setOnClickListener(listener);
	}

	/**
	 * 功能：初始化
	 * 
	 * 
	 */
	private void initView() {

		include_view_title = (TextView) findViewById(R.id.include_view_title);
		include_view_title.setText("发送邀请");
		include_view_title.setOnClickListener(new MyOnClickListener());

		information_father = (View) findViewById(R.id.information_father);
		information_header_view_content_tv = (TextView) findViewById(R.id.information_header_view_content_tv);
		information_header_view_add_btn = (Button) findViewById(R.id.information_header_view_add_btn);
		// One-tap invite button on the banner; it sends every contact in getContactsList rather
		// than the checked ones.
		information_header_view_add_btn.setText("一键邀请");
		information_header_view_delete_iv = (ImageView) findViewById(R.id.information_header_view_delete_iv);

		information_header_view_add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner is hidden before SendMessActivity opens, so it is gone when the user
				// comes back.
				isShowAddAll = false;
				showAddAllView(isShowAddAll);
				Intent intent = new Intent(ContactsListCheckActivity.this, SendMessActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friendSortModels", (Serializable) getContactsList);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_SEND_MESS);
			}
		});

		information_header_view_delete_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowAddAll = false;
				// Stores the dismissal through UnitTool before hiding the banner;
				// UnitTool.isShowInvite may take it into account on a later visit.
				UnitTool.setInviteGoneKey(ContactsListCheckActivity.this, true);
				showAddAllView(isShowAddAll);
			}
		});

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog_tv = (TextView) findViewById(R.id.dialog_tv);
		sideBar.setTextView(dialog_tv);

		iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);

		et_search = (EditText) findViewById(R.id.et_search_clear);
		mListView = (ListView) findViewById(R.id.lv_contacts_view);
		search_float = (LinearLayout) findViewById(R.id.search_float);

		characterParser = CharacterParser.getInstance();

		// 根据a-z进行排序源数据
		Collections.sort(mAllContactsList, friendComparator);

		adapter = new ContactsListCheckedAdapter(ContactsListCheckActivity.this, mAllContactsList);
		mListView.setAdapter(adapter);

	}

	/**
	 * Counts the students and parents in getContactsList by marked type and writes the banner
	 * text. For example, 2 students and 3 parents give the two counts joined by a comma, while 0
	 * students and 3 parents give only the parent part. Contacts of any other type are not
	 * counted, and when both counts are zero the banner is hidden.
	 */
	private void showAddAllView(boolean isShowAll) {
		if (isShowAll) {
			StringBuilder recevicers = new StringBuilder();
			recevicers.append("您还有");
			int studentNum = 0;
			int parentNum = 0;
			for (FriendSortModel friendSortModel : getContactsList) {
				if (ContactsTypeEnum.STUDNET.getValue() == friendSortModel.getMarkedType()) {
					studentNum++;
				} else if (ContactsTypeEnum.PARENT.getValue() == friendSortModel.getMarkedType()) {
					parentNum++;
				}
			}
			if (studentNum != 0) {
				recevicers.append(new StringBuilder(studentNum + "").append("位学生").toString());
			}
			if (parentNum != 0) {
				if (studentNum != 0) {
					recevicers.append(",").append(parentNum + "位家长");
				} else {
					recevicers.append(new StringBuilder(parentNum + "").append("位家长").toString());
				}
			}
			recevicers.append("还未邀请,立刻邀请即可参与补贴活动~");
			information_header_view_content_tv.setText(recevicers.toString());
			information_father.setVisibility(View.VISIBLE);
			if (studentNum == 0 && parentNum == 0) {
				information_father.setVisibility(View.GONE);
			} else {
				information_father.setVisibility(View.VISIBLE);
			}

		} else {
			information_father.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		iv_clear_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text brings the placeholder overlay back; the resulting
				// afterTextChanged call with empty text restores the full list.
				search_float.setVisibility(View.VISIBLE);
				et_search.setCursorVisible(false);
				et_search.setText("");
				et_search.setText("");
			}
		});

		search_float.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The overlay covers the edit box; tapping it hides the overlay, shows the cursor
				// and toggles the soft keyboard so the user can type.
				if (search_float.getVisibility() == View.VISIBLE) {
					search_float.setVisibility(View.GONE);
					et_search.setCursorVisible(true);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text restores mAllContactsList and hides the clear icon, bringing the
				// overlay back only if the keyboard is not active. Any other text is filtered
				// through search(). Either way the list scrolls back to the top.
				String content = et_search.getText().toString();
				if ("".equals(content)) {
					if (!inputMethodManager.isActive()) {
						search_float.setVisibility(View.VISIBLE);
						et_search.setCursorVisible(false);
					}
					iv_clear_text.setVisibility(View.INVISIBLE);
					adapter.setList(mAllContactsList);
					adapter.notifyDataSetChanged();
				} else {
					iv_clear_text.setVisibility(View.VISIBLE);
				}
				if (content.length() > 0) {
					List<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) search(content);
					adapter.updateListView(fileterList);
				} else {
					adapter.updateListView(mAllContactsList);
				}
				mListView.setSelection(0);
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendSortModel item = (FriendSortModel) adapter.getItem(position);
				ContactsListCheckedAdapter.ViewHolder viewHolder = (ContactsListCheckedAdapter.ViewHolder) view.getTag();
				// A row tap forwards a click to the row's checkbox and asks the adapter to toggle
				// the selection at that position before redrawing.
				viewHolder.cbChecked.performClick();
				adapter.toggleChecked(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Keeps the contacts whose name and simpleNumber are both non-null and that match the keyword,
	 * without adding equal entries twice.
	 */
	private List<FriendSortModel> search(String keyword) {
		List<FriendSortModel> filterList = new ArrayList<FriendSortModel>();
		// A keyword starting with a digit, '/' or '+' is treated as a number. Hyphens and
		// whitespace are stripped before comparing with simpleNumber, so "12-34 5" matches as
		// "12345", while the name is compared with the keyword unchanged.
		if (keyword.matches("^([0-9]|[/+]).*")) {
			String simpleStr = keyword.replaceAll("\\-|\\s", "");
			for (FriendSortModel contact : mAllContactsList) {
				if (contact.simpleNumber != null && contact.getFriendName() != null) {
					if (contact.simpleNumber.contains(simpleStr) || contact.getFriendName().contains(keyword)) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}
			}
		} else {
			for (FriendSortModel contact : mAllContactsList) {
				if (contact.simpleNumber != null && contact.getFriendName() != null) {
					// Any other keyword matches case-insensitively against the name, the sortKey
					// with its spaces removed, and the short and full spellings in sortToken.
					if (contact.getFriendName().toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)) || contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
							.contains(keyword.toLowerCase(Locale.CHINESE)) || contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))
							|| contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}
			}
		}
		return filterList;
	}

	/**
	 * The definition of listeners of controls
	 * 
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回键
			case R.id.back_left:
				finishs();
				break;
			case R.id.include_view_title:
				// Sending needs at least one checked contact; otherwise a toast asks the user to
				// pick one.
				if (adapter.getSelectedList().size() > 0) {
					Intent intent = new Intent(ContactsListCheckActivity.this, SendMessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("friendSortModels", (Serializable) adapter.getSelectedList());
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_SEND_MESS);
				} else {
					ToastUtils.showToast(ContactsListCheckActivity.this, "请选择邀请的用户");
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Opens the messaging app through ACTION_VIEW, with the phoneNumber field as the recipient and
	 * the phone_msg string resource as the body.
	 */
	public void doSendSMSTo() {

		System.err.println(contactName + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", phoneNumber);
		intent.putExtra("sms_body", getResources().getString(R.string.phone_msg));
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}

	/**
	 * Joins the phones of the checked contacts into one smsto: URI, separated by ';'. For example,
	 * phones A and B give "A;B;", which is trimmed to "A;B", and the messaging app opens through
	 * ACTION_SENDTO with a preset body.
	 */
	private void SendMessage() {
		// 获取通信录的电话号码，将其用；分割开
		String toNumbers = "";
		for (FriendSortModel friend : adapter.getSelectedList()) {
			toNumbers = toNumbers + friend.getPhone() + ";";
		}
		toNumbers = toNumbers.substring(0, toNumbers.length() - 1);
		String message = "XXX，我正在	使用老师来了APP，我的学生/家长都通过APP来跟我沟通孩子的学习，你也下载安装吧。地址：http://invite.example/app";
		// 添加号码的同时添加短信内容
		Uri sendSmsTo = Uri.parse("smsto:" + toNumbers);
		Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
		intent.putExtra("sms_body", message);
		startActivity(intent);
	}

	/**
	 * Keeps only the entries whose isInvited value is exactly "0" and leaves the input list
	 * unchanged.
	 */
	private List<FriendSortModel> getInviteList(List<FriendSortModel> mAllContactsList) {
		List<FriendSortModel> contactList = new ArrayList<FriendSortModel>();
		for (FriendSortModel friendSortModel : mAllContactsList) {
			if ("0".equals(friendSortModel.getIsInvited())) {
				contactList.add(friendSortModel);
			}
		}
		return contactList;
	}

	/**
	 * Turns the old snapshot into sort models, filters both it and the current list down to
	 * uninvited entries, and lets UnitTool.isShowInvite decide whether the banner should appear.
	 */
	private boolean isNew() {
		List<FriendSortModel> getOldContactsList = new ArrayList<FriendSortModel>();
		for (FriendMO fmo : friendOldList.getFriendMOs()) {
			FriendSortModel fsm = new FriendSortModel(fmo);
			getOldContactsList.add(fsm);
		}
		getContactsList = getInviteList(mAllContactsList);
		getOldContactsList = getInviteList(getOldContactsList);

		return UnitTool.isShowInvite(this, getContactsList, getOldContactsList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SEND_MESS:
			if (resultCode == RESULT_OK) {
				finishs();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.QUERYCONTACTS:
			FriendMOModelList friendList = AppContext.getInstance().queryContacts(queryType, "", false);
			if (friendList.isSuccess()) {
				List<FriendSortModel> mAllContactsList = new ArrayList<FriendSortModel>();
				contact_list = friendList.getFriendMOs();
				for (int i = 0; i < contact_list.size(); i++) {
					FriendSortModel friendSortModel = new FriendSortModel(contact_list.get(i));
					// 汉字转换成拼音
					friendSortModel.sortLetters = SortUtils.getSortLetter(friendSortModel.getFriendName());
					friendSortModel.sortToken = SortUtils.parseSortKey(friendSortModel.getSortKey());
					mAllContactsList.add(friendSortModel);
					// Unlike initData, top-level contacts are added here without a duplicate
					// check; only the nested entries are deduplicated.
					if (friendSortModel.getFriendMOs().size() > 0) {
						for (FriendMO friendMO : friendSortModel.getFriendMOs()) {
							FriendSortModel friendSortModel1 = new FriendSortModel(friendMO);
							friendSortModel1.sortLetters = SortUtils.getSortLetter(friendSortModel1.getFriendName());
							friendSortModel1.sortToken = SortUtils.parseSortKey(friendSortModel1.getSortKey());
							if (!mAllContactsList.contains(friendSortModel1)) {
								mAllContactsList.add(friendSortModel1);
							}
						}
					}
				}
				if (mAllContactsList.size() > 0) {
					friendComparator = new FriendComparator();
					Collections.sort(mAllContactsList, friendComparator);
				}
				this.mAllContactsList = mAllContactsList;
				isShowAddAll = isNew();

			} else {
				errorMess = friendList.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// A set errorMess means getData failed, so the message is shown and the adapter keeps its
		// previous list.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.QUERYCONTACTS:
				adapter.updateListView(mAllContactsList);
				showAddAllView(isShowAddAll);
				break;
			default:
				break;
			}
		} else {
			showMessage(errorMess);
		}
	}

}
