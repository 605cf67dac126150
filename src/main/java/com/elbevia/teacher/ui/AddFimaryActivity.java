/*
 * Lets the user pick contacts of the opposite type from a searchable, letter-indexed list, leaving
 * out any contacts passed in through the intent, and returns the chosen ones as the activity
 * result. onCreate reads the intent extras, builds the header and the list, then starts an
 * AsyncLoad for QUERYCONTACTS. getData loads and filters the contacts into friendSortModels and
 * records any failure in errorMess, and Update reads both. The search box, the side bar and item
 * taps all work on the adapter over friendSortModels. The done button turns the adapter's selected
 * rows into FriendMO objects for the caller.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.SideBar;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.FriendComparator;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.FriendCheckedAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 添加家长
 * 
 */
public class AddFimaryActivity extends BaseActivity implements AsyncLoad.TaskListener {
	private EditText et_search;
	private SideBar sideBar;
	private TextView dialog_tv;
	private ListView mListView;
	private ImageView header_left_img;
	private TextView header_title_tv;
	private Button header_right_btn;
	private FriendCheckedAdapter adapter;
	private ImageView iv_clear_text;
	/**
	 * Starts as UNKNOWN but initData replaces it with the "queryType" extra. It decides both the
	 * header title and which contact type getData asks for.
	 */
	private String queryType = String
			.valueOf(ContactsTypeEnum.UNKNOWN.getValue());
	private boolean isEdit;
	private List<FriendMO> friendMOs;
	/**
	 * Contacts the caller already has, from the "friendMOs" extra. getData leaves out any loaded
	 * contact whose id matches one of these. It stays null when the extra is absent.
	 */
	private List<FriendMO> receverFriendMOs;
	private FriendComparator friendComparator;
	/**
	 * initView hands the adapter an empty list. getData later replaces this field with a new
	 * sorted list instead of filling the old one, so Update must pass the new list to the adapter.
	 */
	volatile List<FriendSortModel> friendSortModels;
	FriendMOModelList models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_fimary);

		initData();
		initHeaderView();
		initView();
		initListener();
		// Started only after the adapter exists, since Update pushes the loaded list into it;
		// action QUERYCONTACTS is handled by the case QUERYCONTACTS branches below.
		new AsyncLoad(AddFimaryActivity.this, this, AsyncCfg.QUERYCONTACTS, 0, true)
				.execute(1);
	}

	private void initData() {
		// The header and getData both compare this value with enum strings, so the caller is
		// expected to supply "queryType".
		queryType = getIntent().getStringExtra("queryType");
		if (getIntent().getSerializableExtra("friendMOs") != null) {
			receverFriendMOs = (List<FriendMO>) getIntent().getSerializableExtra("friendMOs");
		}
		isEdit = getIntent().getBooleanExtra("isEdit", false);
	}

	/**
	 * 初始化title
	 */
	private void initHeaderView() {
		header_title_tv = (TextView) findViewById(R.id.head_view_title);

		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_left_img = (ImageView) findViewById(R.id.but_header_back);
		// A PARENT query type gets the child titles and every other value gets the parent titles.
		// This matches getData, which lists students when queryType is PARENT.
		if (queryType.equals(String.valueOf(ContactsTypeEnum.PARENT.getValue()))) {
			header_title_tv.setText((isEdit) ? "更改孩子" : "添加孩子");
		} else {
			header_title_tv.setText(isEdit ? "更改家长" : "添加家长");
		}
		header_right_btn.setText("完成");
		header_right_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		sideBar = (SideBar) findViewById(R.id.sidebar_add_family);
		dialog_tv = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog_tv);

		iv_clear_text = (ImageView) findViewById(R.id.ivClearText);
		et_search = (EditText) findViewById(R.id.et_search);
		mListView = (ListView) findViewById(R.id.contact_list);

		friendSortModels = new ArrayList<FriendSortModel>();
		adapter = new FriendCheckedAdapter(this, friendSortModels);
		mListView.setAdapter(adapter);

		header_left_img.setOnClickListener(new MyOnClickListener());
		header_right_btn.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {

		iv_clear_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");

			}
		});
		/**
		 * 搜索框文本变化 监听
		 */
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty box hides the clear icon and shows the full list. Any other text shows
				// the icon and shows only the rows that search returns. Either way the list then
				// scrolls back to the top.
				String content = et_search.getText().toString();
				if ("".equals(content)) {
					iv_clear_text.setVisibility(View.INVISIBLE);
					adapter.updateListView(friendSortModels);
				} else {
					iv_clear_text.setVisibility(View.VISIBLE);
				}
				if (content.length() > 0) {
					List<FriendSortModel> fileterList = search(content);
					adapter.updateListView(fileterList);
				} else {
					adapter.updateListView(friendSortModels);
				}
				mListView.setSelection(0);
			}
		});

		/**
		 * 筛选条 监听
		 */
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter returns -1 when no row starts with the touched letter, and then the
				// list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}

			}
		});

		/**
		 * listView item 点击
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks the row's checkbox through its ViewHolder and also toggles the adapter's
				// checked state for that position.
				FriendCheckedAdapter.ViewHolder vh = (FriendCheckedAdapter.ViewHolder) view.getTag();
				vh.cbChecked.performClick();
				adapter.toggleChecked(position);
			}
		});

	}

	/**
	 * 得到搜寻结果
	 */
	private List<FriendSortModel> search(String str) {
		List<FriendSortModel> filterList = new ArrayList<FriendSortModel>();// 过滤后的list
		// Text starting with a digit, '/' or '+' is treated as a phone number. For "+86 138-1" the
		// spaces and dashes are stripped to give "+861381". That is matched against simpleNumber,
		// while the name is matched against the raw text.
		if (str.matches("^([0-9]|[/+]).*")) {
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (FriendSortModel contact : friendSortModels) {
				if (contact.simpleNumber != null
						&& contact.getFriendName() != null
						&& (contact.simpleNumber.contains(simpleStr) || contact
								.getFriendName().contains(str))) {
					// Each contact is visited once, so this check only stops a contact that
					// appears twice in friendSortModels from being added twice.
					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
		} else {
			// Any other text is lower-cased and matched as a substring against the name, the
			// sortKey with its spaces removed, and the simple and whole spellings of sortToken.
			// For example, "zh" matches any contact where one of these contains "zh". Contacts
			// with a null simpleNumber or name never match in either branch.
			for (FriendSortModel contact : friendSortModels) {
				if (contact.simpleNumber != null
						&& contact.getFriendName() != null
						&& (contact.getFriendName().toLowerCase(Locale.CHINESE)
								.contains(str.toLowerCase(Locale.CHINESE))
								|| contact.sortKey
										.toLowerCase(Locale.CHINESE)
										.replace(" ", "")
										.contains(
												str.toLowerCase(Locale.CHINESE))
								|| contact.sortToken.simpleSpell.toLowerCase(
										Locale.CHINESE).contains(
										str.toLowerCase(Locale.CHINESE)) || contact.sortToken.wholeSpell
									.toLowerCase(Locale.CHINESE).contains(
											str.toLowerCase(Locale.CHINESE)))) {
					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
		}
		return filterList;
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_header_back:
				finishs();

				break;

			case R.id.header_right_btn:
				returnList();
				break;

			default:
				break;
			}

		}
	}

	private void returnList() {
		// Copies six fields from each selected row into a new FriendMO. The list goes back under
		// "selectFriendMOs" with RESULT_OK. With no selection the screen stays open and shows a
		// toast.
		List<FriendSortModel> mSelectList = adapter.getSelectedList();
		if (mSelectList.size() > 0) {
			List<FriendMO> selectFriendMOs = new ArrayList<FriendMO>();
			FriendMO friendMO = new FriendMO();
			for (int i = 0; i < mSelectList.size(); i++) {
				friendMO = new FriendMO();
				friendMO.setId(mSelectList.get(i).getId());
				friendMO.setFamilyId(mSelectList.get(i).getFamilyId());
				friendMO.setFriendId(mSelectList.get(i).getFriendId());
				friendMO.setFriendName(mSelectList.get(i).getFriendName());
				friendMO.setFriendMOs(mSelectList.get(i).getFriendMOs());
				friendMO.setMarkedType(mSelectList.get(i).getMarkedType());
				selectFriendMOs.add(friendMO);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectFriendMOs",
					(Serializable) selectFriendMOs);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			overridePendingTransition(R.anim.scale_action_login,
					R.anim.alpha_action);
		} else {
			ToastUtils.showToast(this, "请选择联系人");
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared on every call so that Update only sees an error from this load.
		errorMess = null;
		String type;
		switch (action) {
		case AsyncCfg.QUERYCONTACTS:

			// The list shows the opposite type: a STUDNET queryType loads PARENT contacts, and any
			// other value loads STUDNET contacts.
			if (queryType.equals(String.valueOf(ContactsTypeEnum.STUDNET
					.getValue()))) {
				type = String.valueOf(ContactsTypeEnum.PARENT.getValue());
			} else {
				type = String.valueOf(ContactsTypeEnum.STUDNET.getValue());
			}

			models = appContext.queryContacts(type, "", false);
			if (!models.isSuccess()) {
				errorMess = models.getDesc();
			} else {
				friendMOs = models.getFriendMOs();
				if (friendMOs.size() > 0) {
					List<FriendSortModel> loadedModels = new ArrayList<FriendSortModel>();
					for (int i = 0; i < friendMOs.size(); i++) {
						// Counts how many passed-in contacts share this id. Only contacts with a
						// count of 0 are kept. For example, if ids 5 and 9 were passed and ids 3,
						// 5 and 7 were loaded, the list keeps 3 and 7.
						int cnt = 0;
						if (receverFriendMOs != null) {
							for (FriendMO friendMO : receverFriendMOs) {
								if (friendMOs.get(i).getId()
										.equals(friendMO.getId())) {
									cnt++;
								}
							}
						}
						if (cnt == 0) {
							FriendSortModel friendSortModel = new FriendSortModel(
									friendMOs.get(i));
							// Fills in the sort letter from the name and the parsed spellings from
							// the sort key. search and the side-bar section lookup match against
							// these fields.
							friendSortModel.sortLetters = SortUtils
									.getSortLetter(friendSortModel
											.getFriendName());
							friendSortModel.sortToken = SortUtils
									.parseSortKey(friendSortModel.getSortKey());
							loadedModels.add(friendSortModel);
						}
					}
					friendComparator = new FriendComparator();
					Collections.sort(loadedModels, friendComparator);
					// Replaced only when the server returned at least one contact. Otherwise the
					// field keeps the empty list from initView.
					friendSortModels = loadedModels;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.QUERYCONTACTS:
				adapter.updateListView(friendSortModels);
				break;
			default:
				break;
			}
		} else {
			// A failed load shows the server's description and closes the screen.
			ToastUtils.showToast(AddFimaryActivity.this, errorMess);
			finish();
		}
	}

}
