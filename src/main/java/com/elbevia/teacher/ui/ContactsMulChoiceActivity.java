/*
 * Shows a teacher's contacts in three swipeable tabs (all, students, parents), each a searchable,
 * letter-indexed list where rows can be checked, and lets the user delete the checked contacts or
 * pass them on to AssistantSendActivity. onCreate binds the header, builds the three pages and
 * then loads data, either from a "friendSortModels" intent extra or from a server query. Every
 * load flattens each contact and its nested FriendMOs into one sorted list, listItems, which all
 * three adapters start from. Background work goes through AsyncLoad: getData fetches or deletes
 * and records errorMess, then Update applies the result to the adapter of the current tab.
 * queryType is the state shared by all of this, since it picks both the server query and the
 * adapter that each button acts on.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.MyViewPager;
import com.elbevia.t_base.ui.wight.SideBar;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.activity.AssistantSendActivity;
import com.elbevia.teacher.common.FriendComparator;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ContactsMulChoiceAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.NoDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Multi-select contacts screen. It acts as its own AsyncLoad.TaskListener, so the query and delete
 * results both come back through getData and Update below.
 */
@SuppressLint({ "InflateParams", "CutPasteId" })
public class ContactsMulChoiceActivity extends BaseActivity implements
		AsyncLoad.TaskListener
