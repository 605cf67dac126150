/*
 * Lets the user search the phone contacts in the intent's PhoneContactsModel that are not yet
 * students or parents, and send add or ignore choices to the server for them and for matched
 * student, parent and student-and-parent rows. initData builds sort-ready UnknownSortModel entries
 * once. init binds the views and an AddContactsAdapter, and initListener reruns search on every
 * text change and swaps the adapter's list. A button click stores the chosen row in indexPostion
 * and starts an AsyncLoad with one of the UPDATE_ action codes. getData turns that row into JSON
 * through getInputJson, calls confirmMatch and records any failure in errorMess, and Update then
 * refreshes the list or shows the error.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.ui.adpater.AddContactsAdapter;
import com.elbevia.teacher.util.ConfimUploadModel;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.Friend.PhoneParentsMO;
import com.elbevia.teacher.util.Friend.PhoneStudentAndParentMO;
import com.elbevia.teacher.util.Friend.PhoneStudentMO;
import com.elbevia.teacher.util.Friend.PhoneUnknownMO;
import com.elbevia.teacher.util.Friend.UnknownSortModel;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InitSearchActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/**
	 * Action codes passed to AsyncLoad and matched in getData and Update, one per kind of contact
	 * a request concerns.
	 */
	public final static int UPDATE_STUDENT_AND_PARENT = -198;
	public final static int UPDATE_STUDENT = -199;
	public final static int UPDATE_PARENT = -200;
	public final static int UPDATE_UNKNOWN = -201;

	private EditText edit_search;
	private LinearLayout layout_search;
	private ListView search_list_view;
	private LinearLayout layout_bottom_list;
	private RelativeLayout layout_bottom_alert;
	private String search_txt;
	private List<FriendSortModel> friendSortModels;

	FriendMOModelList friendMOModelList;

	/**
	 * Defaults to "0"; initData replaces it only when the intent carries a queryType extra.
	 */
	private String queryType = "0";

	private LinearLayout search_layout_top;

	private AddContactsAdapter contactsSortAdapter;

	/**
	 * initData replaces this with the intent's serialized model, which may be null. The header
	 * builders and getInputJson read the student, parent and combined lists from it, picking rows
	 * by indexPostion.
	 */
	private PhoneContactsModel phoneContacts = new PhoneContactsModel();

	// 选中操作对应的列表下标
	private int indexPostion = -1;

	/**
	 * Holds the intent's unknown contacts when there is at least one; otherwise it stays an empty
	 * list.
	 */
	private List<PhoneUnknownMO> contact_list = new ArrayList<PhoneUnknownMO>();

	/**
	 * Current search results. getData and getInputJson look up the chosen contact here by the
	 * adapter's init position. Clearing the search text gives the adapter a fresh empty list but
	 * leaves this field holding the previous results.
	 */
	private List<UnknownSortModel> searchUnknownSortModels = new ArrayList<UnknownSortModel>();

	/**
	 * All unknown contacts with their sort data. It stays null when the intent has no model or no
	 * unknown contacts, and search then returns nothing.
	 */
	private List<UnknownSortModel> unknownSortModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root view gets a click listener that closes the screen before it is set as content,
		// so a tap that no child handles dismisses the search.
		View contentView = getLayoutInflater().inflate(R.layout.contacts_search_init, null);
		setContentViewClick(contentView);
		setContentView(contentView);

		// initListener needs the views that init looks up, so this order must stay; initData only
		// reads the intent.
		initData();
		init();
		initListener();
	}

	private void initData() {
		queryType = getIntent().getStringExtra("queryType") == null ? "0" : getIntent().getStringExtra("queryType");
		phoneContacts = (PhoneContactsModel) getIntent().getSerializableExtra("phoneContacts");

		// 初始化非系统联系人，都对应列表下标
		if (phoneContacts != null) {
			// Only a non-empty unknown list is converted; an empty one leaves unknownSortModels
			// null.
			if (phoneContacts.getUnknownList().size() > 0) {
				contact_list = phoneContacts.getUnknownList();

				unknownSortModels = new ArrayList<UnknownSortModel>();
				for (PhoneUnknownMO phoneUnknownMO : contact_list) {
					UnknownSortModel unknownSortModel = new UnknownSortModel(phoneUnknownMO);
					// Each entry gets its sort letter from the name and a parsed sort token from
					// the sort key; search later matches the token's simpleSpell and wholeSpell.
					unknownSortModel.sortLetters = SortUtils.getSortLetter(unknownSortModel.getName());
					unknownSortModel.sortToken = SortUtils.parseSortKey(unknownSortModel.getSortKey());
					unknownSortModels.add(unknownSortModel);
				}

			}
		}

	}

	private void init() {
		edit_search = (EditText) findViewById(R.id.edit_search);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		search_list_view = (ListView) findViewById(R.id.search_list_view);
		layout_bottom_list = (LinearLayout) findViewById(R.id.layout_bottom_list);
		layout_bottom_alert = (RelativeLayout) findViewById(R.id.layout_bottom_alert);
		search_layout_top = (LinearLayout) findViewById(R.id.search_layout_top);
		friendSortModels = new ArrayList<FriendSortModel>();
		// The adapter starts with the empty searchUnknownSortModels list, so nothing shows until
		// text is typed.
		contactsSortAdapter = new AddContactsAdapter(this, searchUnknownSortModels);
		search_list_view.setAdapter(contactsSortAdapter);

		edit_search.requestFocus();
	}

	private void initListener() {
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole field rather than the edited span, and each edit reruns a full
				// linear search over unknownSortModels.
				search_txt = edit_search.getText().toString();
				// Three outcomes: matches show the list and hide the no-result alert; no match
				// shows only the alert; empty text hides both and clears the adapter.
				if (!StringUtils.isEmpty(search_txt)) {
					searchUnknownSortModels = search(search_txt);
					if (searchUnknownSortModels.size() > 0) {
						contactsSortAdapter.setList(searchUnknownSortModels);
						contactsSortAdapter.notifyDataSetChanged();
						layout_bottom_list.setVisibility(View.VISIBLE);
						layout_bottom_alert.setVisibility(View.INVISIBLE);
					} else {
						contactsSortAdapter.setList(new ArrayList<UnknownSortModel>());
						contactsSortAdapter.notifyDataSetChanged();
						layout_bottom_alert.setVisibility(View.VISIBLE);
						layout_bottom_list.setVisibility(View.INVISIBLE);
					}
				} else {
					contactsSortAdapter.setList(new ArrayList<UnknownSortModel>());
					contactsSortAdapter.notifyDataSetChanged();
					layout_bottom_list.setVisibility(View.INVISIBLE);
					layout_bottom_alert.setVisibility(View.INVISIBLE);
				}

			}
		});

		layout_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this path sets RESULT_OK. A background tap and the back key finish without
				// setting a result, which the caller receives as RESULT_CANCELED.
				setResult(RESULT_OK);
				InitSearchActivity.this.finish();
				InitSearchActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
			}
		});
	}

	private void setContentViewClick(View contentView) {

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitSearchActivity.this.finish();
				InitSearchActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Overridden so that back uses the same exit animation as the other ways of closing.
		InitSearchActivity.this.finish();
		InitSearchActivity.this.overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
	}

	/**
	 * Returns matches in unknownSortModels order and skips contacts that lack a phone or a name.
	 */
	private List<UnknownSortModel> search(String query) {
		List<UnknownSortModel> sortModels = new ArrayList<UnknownSortModel>();
		// 没有非系统联系人时无可搜索内容
		if (unknownSortModels == null) {
			return sortModels;
		}
		// A query starting with a digit, '/' or '+' is treated as a number. Hyphens and whitespace
		// are removed before matching simpleNumber, so "138-12 3" becomes "138123", while the name
		// is still matched against the raw query.
		if (query.matches("^([0-9]|[/+]).*")) {
			String simpleStr = query.replaceAll("\\-|\\s", "");

			for (UnknownSortModel contact : unknownSortModels) {
				if (contact.getPhone() != null && contact.getName() != null) {
					if (contact.simpleNumber.contains(simpleStr) || contact.getName().contains(query)) {
						// contains compares with equals, so equal contacts appear only once in the
						// result.
						if (!sortModels.contains(contact)) {
							sortModels.add(contact);
						}
					}
				}
			}
		} else {
			// Any other query matches when the lowercased name, sort key with spaces removed,
			// simpleSpell or wholeSpell contains the lowercased query; for example "Ab" matches a
			// sort key "A B C", because removing the spaces gives "abc".
			for (UnknownSortModel contact : unknownSortModels) {
				if (contact.getPhone() != null && contact.getName() != null) {
					if (contact.getName().toLowerCase(Locale.CHINESE).contains(query.toLowerCase(Locale.CHINESE))
							|| contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
									.contains(query.toLowerCase(Locale.CHINESE))
							|| contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
									.contains(query.toLowerCase(Locale.CHINESE))
							|| contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
									.contains(query.toLowerCase(Locale.CHINESE))) {
						if (!sortModels.contains(contact)) {
							sortModels.add(contact);
						}
					}
				}
			}

		}
		return sortModels;
	}

	@Override
	public void getData(int action, int refresh) {
		// Cleared first so that Update sees only the outcome of this request.
		errorMess = null;
		switch (action) {
		case UPDATE_UNKNOWN:// 通讯录添加
			// The adapter's init position indexes the current search results, not the full
			// list. The contact is taken before the request, so later searches cannot change it.
			UnknownSortModel unknownSortModel = searchUnknownSortModels.get(contactsSortAdapter.getInitPosition());
			// ContactsTypeEnum.UNKNOWN falls to getInputJson's last branch, which reads the
			// adapter's init type and position.
			String inputJson4 = getInputJson(ContactsTypeEnum.UNKNOWN, false);
			NoDataModel model4 = appContext.confirmMatch(inputJson4);
			if (model4.isSuccess()) {
				// Every equal entry in unknownSortModels is also marked, so the added state
				// survives the next search.
				for (int i = 0; i < unknownSortModels.size(); i++) {
					if (unknownSortModels.get(i).equals(unknownSortModel)) {
						unknownSortModels.get(i).setIsAdd(contactsSortAdapter.getInitType());
					}
				}
				unknownSortModel.setIsAdd(contactsSortAdapter.getInitType());
			} else {
				errorMess = model4.getDesc();
			}
			break;
		case UPDATE_PARENT: // 家长
			// A refresh of 1 marks the entry deleted ("2" in the JSON); any other value sends "0".
			// The student and combined cases below follow the same rule.
			boolean isParentDel = refresh == 1 ? true : false;
			String inputJson3 = getInputJson(ContactsTypeEnum.PARENT, isParentDel);
			NoDataModel model3 = appContext.confirmMatch(inputJson3);
			// Success needs no work here, because the row's button was already switched to its
			// added state on click.
			if (!model3.isSuccess()) {
				errorMess = model3.getDesc();
			}
			break;
		case UPDATE_STUDENT: // 学生
			boolean isStudentDel = refresh == 1 ? true : false;
			String inputJson2 = getInputJson(ContactsTypeEnum.STUDNET, isStudentDel);
			NoDataModel model2 = appContext.confirmMatch(inputJson2);

			if (!model2.isSuccess()) {
				errorMess = model2.getDesc();
			}
			break;
		case UPDATE_STUDENT_AND_PARENT: // 学生家长
			boolean isSAPDel = refresh == 1 ? true : false;
			String inputJson1 = getInputJson(ContactsTypeEnum.STUDNETANDPARENT, isSAPDel);
			NoDataModel model1 = appContext.confirmMatch(inputJson1);
			if (!model1.isSuccess()) {
				errorMess = model1.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int refresh) {
		// A non-null errorMess from getData means the request failed. Its description is shown as
		// a toast, and indexPostion keeps its value.
		if (errorMess == null) {
			switch (action) {
			case UPDATE_UNKNOWN:
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_PARENT:
				// Reset so that a later request cannot reuse this row's index. The unknown-contact
				// case never sets indexPostion, so it skips the reset.
				indexPostion = -1;
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_STUDENT:
				indexPostion = -1;
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_STUDENT_AND_PARENT:
				indexPostion = -1;
				contactsSortAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * Clears the container first so that a rebuild does not stack duplicate rows, then adds rows
	 * in the order combined, parent, student.
	 */
	private void initSearchHeaderView(LinearLayout search_layout_top, PhoneContactsModel phoneContacts) {
		search_layout_top.removeAllViews();

		// 学生和家长合体
		initStudentAndParent(search_layout_top, phoneContacts);

		// 添加家长
		initParent(search_layout_top, phoneContacts);

		// 添加普通学生的
		initStudent(search_layout_top, phoneContacts);
	}

	/**
	 * 添加普通学生布局
	 * 
	 * @param search_layout_top2
	 * @param phoneContacts2
	 */
	private void initStudent(LinearLayout search_layout_top2, PhoneContactsModel phoneContacts2) {
		// Builds one row per student in the shared parent-row layout. The loop index is copied
		// into a final so that each listener sends its own row.
		for (int index1 = 0; index1 < phoneContacts2.getStudentList().size(); index1++) {
			final int index = index1;
			PhoneStudentMO phoneStudentMO = phoneContacts2.getStudentList().get(index);
			View student_view = LayoutInflater.from(InitSearchActivity.this)
					.inflate(R.layout.contacts_header_parents_view, null);
			TextView catalog = (TextView) student_view.findViewById(R.id.catalog);
			catalog.setVisibility(View.GONE);
			TextView name = (TextView) student_view.findViewById(R.id.contacts_name);
			TextView phone_number = (TextView) student_view.findViewById(R.id.phone_number);
			final Button btn_add_parent = (Button) student_view.findViewById(R.id.btn_add_parent);
			final Button btn_add_student = (Button) student_view.findViewById(R.id.btn_add_student);
			final Button add_ignore = (Button) student_view.findViewById(R.id.add_ignore);

			// getIsAdd() == 2 marks a student as already added, so the button starts in its added,
			// disabled state.
			if (phoneStudentMO.getIsAdd() == 2) {
				btn_add_student.setBackgroundResource(R.drawable.added);
				btn_add_student.setText("已加学生");
				btn_add_student.setEnabled(false);
			}

			btn_add_student.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button switches to its added state at once, before the request runs;
					// Update does not change it back.
					btn_add_student.setBackgroundResource(R.drawable.added);
					btn_add_student.setText("已加学生");
					btn_add_student.setEnabled(false);

					indexPostion = index;
					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_STUDENT).execute(1);
				}
			});
			add_ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignore sends the same action code and row index as add, with extra AsyncLoad
					// arguments.
					indexPostion = index;
					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_STUDENT, 1, true)
							.execute(1);
				}
			});

			name.setText(phoneStudentMO.getStudentName());
			phone_number.setText(phoneStudentMO.getStudentPhone());
			// Type "1" shows only the add-student button and type "2" only the add-parent button;
			// any other type keeps the layout's own visibility.
			if (phoneStudentMO.getType().equals("1")) {
				btn_add_parent.setVisibility(View.INVISIBLE);
				btn_add_student.setVisibility(View.VISIBLE);
			} else if (phoneStudentMO.getType().equals("2")) {
				btn_add_parent.setVisibility(View.VISIBLE);
				btn_add_student.setVisibility(View.INVISIBLE);
			}

			search_layout_top2.addView(student_view);
		}
	}

	/**
	 * 添加家长布局
	 * 
	 * @param search_layout_top2
	 * @param phoneContacts2
	 */
	private void initParent(LinearLayout search_layout_top2, PhoneContactsModel phoneContacts2) {
		// Same row layout and type rule as initStudent, but here the add button is btn_add_parent
		// and requests use UPDATE_PARENT.
		for (int index2 = 0; index2 < phoneContacts2.getParentList().size(); index2++) {
			final int index = index2;
			PhoneParentsMO phoenParentsMO = phoneContacts2.getParentList().get(index);
			View parents_view = LayoutInflater.from(InitSearchActivity.this)
					.inflate(R.layout.contacts_header_parents_view, null);
			TextView catalog = (TextView) parents_view.findViewById(R.id.catalog);
			catalog.setVisibility(View.GONE);
			TextView name = (TextView) parents_view.findViewById(R.id.contacts_name);
			TextView phone_number = (TextView) parents_view.findViewById(R.id.phone_number);
			final Button btn_add_parent = (Button) parents_view.findViewById(R.id.btn_add_parent);
			final Button btn_add_student = (Button) parents_view.findViewById(R.id.btn_add_student);
			final Button add_ignore = (Button) parents_view.findViewById(R.id.add_ignore);

			name.setText(phoenParentsMO.getParentName());
			phone_number.setText(phoenParentsMO.getParentPhone());

			if (phoenParentsMO.getIsAdd() == 2) {
				btn_add_parent.setBackgroundResource(R.drawable.added);
				btn_add_parent.setText("已加家长");
				btn_add_parent.setEnabled(false);
			}

			if (phoenParentsMO.getType().equals("1")) {
				btn_add_parent.setVisibility(View.INVISIBLE);
				btn_add_student.setVisibility(View.VISIBLE);
			} else if (phoenParentsMO.getType().equals("2")) {
				btn_add_parent.setVisibility(View.VISIBLE);
				btn_add_student.setVisibility(View.INVISIBLE);
			}

			btn_add_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btn_add_parent.setBackgroundResource(R.drawable.added);
					btn_add_parent.setText("已加家长");
					btn_add_parent.setEnabled(false);

					indexPostion = index;

					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_PARENT).execute(1);
				}
			});

			add_ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					indexPostion = index;

					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_PARENT, 1, true)
							.execute(1);
				}
			});

			search_layout_top2.addView(parents_view);
		}

	}

	/**
	 * 家长学生合体
	 * 
	 * @param ll2
	 * 
	 * @param phoneContacts2
	 */
	private void initStudentAndParent(LinearLayout ll2, PhoneContactsModel phoneContacts2) {
		// One combined row per student-parent pair; add and ignore both send
		// UPDATE_STUDENT_AND_PARENT for this row's index.
		for (int index3 = 0; index3 < phoneContacts2.getStudentAndParentList().size(); index3++) {
			final int index = index3;

			final PhoneStudentAndParentMO phoneStudentAndParentMO = phoneContacts2.getStudentAndParentList()
					.get(index);
			View pa_st_view = LayoutInflater.from(InitSearchActivity.this)
					.inflate(R.layout.contacts_header_pa_st_view, null);
			TextView txt_sap_student_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_student_name);
			TextView txt_sap_parent_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_parent_name);
			TextView catalog = (TextView) pa_st_view.findViewById(R.id.catalog_student_and_parent);
			Button add_ignore = (Button) pa_st_view.findViewById(R.id.add_ignore);
			final Button add_parent_sap = (Button) pa_st_view.findViewById(R.id.add_parent_sap);
			// getIsAdd() == 2 shows the pair as already added before any click.
			if (phoneStudentAndParentMO.getIsAdd() == 2) {
				add_parent_sap.setBackgroundResource(R.drawable.added);
				add_parent_sap.setText("已加为学生家长");
				add_parent_sap.setEnabled(false);
			}
			catalog.setVisibility(View.GONE);
			txt_sap_student_name.setText(phoneStudentAndParentMO.getStudentName());
			txt_sap_parent_name.setText(phoneStudentAndParentMO.getParentName());

			add_parent_sap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					add_parent_sap.setBackgroundResource(R.drawable.added);
					add_parent_sap.setText("已加为学生家长");
					add_parent_sap.setEnabled(false);

					indexPostion = index;
					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_STUDENT_AND_PARENT)
							.execute(1);
				}
			});

			add_ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					indexPostion = index;
					new AsyncLoad(InitSearchActivity.this, InitSearchActivity.this, UPDATE_STUDENT_AND_PARENT, 1, true)
							.execute(1);
				}
			});

			ll2.addView(pa_st_view);

		}

	}

	/**
	 * Builds a JSON array of ConfimUploadModel entries with fastjson. The first three branches
	 * read phoneContacts at indexPostion, so a row click must have set it first; its reset value
	 * -1 is not a valid row.
	 */
	private String getInputJson(ContactsTypeEnum contactsTypeEnum, boolean isDel) {
		List<ConfimUploadModel> list = new ArrayList<ConfimUploadModel>();
		ConfimUploadModel model = new ConfimUploadModel();
		// A combined row yields two entries, parent first and then student, with the same deleted
		// flag: "2" when isDel is true, "0" otherwise.
		if (contactsTypeEnum == ContactsTypeEnum.STUDNETANDPARENT) {
			// 家长
			model.setType(ContactsTypeEnum.PARENT.getValue() + "");
			model.setName(phoneContacts.getStudentAndParentList().get(indexPostion).getParentName());
			model.setPhone(phoneContacts.getStudentAndParentList().get(indexPostion).getParentPhone());
			model.setDeleted(isDel ? "2" : "0");
			list.add(model);

			// 学生
			model = new ConfimUploadModel();
			model.setType(ContactsTypeEnum.STUDNET.getValue() + "");
			model.setName(phoneContacts.getStudentAndParentList().get(indexPostion).getStudentName());
			model.setPhone(phoneContacts.getStudentAndParentList().get(indexPostion).getStudentPhone());
			model.setDeleted(isDel ? "2" : "0");
			list.add(model);
		} else if (contactsTypeEnum == ContactsTypeEnum.STUDNET) {
			// 学生
			model.setType(ContactsTypeEnum.STUDNET.getValue() + "");
			model.setName(phoneContacts.getStudentList().get(indexPostion).getStudentName());
			model.setPhone(phoneContacts.getStudentList().get(indexPostion).getStudentPhone());
			model.setDeleted(isDel ? "2" : "0");
			list.add(model);
		} else if (contactsTypeEnum == ContactsTypeEnum.PARENT) {
			// 家长
			model.setType(ContactsTypeEnum.PARENT.getValue() + "");
			model.setName(phoneContacts.getParentList().get(indexPostion).getParentName());
			model.setPhone(phoneContacts.getParentList().get(indexPostion).getParentPhone());
			model.setDeleted(isDel ? "2" : "0");
			list.add(model);
		} else {
			// 通讯录联系人
			model.setType(contactsSortAdapter.getInitType() + "");
			model.setName(searchUnknownSortModels.get(contactsSortAdapter.getInitPosition()).getName());
			model.setPhone(searchUnknownSortModels.get(contactsSortAdapter.getInitPosition()).getPhone());
			model.setDeleted("0");
			list.add(model);
		}

		return JSONObject.toJSONString(list);
	}

}