// 联系人列表
{
	// Activity context, kept for the Toast, the dialog and the Intent built inside listeners,
	// where "this" would be the listener.
	private Context mContext = ContactsMulChoiceActivity.this;
	// One adapter per pager page. Each keeps its own selection, so checking rows on one tab does
	// not check them on another.
	private ContactsMulChoiceAdapter contactsAllChoiceAdapter;// 全部联系人列表适配器
	private ContactsMulChoiceAdapter contactsStudentChoiceAdapter;// 学生联系人列表适配器
	private ContactsMulChoiceAdapter contactsParentChoiceAdapter;// 家长联系人列表适配器

	// Flattened and sorted contacts shared by all three tabs. Search and select-all read this
	// list, not what the adapter is showing at the moment.
	List<FriendSortModel> listItems = new ArrayList<FriendSortModel>(); // 排序过后的联系人
	// 集合【可多选的列表】
	List<FriendMO> contact_list = new ArrayList<FriendMO>();
	// Bottom bar holding the delete and confirm actions, made visible in initHeader.
	private RelativeLayout buttom_rl_btn;
	// Rebuilt before each sort. It orders the list on the sort fields set from SortUtils.
	FriendComparator friendComparator;

	MyViewPager mPager = null;
	private RadioGroup rad_group;
	private RadioButton rad_btn_all, rad_btn_student, rad_btn_parent;
	// Whether select-all is on for the current tab. It is reset to false on a page change and
	// after a delete, so the right-hand label always reads "全    选" again.
	private boolean choice = false;
	/**
	 * Tab的下标，从0开始
	 */
	private int currIndex = 0;

	// The three inflated pages in tab order (0 all, 1 student, 2 parent), built once and handed to
	// MyPagerAdapter.
	private List<View> listViews;
	private LayoutInflater mInflater = null;

	// Key of the current tab. It is sent to queryContacts and compared to pick the adapter that
	// the buttons act on.
	private String queryType = ContactsTypeEnum.UNKNOWN.getValName();
	// True when the caller sets the "isSendMessage" extra, in which case initData hides the delete
	// button.
	private boolean isSendMessage = false;
	// 选中数量
	private int checkNum;
	// Left header text, relabelled "取消" and used as the cancel button.
	private TextView txt_left;
	// Select-all toggle in the top right. Its label flips between "全    选" and "全不选".
	private TextView tv_right_choice;
	// Ids of the contacts to delete, filled by getSelectIds just before the delete request is
	// sent.
	private List<Integer> ids;
	// Result of the last delete call, read only to get its success flag and error text.
	private NoDataModel infoModel;
	// 自定义顶部标题
	TextView include_view_title;

	// Order matters here: initHeader binds the buttons and the delete label, and initView creates
	// mPager and the three adapters, all of which initData then uses. Running initData first would
	// hit null fields.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_home);
		// Fetched before the pages are built, because the search listeners created in initView use
		// it to show the keyboard and to check whether input is active.
		inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		initHeader();
		initView();
		initData();
	}

	// Shared soft-keyboard manager, used by the search box listeners of all three tabs.
	InputMethodManager inputMethodManager;

	// 初始化数据
	private void initData() {
		// Set only when no contacts came with the intent, and then triggers a server query at the
		// end of initData.
		Boolean reload = false;
		List<FriendSortModel> listItemsNow;
		// A list passed in by the caller, for example the "friendSortModels" bundle that this
		// screen itself sends to AssistantSendActivity, skips the first network load.
		if (getIntent().getSerializableExtra("friendSortModels") != null) {
			// 根据传来的列表对象进行转序集合
			listItemsNow = (List<FriendSortModel>) getIntent()
					.getSerializableExtra("friendSortModels");

		} else {
			reload = true;
			listItemsNow = new ArrayList<FriendSortModel>();
		}

		// Flattening: each passed model is wrapped, and so is each FriendMO nested inside it, so
		// that nested entries become rows of their own. Two models, one of them holding three
		// nested FriendMOs, give five rows.
		if (listItemsNow.size() > 0) {
			for (int i = 0; i < listItemsNow.size(); i++) {
				FriendSortModel friendSortModelInit = new FriendSortModel(
						listItemsNow.get(i));
				// The sort letter drives the SideBar index and the comparator, and the parsed sort
				// token feeds the pinyin search in search().
				friendSortModelInit.sortLetters = SortUtils
						.getSortLetter(friendSortModelInit.getFriendName());
				friendSortModelInit.sortToken = SortUtils
						.parseSortKey(friendSortModelInit.getSortKey());
				listItems.add(friendSortModelInit);
				if (friendSortModelInit.getFriendMOs().size() > 0) {
					for (FriendMO friendMO : friendSortModelInit.getFriendMOs()) {
						FriendSortModel friendSortModelInit1 = new FriendSortModel(
								friendMO);
						friendSortModelInit1.sortLetters = SortUtils
								.getSortLetter(friendSortModelInit1
										.getFriendName());
						friendSortModelInit1.sortToken = SortUtils
								.parseSortKey(friendSortModelInit1.getSortKey());
						listItems.add(friendSortModelInit1);
					}
				}
			}

			// 根据a-z进行排序源数据
			if (listItems.size() > 0) {
				friendComparator = new FriendComparator();
				// The sort runs once here. Searches and tab switches reuse this order and never
				// sort again.
				Collections.sort(listItems, friendComparator);
			}
		} else {
			// With nothing passed in, an empty list stands in until the reload below replaces it.
			listItems = new ArrayList<FriendSortModel>();
		}

		// A missing "queryType" extra falls back to the UNKNOWN value. Any value other than the
		// student or parent value is also reset to UNKNOWN below, so that the "all" tab is shown.
		// Each branch sets the tab's constant, as onPageSelected would, because the buttons
		// compare queryType with ==.
		queryType = (String) getIntent().getSerializableExtra("queryType") != null ? (String) getIntent()
				.getSerializableExtra("queryType") : ContactsTypeEnum.UNKNOWN
				.getValName();

		// The listener is removed while the start page is set, because setCurrentItem would
		// otherwise fire onPageSelected, which overwrites queryType with a tab key and starts an
		// extra query. It is put back right after.
		mPager.setOnPageChangeListener(null);
		if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
			queryType = ContactsTypeEnum.STUDNET.getValName();
			rad_btn_student.setChecked(true);
			// smoothScroll false jumps straight to the page without the swipe animation.
			mPager.setCurrentItem(1, false);
			contactsStudentChoiceAdapter.updateListView(listItems);
		} else if (queryType.equals(ContactsTypeEnum.PARENT.getValName())) {
			queryType = ContactsTypeEnum.PARENT.getValName();
			rad_btn_parent.setChecked(true);
			mPager.setCurrentItem(2, false);
			contactsParentChoiceAdapter.updateListView(listItems);
		} else {
			queryType = ContactsTypeEnum.UNKNOWN.getValName();
			rad_btn_all.setChecked(true);
			mPager.setCurrentItem(0, false);
			contactsAllChoiceAdapter.updateListView(listItems);
		}
		// A fresh listener is installed once the start page is set, so that later swipes and tab
		// clicks load their own tab.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		isSendMessage = getIntent().getBooleanExtra("isSendMessage", false);
		// The delete button is hidden when the screen is opened for sending a message.
		include_bottom_clear.setVisibility(isSendMessage ? View.GONE
				: View.VISIBLE);

		// 未传入联系人时重新加载
		if (reload) {
			// This first query uses the queryType settled just above. Update then fills the
			// adapter matching that type.
			new AsyncLoad(this, this, AsyncCfg.QUERYCONTACTS)
					.execute(new Integer[] { Integer.valueOf(1) });
		}
	}

	// Delete button. Despite its name, it is bound to the include_view_title1 view, and its text
	// carries the selected count, kept current by dataChanged.
	private TextView include_bottom_clear;

	// 顶部主页切换和导航
	private void initHeader() {
		// 顶部导航标题
		txt_left = (TextView) findViewById(R.id.txt_left);
		// The title view also acts as the confirm button, handled in MyListener under
		// include_view_title.
		include_view_title = (TextView) findViewById(R.id.include_view_title);
		// The delete button holds the live selected count, kept up to date by dataChanged as
		// "删除(n)".
		include_bottom_clear = (TextView) findViewById(R.id.include_view_title1);
		include_view_title.setOnClickListener(new MyListener());
		// 分组
		rad_group = (RadioGroup) findViewById(R.id.rad_grpoup);
		rad_btn_all = (RadioButton) findViewById(R.id.rad_btn_all);
		rad_btn_student = (RadioButton) findViewById(R.id.rad_btn_student);
		rad_btn_parent = (RadioButton) findViewById(R.id.rad_btn_parent);
		// 底部操作
		buttom_rl_btn = (RelativeLayout) findViewById(R.id.in_buttom_rl);
		// The bottom action bar is forced visible, since this screen always offers delete or
		// confirm.
		buttom_rl_btn.setVisibility(View.VISIBLE);
		// 右上角功能
		ImageView view = (ImageView) findViewById(R.id.img_right);
		ImageView img_right = (ImageView) findViewById(R.id.img_right);
		tv_right_choice = (TextView) findViewById(R.id.tv_right_choice);
		// The label starts as select-all, matching choice being false.
		tv_right_choice.setText("全    选");
		txt_left.setText("取消");
		// The add icon is hidden, so its MyListener branch only runs if the view is shown again
		// elsewhere.
		img_right.setVisibility(View.GONE);
		include_bottom_clear.setVisibility(View.VISIBLE);

		// Tab buttons only move the pager. The load and the radio check happen in
		// MyOnPageChangeListener.onPageSelected.
		rad_btn_all.setOnClickListener(new MyOnClickListener(0));
		rad_btn_student.setOnClickListener(new MyOnClickListener(1));
		rad_btn_parent.setOnClickListener(new MyOnClickListener(2));
		txt_left.setOnClickListener(new MyListener());
		include_bottom_clear.setOnClickListener(new MyListener());
		tv_right_choice.setOnClickListener(new MyListener());
		img_right.setOnClickListener(new MyListener());
		// The all tab is checked by default. initData may change this once it knows queryType.
		rad_btn_all.setChecked(true);
	}

	/**
	 * 初始化ViewPager组件界面内容
	 */
	private void initView() {
		// The pager is created before the tab builders run, and they add their pages to listViews
		// in the order 0, 1, 2, which matches the indices used by MyOnClickListener and
		// onPageSelected.
		mPager = (MyViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();

		// 初始化全部、学生、家长三个页面
		initTabAllView();
		initTabStudentView();
		initTabParentAllView();
		// 初始化viewpage的数据
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// Page 0 is shown first. initData may then jump to another page with the listener
		// detached.
		mPager.setCurrentItem(0);
		// This listener is replaced in initData, so the one that stays in effect is the one set
		// there.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 全部联系人列表选择框
	 */
	private void initTabAllView() {

		// All three tabs inflate the same layout separately, so each page has its own search box,
		// SideBar and ListView with the same ids.
		View view = mInflater.inflate(R.layout.home_main_mulchoice, null);
		final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 清理搜索
		final ImageView ivClearText = (ImageView) view
				.findViewById(R.id.ivClearText);
		// 搜索框编辑
		final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
		// 联系人列表
		final ListView contact_list = (ListView) view
				.findViewById(R.id.contact_list);

		// 搜索提示浮层
		final LinearLayout search_float = (LinearLayout) view
				.findViewById(R.id.search_float);

		// The adapter starts from the shared listItems. Later loads swap in a new list through
		// updateListView.
		contactsAllChoiceAdapter = new ContactsMulChoiceAdapter(this, listItems);
		contact_list.setAdapter(contactsAllChoiceAdapter);

		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with an empty string, which brings back
				// the full list and hides the clear icon.
				search_float.setVisibility(View.VISIBLE);
				etSearch.setCursorVisible(false);
				etSearch.setText("");
			}
		});
		// 点击搜索提示后显示输入光标并弹出软键盘
		search_float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the hint overlay hides it and toggles the soft keyboard, turning the box
				// into an active text field. The check stops a second tap from toggling the
				// keyboard shut.
				if (search_float.getVisibility() == View.VISIBLE) {
					search_float.setVisibility(View.GONE);
					etSearch.setCursorVisible(true);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 当搜索框为空时,隐藏清理键,显示全部联系人<br>
			 * 当搜索框不为空时,显示清理键,显示过滤结果
			 */
			@Override
			public void afterTextChanged(Editable s) {

				String content = etSearch.getText().toString();

				// Empty text restores the full list. The hint overlay returns only when the
				// keyboard manager reports no active input, so it does not cover a box the user is
				// still typing in.
				if ("".equals(content)) {

					if (!inputMethodManager.isActive()) {
						search_float.setVisibility(View.VISIBLE);
						etSearch.setCursorVisible(false);
					}
					ivClearText.setVisibility(View.INVISIBLE);
					contactsAllChoiceAdapter.updateListView(listItems);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}

				// Non-empty text filters listItems through search. Typing "zs", for example, keeps
				// rows whose name, sort key or pinyin contains "zs".
				if (content != null && content.length() > 0) {
					ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) search(content);
					contactsAllChoiceAdapter.updateListView(fileterList);
				} else {
					// The count label is refreshed from the adapter's selected list, which
					// filtering does not clear.
					dataChanged(contactsAllChoiceAdapter);
				}
				// 对搜索后的提示列表，做可选顶部设置（默认从第一位开始设置可见）
				contact_list.setSelection(0);
			}
		});
		// 设置字母导航触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactsAllChoiceAdapter.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					contact_list.setSelection(position);
				}
			}
		});

		contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The row's ViewHolder is read from the view tag. performClick flips the visible
				// checkbox, while toggleChecked stores the change in the adapter, so recycled rows
				// redraw with the right state.
				ContactsMulChoiceAdapter.ViewHolder viewHolder = (ContactsMulChoiceAdapter.ViewHolder) itemView
						.getTag(); // 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
				viewHolder.cbChecked.performClick(); // 模拟一次点击
				contactsAllChoiceAdapter.toggleChecked(position); // 除了模拟点击外，同时将这个模拟选择的结果记录下
				// The delete label is refreshed after each toggle, so checking two rows shows
				// "删除(2)".
				dataChanged(contactsAllChoiceAdapter);
				// 进行保存，以确保下次访问此items时，勾选框的状态保持

			}
		});

		// Page index 0 in the pager.
		listViews.add(view);
	}

	/**
	 * 学生列表选择框
	 */
	private void initTabStudentView() {
		// 界面设计
		View view = mInflater.inflate(R.layout.home_main_mulchoice, null);
		final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		final LinearLayout search_float = (LinearLayout) view
				.findViewById(R.id.search_float);
		sideBar.setTextView(dialog);
		// 搜索框清理
		final ImageView ivClearText = (ImageView) view
				.findViewById(R.id.ivClearText);
		// 搜索文字编辑框
		final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
		// 搜索列表
		final ListView contact_list = (ListView) view
				.findViewById(R.id.contact_list);

		// 列表适配器加载适配过滤数据
		contactsStudentChoiceAdapter = new ContactsMulChoiceAdapter(this,
				listItems);

		listItems.size();
		contact_list.setAdapter(contactsStudentChoiceAdapter);
		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher, which restores the full list and hides the
				// clear icon.
				search_float.setVisibility(View.VISIBLE);
				etSearch.setCursorVisible(false);
				etSearch.setText("");
			}
		});
		// 点击搜索提示后显示输入光标并弹出软键盘
		search_float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the hint overlay and toggles the keyboard so the user can type. This
				// happens only while the overlay is shown.
				if (search_float.getVisibility() == View.VISIBLE) {
					search_float.setVisibility(View.GONE);
					etSearch.setCursorVisible(true);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 当搜索框为空时,隐藏清理键,显示全部联系人<br>
			 * 当搜索框不为空时,显示清理键,显示过滤结果
			 */
			@Override
			public void afterTextChanged(Editable s) {

				String content = etSearch.getText().toString();

				// Empty search text shows the full listItems again. A non-empty one shows the
				// filtered result from search, which reads all of listItems and not just students.
				if ("".equals(content)) {

					if (!inputMethodManager.isActive()) {
						search_float.setVisibility(View.VISIBLE);
						etSearch.setCursorVisible(false);
					}
					ivClearText.setVisibility(View.INVISIBLE);
					contactsStudentChoiceAdapter.updateListView(listItems);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}

				if (content != null && content.length() > 0) {
					ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) search(content);
					contactsStudentChoiceAdapter.updateListView(fileterList);
				} else {
					dataChanged(contactsStudentChoiceAdapter);
				}
				// 对搜索后的提示列表，做可选顶部设置（默认从第一位开始设置可见）
				contact_list.setSelection(0);
			}
		});

		// 设置字母导航触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactsStudentChoiceAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					contact_list.setSelection(position);
				}
			}
		});

		contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Flips the checkbox and records the change in the student adapter, then updates
				// the delete count.
				ContactsMulChoiceAdapter.ViewHolder viewHolder = (ContactsMulChoiceAdapter.ViewHolder) itemView
						.getTag(); // 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
				viewHolder.cbChecked.performClick(); // 模拟一次点击
				contactsStudentChoiceAdapter.toggleChecked(position); // 除了模拟点击外，同时将这个模拟选择的结果记录下
				dataChanged(contactsStudentChoiceAdapter);
				// 进行保存，以确保下次访问此items时，勾选框的状态保持

			}
		});
		// Page index 1 in the pager.
		listViews.add(view);
	}

	/**
	 * 家长列表选择框
	 */
	private void initTabParentAllView() {
		// Builds the parent tab the same way and adds it as page index 2.
		View view = mInflater.inflate(R.layout.home_main_mulchoice, null);
		final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 清理搜索
		final ImageView ivClearText = (ImageView) view
				.findViewById(R.id.ivClearText);
		// 搜索框编辑
		final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
		// 联系人列表
		final ListView contact_list = (ListView) view
				.findViewById(R.id.contact_list);

		// 搜索提示浮层
		final LinearLayout search_float = (LinearLayout) view
				.findViewById(R.id.search_float);

		// The parent adapter keeps its own selected list, separate from the other two tabs.
		contactsParentChoiceAdapter = new ContactsMulChoiceAdapter(this,
				listItems);

		listItems.size();
		contact_list.setAdapter(contactsParentChoiceAdapter);

		ivClearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the text to empty re-runs afterTextChanged, which restores the list.
				search_float.setVisibility(View.VISIBLE);
				etSearch.setCursorVisible(false);
				etSearch.setText("");
			}
		});
		// 点击搜索提示后显示输入光标并弹出软键盘
		search_float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only while the overlay is visible. Hiding it and toggling the keyboard
				// opens the box for typing.
				if (search_float.getVisibility() == View.VISIBLE) {
					search_float.setVisibility(View.GONE);
					etSearch.setCursorVisible(true);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 当搜索框为空时,隐藏清理键,显示全部联系人<br>
			 * 当搜索框不为空时,显示清理键,显示过滤结果
			 */
			@Override
			public void afterTextChanged(Editable s) {

				String content = etSearch.getText().toString();

				// Empty text shows the whole list again and hides the clear icon.
				if ("".equals(content)) {

					if (!inputMethodManager.isActive()) {
						search_float.setVisibility(View.VISIBLE);
						etSearch.setCursorVisible(false);
					}
					ivClearText.setVisibility(View.INVISIBLE);
					contactsParentChoiceAdapter.updateListView(listItems);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}

				if (content != null && content.length() > 0) {
					ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) search(content);
					// On this tab the count is refreshed before the filtered list is applied. The
					// count comes from the selected list, which updateListView is not seen
					// changing here.
					dataChanged(contactsParentChoiceAdapter);
					contactsParentChoiceAdapter.updateListView(fileterList);
				} else {
					dataChanged(contactsParentChoiceAdapter);
				}
				// 对搜索后的提示列表，做可选顶部设置（默认从第一位开始设置可见）
				contact_list.setSelection(0);
			}
		});

		// 设置字母导航触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactsParentChoiceAdapter
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					contact_list.setSelection(position);
				}
			}
		});

		contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Same toggle-and-record step as the other tabs, acting on the parent adapter.
				ContactsMulChoiceAdapter.ViewHolder viewHolder = (ContactsMulChoiceAdapter.ViewHolder) itemView
						.getTag(); // 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
				viewHolder.cbChecked.performClick(); // 模拟一次点击
				contactsParentChoiceAdapter.toggleChecked(position); // 除了模拟点击外，同时将这个模拟选择的结果记录下
				dataChanged(contactsParentChoiceAdapter);
				// 进行保存，以确保下次访问此items时，勾选框的状态保持

			}
		});

		// Page index 2 in the pager.
		listViews.add(view);
	}

	// Pages are views built ahead of time. Each page key is the view itself, which is added to the
	// pager when shown and removed when destroyed. No page state is saved, because saveState
	// returns null.
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the stored view. The view stays in mListViews, so instantiateItem can add the
		 * same instance back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Always three here, one for each page built in initView.
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, because instantiateItem returns the view itself as the key.
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// Click handler for the tab radio buttons. index is the target page, 0 to 2.
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page triggers onPageSelected, which does the radio check and the load.
			// Clicking the tab that is already shown does nothing, since the page does not change.
			mPager.setCurrentItem(index);
		}
	}

	// Keeps queryType, the radio group and the select-all state in step with the page shown, and
	// reloads that tab's contacts.
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Every switch resets select-all, records the tab key and starts a QUERYCONTACTS load.
		 * Update then fills the adapter chosen by the new queryType.
		 */
		public void onPageSelected(int postion) {
			currIndex = postion;
			choice = false;
			tv_right_choice.setText("全    选");
			switch (postion) {
			case 0:
				rad_btn_all.setChecked(true);
				// These literals are what the delete, confirm and select-all branches compare
				// against with ==. After a swipe, queryType holds the same literal instance, so
				// those reference checks match.
				queryType = "0";
				new AsyncLoad(ContactsMulChoiceActivity.this,
						ContactsMulChoiceActivity.this, AsyncCfg.QUERYCONTACTS)
						.execute(new Integer[] { Integer.valueOf(1) });
				break;
			case 1:
				queryType = "1";
				rad_btn_student.setChecked(true);
				new AsyncLoad(ContactsMulChoiceActivity.this,
						ContactsMulChoiceActivity.this, AsyncCfg.QUERYCONTACTS)
						.execute(new Integer[] { Integer.valueOf(1) });
				break;
			case 2:
				queryType = "2";
				rad_btn_parent.setChecked(true);
				new AsyncLoad(ContactsMulChoiceActivity.this,
						ContactsMulChoiceActivity.this, AsyncCfg.QUERYCONTACTS)
						.execute(new Integer[] { Integer.valueOf(1) });
				break;
			}
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

	}

	// Select-all works on the full listItems, not the filtered rows. A copy is passed, so the
	// adapter owns its selection list apart from listItems. Turning it off gives the adapter an
	// empty list, and both paths redraw the rows and refresh the count.
	private void AllCheck(final ContactsMulChoiceAdapter contactsChoiceAdapter,
			boolean state) {
		if (state) {
			List<FriendSortModel> listAll = new ArrayList<FriendSortModel>();
			listAll.addAll(listItems);
			contactsChoiceAdapter.setmSelectedList(listAll);
		} else {
			contactsChoiceAdapter
					.setmSelectedList(new ArrayList<FriendSortModel>());
		}
		contactsChoiceAdapter.notifyDataSetChanged();
		dataChanged(contactsChoiceAdapter);
	}

	// Filters the full listItems by keyword and keeps the original order. Rows with a null phone
	// or name are skipped in both modes, and contains() stops the same row being added twice.
	private List<FriendSortModel> search(String keyword) {
		List<FriendSortModel> filterList = new ArrayList<FriendSortModel>();

		// 正则表达式，判断首字符是否是数字或+号
		String reg = "^([0-9]|[/+]).*";
		// Keywords starting with a digit, '+' or '/' are treated as phone input. Anything else is
		// matched by name and pinyin.
		if (keyword.matches(reg)) {
			// 是数字则需要去掉分隔符‘-’和空白
			String simpleStr = keyword.replaceAll("\\-|\\s", "");

			// Keeps a row when simpleNumber contains the cleaned digits or the name contains the
			// keyword as typed.
			for (FriendSortModel contact : listItems) {
				if (!(contact.getPhone() == null || contact
						.getFriendName() == null)) {

					if (contact.simpleNumber.contains(simpleStr)
							|| contact.getFriendName().contains(keyword)) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				} else {
					continue;
				}
			}
		} else {
			// 是字符，先转化为拼音,再取相应字段匹配

			for (FriendSortModel contact : listItems) {

				// Text keywords are lowercased with Locale.CHINESE and matched against four
				// fields: the name, the sort key with its spaces removed, the pinyin initials in
				// simpleSpell and the full pinyin in wholeSpell. For example, "zs" can hit the
				// initials of a two-character name.
				if (contact.getPhone() == null
						|| contact.getFriendName() == null) {
					continue;
				}

				// 匹配姓名、去掉空格的排序键、拼音首字母和全拼
				if (contact.getFriendName().toLowerCase(Locale.CHINESE)
						.contains(keyword.toLowerCase(Locale.CHINESE))
						|| contact.sortKey.toLowerCase(Locale.CHINESE)
								.replace(" ", "").contains(
										keyword.toLowerCase(Locale.CHINESE))
						|| contact.sortToken.simpleSpell.toLowerCase(
								Locale.CHINESE).contains(
								keyword.toLowerCase(Locale.CHINESE))
						|| contact.sortToken.wholeSpell.toLowerCase(
								Locale.CHINESE).contains(
								keyword.toLowerCase(Locale.CHINESE))) {

					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
		}
		// An empty list means nothing matched. The adapters then show no rows.
		return filterList;
	}

	// Sets the delete label to the size of the given adapter's selection, so three checked rows
	// show "删除(3)".
	private void dataChanged(
			final ContactsMulChoiceAdapter contactsChoiceAdapter) {
		// 更新删除按钮上的选中数量
		include_bottom_clear.setText("删除("
				+ contactsChoiceAdapter.getSelectedList().size() + ")");
	}

	// Copies the selected rows' ids in order, sized to the selection. Ids 5, 9 and 12 become [5,
	// 9, 12], which getData sends as the JSON text "[5,9,12]".
	private void getSelectIds(
			final ContactsMulChoiceAdapter contactsMulChoiceAdapter) {
		ids = new ArrayList<Integer>(contactsMulChoiceAdapter
				.getSelectedList().size());

		for (FriendSortModel friendSortModel : contactsMulChoiceAdapter
				.getSelectedList()) {
			ids.add(Integer.valueOf(friendSortModel.getId()));
		}

	}

	// Work for the two AsyncLoad actions. It only sets fields (ids, infoModel, listItems,
	// errorMess), and Update applies them to the views afterwards.
	@Override
	public void getData(int action, int whatRefresh) {
		// A null errorMess is what Update treats as success, so it is cleared first, before any
		// earlier failure can leak into this run.
		errorMess = null;
		switch (action) {
		case AsyncCfg.DELETECONTACTS:
			// These == checks compare the reference of queryType with the literals set in
			// onPageSelected, so they pick the tab that the swipe set.
			if (queryType == "0") {
				getSelectIds(contactsAllChoiceAdapter);
			} else if (queryType == "1") {
				getSelectIds(contactsStudentChoiceAdapter);
			} else if (queryType == "2") {
				getSelectIds(contactsParentChoiceAdapter);
			}

			// The id list is sent as a JSON array. A failed result leaves its description in
			// errorMess for Update to show.
			infoModel = appContext
					.getPhoneDelete(JSONObject.toJSONString(ids));

			if (!infoModel.isSuccess()) {
				errorMess = infoModel.getDesc();
			}
			break;

		case AsyncCfg.QUERYCONTACTS:
			// Fetches contacts for the current tab key. The result is flattened and sorted the
			// same way as in initData.
			FriendMOModelList friendList = AppContext.getInstance().queryContacts(queryType,
					"", false);
			if (friendList.isSuccess()) {
				// listItems is replaced here, once the new list is full and sorted, not cleared
				// in place. Adapters built earlier keep their old list until Update calls
				// updateListView with the new one.
				List<FriendSortModel> listItems = new ArrayList<FriendSortModel>();
				// The raw server list is kept in the contact_list field, and its entries are
				// wrapped in turn.
				contact_list = friendList.getFriendMOs();
				// 遍历获取到的源数据
				for (int i = 0; i < contact_list.size(); i++) {
					// FriendSortModel很重要，是联系人的数据model
					FriendSortModel friendSortModel = new FriendSortModel(
							contact_list.get(i));
					// 根据传入的参数获得排序
					friendSortModel.sortLetters = SortUtils
							.getSortLetter(friendSortModel.getFriendName());
					friendSortModel.sortToken = SortUtils
							.parseSortKey(friendSortModel.getSortKey());
					// 排序过后的联系人添加到listItems集合
					listItems.add(friendSortModel);
					// Nested FriendMOs become rows of their own, right after their parent, until
					// the sort below reorders them.
					if (friendSortModel.getFriendMOs().size() > 0) {
						for (FriendMO friendMO : friendSortModel
								.getFriendMOs()) {
							FriendSortModel friendSortModel1 = new FriendSortModel(
									friendMO);
							friendSortModel1.sortLetters = SortUtils
									.getSortLetter(friendSortModel1
											.getFriendName());
							friendSortModel1.sortToken = SortUtils
									.parseSortKey(friendSortModel1.getSortKey());
							listItems.add(friendSortModel1);
						}

					}
				}

				// 根据a-z进行排序源数据
				if (listItems.size() > 0) {
					friendComparator = new FriendComparator();
					// Sorted by FriendComparator, so the SideBar positions and the list order
					// agree.
					Collections.sort(listItems, friendComparator);

				}
				// Assigning only after sorting means listItems is never seen half built.
				this.listItems = listItems;
			} else {
				// On failure listItems stays as it was, and Update shows this description.
				errorMess = friendList.getDesc();
			}
			break;
		}
	}

	// Applies the result of getData for the same action. Any error only shows a toast, and the
	// list and selection stay as they were.
	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.DELETECONTACTS:
				// After a delete, select-all is reset, the current tab's selection is emptied, and
				// the contacts are queried again so the deleted rows drop out.
				ToastUtils.showToast(this, "删除成功");
				choice = false;
				tv_right_choice.setText("全    选");
				// Here, unlike the buttons, equals picks the tab, so it matches queryType values
				// set from ContactsTypeEnum in initData too.
				if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
					AllCheck(contactsStudentChoiceAdapter, false);
					dataChanged(contactsStudentChoiceAdapter);
				} else if (queryType
						.equals(ContactsTypeEnum.PARENT.getValName())) {
					AllCheck(contactsParentChoiceAdapter, false);
					dataChanged(contactsParentChoiceAdapter);
				} else {
					AllCheck(contactsAllChoiceAdapter, false);
					dataChanged(contactsAllChoiceAdapter);
				}
				// The reload uses the same queryType, so it refreshes the tab where the delete
				// happened.
				new AsyncLoad(this, this, AsyncCfg.QUERYCONTACTS)
						.execute(new Integer[] { Integer.valueOf(1) });
				break;
			case AsyncCfg.QUERYCONTACTS:

				// Only the adapter of the current tab gets the new list. The other tabs keep their
				// old rows until they are selected and reloaded.
				if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
					contactsStudentChoiceAdapter.updateListView(listItems);
					dataChanged(contactsStudentChoiceAdapter);
				} else if (queryType
						.equals(ContactsTypeEnum.PARENT.getValName())) {
					contactsParentChoiceAdapter.updateListView(listItems);
					dataChanged(contactsParentChoiceAdapter);
				} else {
					contactsAllChoiceAdapter.updateListView(listItems);
					dataChanged(contactsAllChoiceAdapter);
				}
				break;
			}
		} else {
			// Shows the message left by getData, from either the delete or the query.
			ToastUtils.showToast(this, errorMess);
		}

	}

	// Click handler shared by the header and bottom bar views, which tells them apart by view id.
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消
			case R.id.txt_left:
				// Cancel returns RESULT_OK and closes the screen through the inherited finishs.
				setResult(RESULT_OK);
				finishs();
				break;
			// 添加
			case R.id.img_right:
				// Opens the add-contact screen. No result is awaited, so the list is not refreshed
				// when it returns.
				Intent intent = new Intent(mContext,
						TestContactsAddActivity.class);
				startActivity(intent);
				break;
			// 删除
			case R.id.include_view_title1:
				// Counts the selection on the current tab. If queryType matches none of the three
				// literals, the count stays 0 and the "no records selected" toast shows.
				int checkNum = 0;
				if (queryType == "0") {
					checkNum = contactsAllChoiceAdapter.getSelectedList()
							.size();
				} else if (queryType == "1") {
					checkNum = contactsStudentChoiceAdapter.getSelectedList()
							.size();
				} else if (queryType == "2") {
					checkNum = contactsParentChoiceAdapter.getSelectedList()
							.size();
				}

				// Stops with a toast when nothing is selected, so the dialog never offers to
				// delete zero contacts.
				if (checkNum == 0) {
					Toast.makeText(mContext, "没有选中任何记录", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// The confirm text carries the count, for example "删除选中3位联系人,是否确认删除？" for three
				// rows.
				DialogUtils.customDialog((Activity) mContext, "", "确定", "取消",
						"删除选中" + checkNum + "位联系人,是否确认删除？",
						new DialogUtils.DialogCallback() {
							@Override
							public void PositiveButton(int which) {

								switch (which) {
								// Only the positive button starts the delete (action DELETECONTACTS); other
								// choices close the dialog without any request.
								case DialogInterface.BUTTON_POSITIVE:
									new AsyncLoad(
											ContactsMulChoiceActivity.this,
											ContactsMulChoiceActivity.this,
											AsyncCfg.DELETECONTACTS)
											.execute(new Integer[] { Integer.valueOf(1) });
									break;
								}
							}
						}, false, true);
				break;
			// 确定按钮
			case R.id.include_view_title:
				// Confirm sends the current tab's selected rows on to the message screen, after
				// the same zero check used by delete.
				int checkNum1 = 0;
				List<FriendSortModel> listSelects = null;
				if (queryType == "0") {
					checkNum1 = contactsAllChoiceAdapter.getSelectedList()
							.size();
					listSelects = contactsAllChoiceAdapter.getSelectedList();
				} else if (queryType == "1") {
					checkNum1 = contactsStudentChoiceAdapter.getSelectedList()
							.size();
					listSelects = contactsStudentChoiceAdapter
							.getSelectedList();
				} else if (queryType == "2") {
					checkNum1 = contactsParentChoiceAdapter.getSelectedList()
							.size();
					listSelects = contactsParentChoiceAdapter.getSelectedList();
				}

				if (checkNum1 == 0) {
					Toast.makeText(mContext, "没有选中任何记录", Toast.LENGTH_LONG)
							.show();
					return;
				}

				Intent intentAssistantSend = new Intent(
						ContactsMulChoiceActivity.this,
						AssistantSendActivity.class);
				// 消息传递
				Bundle bundle = new Bundle();
				// The list goes under "friendSortModels", the same key initData reads, and is cast
				// to Serializable so it fits in the Bundle.
				bundle.putSerializable("friendSortModels",
						(Serializable) listSelects);
				intentAssistantSend.putExtras(bundle);
				startActivity(intentAssistantSend);
				break;

			// 全选/全不选
			case R.id.tv_right_choice:
				// choice tracks the toggle. The first tap selects everything on the current tab
				// and relabels the button "全不选", and the next tap clears the selection.
				if (!choice) {
					choice = true;
					tv_right_choice.setText("全不选");
					// The label is first set from the checkNum field, then AllCheck's dataChanged
					// rewrites it with the real count when a tab matches.
					include_bottom_clear.setText("删除("
							+ ContactsMulChoiceActivity.this.checkNum + ")");
					if (queryType == "0") {
						AllCheck(contactsAllChoiceAdapter, true);
					} else if (queryType == "1") {
						AllCheck(contactsStudentChoiceAdapter, true);
					} else if (queryType == "2") {
						AllCheck(contactsParentChoiceAdapter, true);
					}
				} else {
					// Clearing gives the adapter an empty selection, and AllCheck's dataChanged
					// sets the label to "删除(0)".
					choice = false;
					tv_right_choice.setText("全    选");
					if (queryType == "0") {
						AllCheck(contactsAllChoiceAdapter, false);
					} else if (queryType == "1") {
						AllCheck(contactsStudentChoiceAdapter, false);
					} else if (queryType == "2") {
						AllCheck(contactsParentChoiceAdapter, false);
					}
				}
				break;
			default:
				break;
			}

		}

	}
}
