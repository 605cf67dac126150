package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.DialogUtils.DialogCallback;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.t_base.ui.wight.ContactsSideBar;
import com.elbevia.t_base.util.LocalContacts;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ContactsUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.common.UnknownComparator;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsynOperationHelp;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.AddContactsAdapter;
import com.elbevia.teacher.util.ConfimUploadModel;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.Friend.PhoneParentsMO;
import com.elbevia.teacher.util.Friend.PhoneStudentAndParentMO;
import com.elbevia.teacher.util.Friend.PhoneStudentMO;
import com.elbevia.teacher.util.Friend.PhoneUnknownMO;
import com.elbevia.teacher.util.Friend.UnknownSortModel;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatchs;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatchsContont;
import com.elbevia.teacher.util.NoNetwork.StudentAndParent;
import com.elbevia.teacher.utils.UnitTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Screen for adding phone contacts as students or parents. Every network step runs through
 * AsyncLoad with an action code. getData does the request and leaves any failure text in
 * errorMess, and Update then applies the result to the views.
 */
public class TestContactsInitListActivity extends BaseActivity implements TaskListener {
	private ListView contact_list_view;
	private ContactsSideBar contacts_siadebar;
	private TextView detail_title;
	private View contact_list_header_view;
	private List<PhoneUnknownMO> contact_list=new ArrayList<PhoneUnknownMO>();
	private LinearLayout contact_header_view;
	private AddContactsAdapter contactsSortAdapter;
	private LinearLayout share_install_lila,add_phone_contacts;
	private List<UnknownSortModel> unknownSortModels;
	private PhoneContactsModel phoneContacts;
	/**
	 * Starts non-null so the REILOAD_LOCAT comparison in getData has an old model to pass before
	 * any INITCONTACTS load has filled it.
	 */
	private PhoneContactsModel oldPhoneContacts = new PhoneContactsModel();
	private TextView contacts_siadebar_dialog;
	UnknownComparator unknownComparator;
	private View fatherView;
	private View information_father; 
	private Button information_header_view_add_btn;
	private ImageView information_header_view_delete_iv;
	private TextView information_header_view_content_tv;
	LinearLayout no_network_layout;
	Button add_phone_reflush;
	LinearLayout first_init_layout;
	/**
	 * Must run after initView, because add_phone_reflush is only looked up there.
	 */
	private void initNoNetwork(){
		add_phone_reflush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!appContext.isNetworkConnected()) {
					ToastUtils.showToast(TestContactsInitListActivity.this,"您的网络未开启");
				}else {
					// On a first import the retry repeats the whole import, including the
					// permission check and reading the phone book. Otherwise it only reruns the
					// INITCONTACTS match load.
					if (isFirstInit) {
						initFirst();
					}else {
						contact_list_view.setVisibility(View.VISIBLE);
						first_init_layout.setVisibility(View.GONE);
						no_network_layout.setVisibility(View.GONE);
						new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,true).execute(1);
					}
				}
			}
		});
	}
	/**
	 * Both are read from the intent in initData. isFirstInit takes priority, and when it is set
	 * isReload and the other extras are never read.
	 */
	boolean isReload=false,isFirstInit=false;
	private List<LocalContacts> localContacts=new ArrayList<LocalContacts>();;
	/**
	 * First-run import. It shows the progress layout, reads the phone book here and keeps it in
	 * localContacts so the INITCONTACTS load can upload it without reading it again.
	 */
	private void initFirst() {
		contact_list_view.setVisibility(View.GONE);
		first_init_layout.setVisibility(View.VISIBLE);
		no_network_layout.setVisibility(View.GONE);
		init_state_text.setText("正在导入...");
		// On either permission failure the method returns with first_init_layout still showing
		// "正在导入...". The user can leave only through the back button.
		if (!ContactsUtils.isContactsPermission(TestContactsInitListActivity.this)) {
			ToastUtils.showToast(TestContactsInitListActivity.this,"无权限读取联系人数据");
			return;
		}
		localContacts=ContactsUtils.phoneContacts(TestContactsInitListActivity.this);

		if (localContacts==null) {
			ToastUtils.showToast(TestContactsInitListActivity.this,"无权限读取联系人数据");
			return;
		}
		localContacts=localContacts==null?new ArrayList<LocalContacts>():localContacts;
		// Without network the no-network layout is shown. Its refresh button calls initFirst
		// again, which reads the phone book again.
		if (!appContext.isNetworkConnected()) {
			contact_list_view.setVisibility(View.GONE);
			first_init_layout.setVisibility(View.GONE);
			no_network_layout.setVisibility(View.VISIBLE);
		}else {
			init_state_text.setText("正在匹配...");
			AsyncLoad asyncLoadHome_Refresh=new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,false);
			asyncLoadHome_Refresh.execute(1);
		}
	}
	private FrameLayout contacts_list_view;
	private LinearLayout mainteachernew_contacts;
	private RelativeLayout main_normal_header;
	private LinearLayout main_contacts_header;
	/**
	 * All action codes must be distinct because getData and Update both switch on them. The
	 * negative values stay clear of INITCONTACTS.
	 */
	private static final int REILOAD_LOCAT=-110;
	public static final int UPDATE_UNKNOWN=-201,UPDATE_STUDENT= -199,UPDATE_PARENT = -200,UPDATE_STUDENT_AND_PARENT=-198;
	private FrameLayout contact_search_view;
	private LinearLayout layout_search;
	private ImageView  contacts_init_btn;
	// 清除文本按钮
	private ImageView ivClearText;
	private EditText etSearch;// 搜索输入框
	private LinearLayout top_txt_layout;
	private ProgressBar init_progress;
	private boolean isShowAddAll;
	/** 全局搜索 */
	public static final int REQUEST_FOR_SEARCH = 1;

	TextView init_state_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below is required. initHeaderView finds detail_title, which initData may
		// retitle. initData sets queryType and unknownSortModels, which initView uses to choose
		// and fill the adapter. initView finds the layouts that initNoNetwork and initFirst use.
		setContentView(R.layout.add_phone_contacts_view);
		initHeaderView();
		initData();
		initView();
		initNoNetwork();
		if (isFirstInit) {
			initFirst();
		}else {
			if (isReload) {
				AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,REILOAD_LOCAT,0,false);
				asyncLoadReload.execute(1);
			}else {
				// The plain path builds the header rows at once from the phoneContacts passed in.
				// The reload path builds them later in uploadViewAfterInit.
				initContactsHeaderView(contact_header_view,phoneContacts);
			}
		}

	}

	private String queryType=ContactsTypeEnum.UNKNOWN.getValName();
	private int studentNum=0;
	private int parentNum = 0;
	private void initData() {
		// getSerializableExtra is used as a presence test, because getBooleanExtra alone cannot
		// tell a missing extra from false.
		if (getIntent().getSerializableExtra("firstLoad")!=null) {
			isFirstInit=getIntent().getBooleanExtra("firstLoad",false);
		}else {
			if (getIntent().getStringArrayListExtra("phoneNums")!=null) {
				phoneNums = getIntent().getStringArrayListExtra("phoneNums");
			}
			if (getIntent().getSerializableExtra("isReload")!=null) {
				isReload=getIntent().getBooleanExtra("isReload",false);
			}
			if (getIntent().getSerializableExtra("queryType")!=null) {
				queryType=getIntent().getStringExtra("queryType");

				if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
					detail_title.setText("手机通讯录添加学生");
				}else if (queryType.equals(ContactsTypeEnum.PARENT.getValName())) {
					detail_title.setText("手机通讯录添加家长");
				}
			}
			// On the reload path the list starts empty and is filled from the REILOAD_LOCAT
			// result.
			if (isReload) {
				unknownSortModels=new ArrayList<UnknownSortModel>();
			}else {
				// On this path the intent must carry phoneContacts, because getUnknownList is
				// called on it with no null check.
				phoneContacts=(PhoneContactsModel) getIntent().getSerializableExtra("phoneContacts");
				contact_list = phoneContacts.getUnknownList();
				unknownSortModels = new ArrayList<UnknownSortModel>();
				if(!contact_list.isEmpty()){
					for(PhoneUnknownMO model : contact_list){
						UnknownSortModel unknownSortModel = new UnknownSortModel(model);
						unknownSortModels.add(unknownSortModel);
					}
				}
				if (unknownSortModels != null) {
					if (unknownSortModels.size() > 0) {
						unknownComparator = new UnknownComparator();
						Collections.sort(unknownSortModels, unknownComparator);
					}
				}
			}
		}
	}

	private void initView() {
		contacts_siadebar = (ContactsSideBar)findViewById(R.id.contacts_siadebar);
		contacts_siadebar_dialog = (TextView) findViewById(R.id.contacts_siadebar_dialog);
		contacts_siadebar.setTextView(contacts_siadebar_dialog);
		ivClearText = (ImageView) findViewById(R.id.ivClearText);
		etSearch=(EditText)findViewById(R.id.et_search);
		// In first-load mode initData never creates the list, so an empty one is made here for the
		// adapter to hold.
		if (unknownSortModels==null) {
			unknownSortModels=new ArrayList<UnknownSortModel>();
		}
		if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
			contactsSortAdapter = new AddContactsAdapter(TestContactsInitListActivity.this, unknownSortModels,ContactsTypeEnum.STUDNET.getValName());
		}else if (queryType.equals(ContactsTypeEnum.PARENT.getValName())) {
			contactsSortAdapter = new AddContactsAdapter(TestContactsInitListActivity.this, unknownSortModels,ContactsTypeEnum.PARENT.getValName());
		}else {
			contactsSortAdapter = new AddContactsAdapter(TestContactsInitListActivity.this, unknownSortModels);
		}
		contact_list_view = (ListView) findViewById(R.id.contact_list_view);
		contact_list_header_view = LayoutInflater.from(this).inflate(R.layout.contact_list_header_view, null);
		contact_header_view=(LinearLayout) contact_list_header_view.findViewById(R.id.contact_header_view);
		share_install_lila=(LinearLayout) contact_list_header_view.findViewById(R.id.share_install_lila);
		add_phone_contacts=(LinearLayout) contact_list_header_view.findViewById(R.id.add_phone_contacts);
		share_install_lila.setVisibility(View.GONE);
		add_phone_contacts.setVisibility(View.GONE);


		information_father= contact_list_header_view.findViewById(R.id.information_father);
		information_header_view_content_tv=(TextView)contact_list_header_view.findViewById(R.id.information_header_view_content_tv);
		information_header_view_add_btn= (Button)contact_list_header_view.findViewById(R.id.information_header_view_add_btn);
		information_header_view_delete_iv= (ImageView)contact_list_header_view.findViewById(R.id.information_header_view_delete_iv);

		information_header_view_add_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// studentNum and parentNum in the message below are the values from the last
				// showAddAllView(true). The call two lines down passes false and does not recount
				// them.
				ConfirmMatchs cfms=getAllList();
				AsynOperationHelp.getInstance().addOperation(cfms);
				isShowAddAll=false;
				showAddAllView(isShowAddAll);
				StringBuilder recevicers = new StringBuilder();
				recevicers.append("恭喜你成功添加");
				if(studentNum != 0){
					recevicers.append(studentNum + "名学生");
				}
				if(parentNum != 0){
					if(studentNum != 0){
						recevicers.append(","+parentNum+"名家长");
					} else {
						recevicers.append(parentNum + "名家长");
					}
				}
				// Example: with studentNum 3 and parentNum 2 the message reads
				// "恭喜你成功添加3名学生,2名家长,立刻邀请…".
				recevicers.append(",立刻邀请学生/家长安装，即可参与飞弹领取补贴活动");
				DialogUtils.customDialog(
						TestContactsInitListActivity.this, "", "立即邀请", "继续添加", recevicers.toString(),
						new DialogCallback() {
							@Override
							public void PositiveButton(int i) {
								System.out.println("ql_i:"+i);
								switch (i) {
								// -1 opens the invite screen with everyone from addInvitePerson,
								// and -2 only continues. In both cases the list is reloaded only
								// when queryType is "0".
								case -1:
									List<FriendSortModel> getContactsList=new ArrayList<FriendSortModel>();
									getContactsList=addInvitePerson(getContactsList);
									Intent intent=new Intent(TestContactsInitListActivity.this,SendMessActivity.class);
									Bundle bundle = new Bundle(); 
									// The cast is needed because putSerializable takes a
									// Serializable. The object is the ArrayList created above,
									// which addInvitePerson returns.
									bundle.putSerializable("friendSortModels", (Serializable) getContactsList);
									intent.putExtras(bundle);
									startActivity(intent);
									if(queryType.equals("0")){
										AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,false);
										asyncLoadReload.execute(1);
									}
									break;
								case -2:
									if(queryType.equals("0")){
										AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,false);
										asyncLoadReload.execute(1);
									}
									break;

								default:
									break;
								}
							}
						},false,true);
			}

		});
		information_header_view_delete_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isShowAddAll=false;
				// Stores that the user closed the banner. The flag is presumably read by
				// UnitTool.isShow when it decides whether to show the banner again.
				UnitTool.setGoneKey(TestContactsInitListActivity.this,true);
				showAddAllView(isShowAddAll);
			}
		});


		contact_list_view.addHeaderView(contact_list_header_view);
		contact_list_view.setAdapter(contactsSortAdapter);
		no_network_layout=(LinearLayout) findViewById(R.id.no_network_layout);
		add_phone_reflush=(Button) findViewById(R.id.add_phone_reflush);
		first_init_layout=(LinearLayout) findViewById(R.id.first_init_layout);
		init_state_text=(TextView) findViewById(R.id.init_state_text);
		contact_search_view=(FrameLayout) findViewById(R.id.contact_search_view);
		//搜索点击
		layout_search=(LinearLayout) findViewById(R.id.layout_search);
		layout_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				contact_search_view.setVisibility(View.GONE);
				Intent searchIntent = new Intent(TestContactsInitListActivity.this, InitSearchActivity.class);
				searchIntent.putExtra("queryType", queryType);
				searchIntent.putExtra("phoneContacts", phoneContacts);
				startActivityForResult(searchIntent, REQUEST_FOR_SEARCH);
			}
		});
		contacts_siadebar.setOnTouchingLetterChangedListener(new ContactsSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactsSortAdapter.getPositionForSection(s.charAt(0));
				// Returns -1 when no entry starts with the touched letter. In that case the list
				// does not scroll.
				if (position != -1) {
					contact_list_view.setSelection(position);
				}
			}
		});

	}
	/**
	 *功能：初始化通讯录展示
	 */
	private void initContactsHeaderView(LinearLayout linearLayout,PhoneContactsModel phoneContactsModel) {
		// Clears the old rows first so that a reload does not add them twice. Rows are built only
		// for the UNKNOWN query type, in this order: matched pairs, then parents, then students.
		linearLayout.removeAllViews();
		if (queryType.equals(ContactsTypeEnum.UNKNOWN.getValName())) {
			initStudentAndParent(linearLayout, phoneContactsModel);
			initParent(linearLayout, phoneContactsModel);
			initStudent(linearLayout, phoneContactsModel);
		}
	}
	private void initStudent(LinearLayout linearLayout,
			PhoneContactsModel phoneContactsModel) {
		for (int i = 0; i < phoneContactsModel.getStudentList().size(); i++) {
			final int index=i;
			final PhoneStudentMO phoneStudentMO = phoneContactsModel.getStudentList().get(i);
			final View student_view = LayoutInflater.from(TestContactsInitListActivity.this).inflate(R.layout.contacts_header_parents_view, null);
			TextView catalog = (TextView) student_view.findViewById(R.id.catalog);
			// Only the first row of each group shows its heading. The other rows hide it.
			if (i==0) {
				catalog.setText("为您识别出新学生");
			}else {
				catalog.setVisibility(View.GONE);
			}
			final TextView name = (TextView) student_view.findViewById(R.id.contacts_name);
			final TextView phone_number = (TextView) student_view.findViewById(R.id.phone_number);
			final Button btn_add_parent = (Button) student_view.findViewById(R.id.btn_add_parent);
			final Button btn_add_student = (Button) student_view.findViewById(R.id.btn_add_student);
			final Button add_ignore = (Button) student_view.findViewById(R.id.add_ignore);
			// isAdd 2 marks a contact that is already added. Its button starts disabled.
			if (phoneStudentMO.getIsAdd()==2) {
				btn_add_student.setBackgroundResource(R.drawable.added);
				btn_add_student.setText("已加学生");
				btn_add_student.setEnabled(false);
			}
			btn_add_student.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled before the request goes out, so a second tap cannot
					// send another request. The row is removed in Update only after the server
					// confirms.
					btn_add_student.setBackgroundResource(R.drawable.added);
					btn_add_student.setText("已加学生");
					btn_add_student.setEnabled(false);
					add_ignore.setVisibility(View.INVISIBLE);
					// The row is queued, and each confirm request takes the rows in the order
					// they were tapped.
					tappedRows.add(new Object[] { index, student_view });
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_STUDENT,0,false);
					asyncLoadReload.execute(1);
				}
			});

			add_ignore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tappedRows.add(new Object[] { index, student_view });
					add_ignore.setEnabled(false);
					// whatRefresh 1 means ignore. getInputJson sends it with deleted "2", while an
					// add (0) sends "0".
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_STUDENT,1,false);
					asyncLoadReload.execute(1);
				}
			});

			name.setText(phoneStudentMO.getStudentName());
			phone_number.setText(phoneStudentMO.getStudentPhone());
			if (phoneStudentMO.getType().equals("1")) { //学生
				btn_add_parent.setVisibility(View.GONE);
				btn_add_student.setVisibility(View.VISIBLE);
			} else if (phoneStudentMO.getType().equals("2")) { //家长
				btn_add_parent.setVisibility(View.VISIBLE);
				btn_add_student.setVisibility(View.GONE);

			}
			linearLayout.addView(student_view);
		}

	}
	// Tapped rows (index and view) whose confirm request has not taken them yet, in tap order.
	ConcurrentLinkedQueue<Object[]> tappedRows = new ConcurrentLinkedQueue<Object[]>();
	// Views of the rows whose request has been sent, for Update to remove in the same order.
	ConcurrentLinkedQueue<View> sentRows = new ConcurrentLinkedQueue<View>();
	private void initParent(LinearLayout linearLayout,
			PhoneContactsModel phoneContactsModel) {
		for (int i = 0; i < phoneContactsModel.getParentList().size(); i++) {
			final int index=i;
			final PhoneParentsMO phoenParentsMO = phoneContactsModel.getParentList().get(i);
			final View parents_view = LayoutInflater.from(TestContactsInitListActivity.this).inflate(R.layout.contacts_header_parents_view, null);
			TextView catalog = (TextView) parents_view.findViewById(R.id.catalog);
			if (i==0) {
				catalog.setText("为您识别出新家长");
			}else {
				catalog.setVisibility(View.GONE);
			}
			final TextView name = (TextView) parents_view.findViewById(R.id.contacts_name);
			final TextView phone_number = (TextView) parents_view.findViewById(R.id.phone_number);
			final Button btn_add_parent = (Button) parents_view.findViewById(R.id.btn_add_parent);
			final Button btn_add_student = (Button) parents_view.findViewById(R.id.btn_add_student);
			final Button add_ignore = (Button) parents_view.findViewById(R.id.add_ignore);
			name.setText(phoenParentsMO.getParentName());
			phone_number.setText(phoenParentsMO.getParentPhone());
			if (phoenParentsMO.getIsAdd()==2) {
				btn_add_parent.setBackgroundResource(R.drawable.added);
				btn_add_parent.setText("已加家长");
				btn_add_parent.setEnabled(false);
			}
			if (phoenParentsMO.getType().equals("1")) { //学生
				btn_add_parent.setVisibility(View.GONE);
				btn_add_student.setVisibility(View.VISIBLE);
			} else if (phoenParentsMO.getType().equals("2")) { //家长
				btn_add_parent.setVisibility(View.VISIBLE);
				btn_add_student.setVisibility(View.GONE);
			}

			btn_add_parent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_add_parent.setBackgroundResource(R.drawable.added);
					btn_add_parent.setText("已加家长");
					btn_add_parent.setEnabled(false);
					add_ignore.setVisibility(View.INVISIBLE);
					tappedRows.add(new Object[] { index, parents_view });
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_PARENT,0,false);
					asyncLoadReload.execute(1);
				}
			});

			add_ignore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tappedRows.add(new Object[] { index, parents_view });
					add_ignore.setEnabled(false);
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_PARENT,1,false);
					asyncLoadReload.execute(1);
				}
			});

			linearLayout.addView(parents_view);
		}
	}
	/**
	 * -1 means no row is pending. Each field is set by getData from the earliest tapped row and
	 * reset in Update after a successful confirm.
	 */
	int indexPostionPAS=-1,indexPostionP=-1,indexPostionS=-1;

	/** Takes the earliest tapped row: returns its index and hands its view on to Update. */
	private int takeTappedRow() {
		Object[] row = tappedRows.poll();
		sentRows.add((View) row[1]);
		return (Integer) row[0];
	}
	private void initStudentAndParent(LinearLayout linearLayout,
			PhoneContactsModel phoneContactsModel) {
		for (int i = 0; i < phoneContactsModel.getStudentAndParentList().size(); i++) {
			final int index=i;
			final PhoneStudentAndParentMO phoneStudentAndParentMO = phoneContactsModel.getStudentAndParentList().get(i);
			final View pa_st_view = LayoutInflater.from(TestContactsInitListActivity.this).inflate(R.layout.contacts_header_pa_st_view, null);
			TextView txt_sap_student_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_student_name);
			TextView txt_sap_parent_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_parent_name);
			TextView catalog = (TextView) pa_st_view.findViewById(R.id.catalog_student_and_parent);
			final Button add_ignore = (Button) pa_st_view.findViewById(R.id.add_ignore);
			final Button add_parent_sap = (Button) pa_st_view.findViewById(R.id.add_parent_sap);
			if (phoneStudentAndParentMO.getIsAdd()==2) {
				add_parent_sap.setBackgroundResource(R.drawable.added);
				add_parent_sap.setText("已加为学生家长");
				add_parent_sap.setEnabled(false);
			}
			if (phoneStudentAndParentMO.getIsAdd()!=2) {
				add_parent_sap.setText("匹配为学生家长");
				add_parent_sap.setBackgroundResource(R.drawable.bg_add_student_and_parent);
			}
			if (i==0) {
				catalog.setText("为您识别出新匹配家长学生");
			}else {
				catalog.setVisibility(View.GONE);
			}
			txt_sap_student_name.setText(phoneStudentAndParentMO.getStudentName());
			txt_sap_parent_name.setText(phoneStudentAndParentMO.getParentName());
			add_parent_sap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					add_parent_sap.setBackgroundResource(R.drawable.added);
					add_parent_sap.setText("已加为学生家长");
					add_parent_sap.setEnabled(false);
					add_ignore.setVisibility(View.INVISIBLE);
					tappedRows.add(new Object[] { index, pa_st_view });
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_STUDENT_AND_PARENT,0,false);
					asyncLoadReload.execute(1);
				}
			});
			add_ignore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tappedRows.add(new Object[] { index, pa_st_view });
					add_ignore.setEnabled(false);
					AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this, TestContactsInitListActivity.this, UPDATE_STUDENT_AND_PARENT,1,false);
					asyncLoadReload.execute(1);
				}
			});
			linearLayout.addView(pa_st_view);
		}
	}
	/**
	 * Builds the add-all request. Students and parents go in as single-sided records, and each
	 * matched pair goes in as one record carrying both sides.
	 */
	private ConfirmMatchs getAllList(){
		ConfirmMatchs cm=new ConfirmMatchs();
		ConfirmMatchsContont cmc=new ConfirmMatchsContont();
		ArrayList<StudentAndParent> list =new ArrayList<StudentAndParent>();
		for (PhoneStudentMO student : phoneContacts.getStudentList()) {
			StudentAndParent model=new StudentAndParent();
			model.setStudentName(student.getStudentName());
			model.setStudentPhone(student.getStudentPhone());
			model.setStudentType(ContactsTypeEnum.STUDNET.getValName());
			list.add(model);
		}
		for (PhoneParentsMO parent : phoneContacts.getParentList()) {
			StudentAndParent model=new StudentAndParent();
			model.setParentName(parent.getParentName());
			model.setParentPhone(parent.getParentPhone());
			model.setParentType(ContactsTypeEnum.PARENT.getValName());
			list.add(model);
		}
		for (PhoneStudentAndParentMO sAndP : phoneContacts.getStudentAndParentList()) {
			StudentAndParent model=new StudentAndParent();
			model.setParentName(sAndP.getParentName());
			model.setParentPhone(sAndP.getParentPhone());
			model.setParentType(ContactsTypeEnum.PARENT.getValName());
			model.setStudentName(sAndP.getStudentName());
			model.setStudentPhone(sAndP.getStudentPhone());
			model.setStudentType(ContactsTypeEnum.STUDNET.getValName());
			list.add(model);
		}
		cmc.setStudentAndParentMOList(list);
		cmc.setUserPhone(AppContext.getInstance().getLoginInfo().getAccount());
		cm.setUnUserMO(cmc);
		return cm;
	}
	/**
	 * Appends every parent and every student. A matched pair whose isAdd is 0 adds both of its
	 * people.
	 */
	private List<FriendSortModel> addInvitePerson(List<FriendSortModel>list) {
		List<PhoneParentsMO> parentList = phoneContacts.getParentList();
		List<PhoneStudentMO> studentList = phoneContacts.getStudentList();
		List<PhoneStudentAndParentMO> studentAndParentList = phoneContacts.getStudentAndParentList();
		for (PhoneParentsMO mo : parentList) {
			FriendMO fm= new FriendMO();
			fm.setPhone(mo.getParentPhone());
			fm.setFriendName(mo.getParentName());
			FriendSortModel fsm = new FriendSortModel(fm);
			list.add(fsm);
		}
		for (PhoneStudentMO mo : studentList) {
			FriendMO fm = new FriendMO();
			fm.setPhone(mo.getStudentPhone());
			fm.setFriendName(mo.getStudentName());
			FriendSortModel fsm = new FriendSortModel(fm);
			list.add(fsm);
		}
		for (PhoneStudentAndParentMO sap : studentAndParentList) {
			if(sap.getIsAdd() == 0){
				FriendMO fm= new FriendMO();
				fm.setPhone(sap.getParentPhone());
				fm.setFriendName(sap.getParentName());
				FriendSortModel fsm = new FriendSortModel(fm);
				list.add(fsm);
				FriendMO fm2 = new FriendMO();
				fm2.setPhone(sap.getStudentPhone());
				fm2.setFriendName(sap.getStudentName());
				FriendSortModel fsm2 = new FriendSortModel(fm2);
				list.add(fsm2);
			} else {
				// Counts the phoneNums entries that differ from this phone. If the count equals
				// the size, the phone is not among them. Example: three numbers, none equal, gives
				// 3 == 3, so the person is invited. A null phone keeps the count at 0, so it
				// passes only when phoneNums is empty.
				int difs = 0;
				int difp = 0;
				for (String fsm : phoneNums) {
					if(sap.getParentPhone()!=null){
						if(!sap.getParentPhone().equals(fsm)){
							difp++;
						}
					}
					if(sap.getStudentPhone()!=null){
						if(!sap.getStudentPhone().equals(fsm)){
							difs++;
						}
					}
				}
				if(difs == phoneNums.size()){
					FriendMO fm2 = new FriendMO();
					fm2.setPhone(sap.getStudentPhone());
					fm2.setFriendName(sap.getStudentName());
					FriendSortModel fsm2 = new FriendSortModel(fm2);
					list.add(fsm2);
				}
				if(difp == phoneNums.size()){
					FriendMO fm= new FriendMO();
					fm.setPhone(sap.getParentPhone());
					fm.setFriendName(sap.getParentName());
					FriendSortModel fsm = new FriendSortModel(fm);
					list.add(fsm);
				}
			}
		}
		return list;
	}
	private String errorMess;
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared on every run so that a failure from an earlier action does not reach Update.
		errorMess=null;
		switch (action) {
		case REILOAD_LOCAT:
			// When the reload succeeds, Update chains an INITCONTACTS load that uploads the phone book
			// again.
			phoneContacts=AppContext.getInstance().initContacts("",true);
			if (phoneContacts.isSuccess()) {
				if (queryType.equals("0")) {
					isShowAddAll=UnitTool.isShow(TestContactsInitListActivity.this,phoneContacts,oldPhoneContacts);
				}
			}else {
				errorMess=phoneContacts.getDesc();
			}
			break;
		case UPDATE_PARENT:
			// whatRefresh 1 is an ignore and 0 is an add.
			boolean isParentDelete=whatRefresh==1?true:false;
			indexPostionP=takeTappedRow();
			String inputJson3=getInputJson(ContactsTypeEnum.PARENT,isParentDelete);
			// getInputJson returns "" when building the request fails, for example when a reload
			// has made the list shorter than the index. In that case no request is sent and Update
			// treats the action as a success.
			if (!StringUtils.isEmpty(inputJson3)) {
				NoDataModel model3=appContext.confirmMatch(inputJson3);
				if (!model3.isSuccess()) {
					errorMess=model3.getDesc();
				}
			}
			break;
		case UPDATE_STUDENT:
			boolean isStudentDelete=whatRefresh==1?true:false;
			indexPostionS=takeTappedRow();
			String inputJson2=getInputJson(ContactsTypeEnum.STUDNET,isStudentDelete);
			if (!StringUtils.isEmpty(inputJson2)) {
				NoDataModel model2=appContext.confirmMatch(inputJson2);
				if (!model2.isSuccess()) {
					errorMess=model2.getDesc();
				}
			}
			break;
		case UPDATE_STUDENT_AND_PARENT:
			boolean isParentStudentDelete=whatRefresh==1?true:false;
			indexPostionPAS=takeTappedRow();
			String inputJson1=getInputJson(ContactsTypeEnum.STUDNETANDPARENT,isParentStudentDelete);
			if (!StringUtils.isEmpty(inputJson1)) {
				NoDataModel model1 = appContext.confirmMatch(inputJson1);
				if (!model1.isSuccess()) {
					errorMess=model1.getDesc();
				}
			}
			break;
		case UPDATE_UNKNOWN:
			String inputJson4=getInputJson(ContactsTypeEnum.UNKNOWN,false);
			NoDataModel model4=appContext.confirmMatch(inputJson4);
			if (model4.isSuccess()) {
				// The type chosen in the adapter is written into the row the adapter reports, so
				// the next notifyDataSetChanged draws that row as added.
				unknownSortModels.get(contactsSortAdapter.getInitPosition()).setIsAdd(contactsSortAdapter.getInitType());
			}else {
				errorMess=model4.getDesc();
			}
			break;
		case AsyncCfg.INITCONTACTS:
			// The stored result is fetched before the upload, so isShow gets both the earlier
			// result and the fresh one.
			oldPhoneContacts= AppContext.getInstance().initContacts(null,true);
			if (!isFirstInit) {
				// On a first import, initFirst has already filled localContacts. On a first import
				// the list is reused; otherwise it is read again here.
				localContacts=ContactsUtils.phoneContacts(TestContactsInitListActivity.this);
			}
			// A null contact list is uploaded as an empty JSON array.
			String infoJson = JSONObject.toJSONString(localContacts==null?new ArrayList<LocalContacts>():localContacts);
			phoneContacts= AppContext.getInstance().initContacts(infoJson,false);
			if (phoneContacts.isSuccess()) {
				if (queryType.equals("0")) {
					isShowAddAll=UnitTool.isShow(TestContactsInitListActivity.this,phoneContacts,oldPhoneContacts);
				}
			}else {
				errorMess=phoneContacts.getDesc();
			}
			break;
		default:
			break;
		}



	}
	@Override
	public void Update(int action,int whatRefresh) {
		// The row this confirm request was sent for, failed or not.
		View sentRow = action == UPDATE_PARENT || action == UPDATE_STUDENT
				|| action == UPDATE_STUDENT_AND_PARENT ? sentRows.poll() : null;
		if (errorMess!=null) {
			// Only this exact server message switches to the no-network layout. Any other failure
			// shows just a toast, and on failure no row is removed.
			if (errorMess.equals("您的手机网络不太顺畅")) {
				contact_list_view.setVisibility(View.GONE);
				first_init_layout.setVisibility(View.GONE);
				no_network_layout.setVisibility(View.VISIBLE);
			}else {
				ToastUtils.showToast(TestContactsInitListActivity.this, errorMess);
			}
		}else {
			switch (action) {
			case UPDATE_PARENT:
				indexPostionP=-1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_STUDENT:
				indexPostionS=-1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_STUDENT_AND_PARENT:
				indexPostionPAS=-1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_UNKNOWN:
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case  REILOAD_LOCAT:
				// After the reload the screen is redrawn and an INITCONTACTS load then uploads the phone
				// book again.
				uploadViewAfterInit();
				new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,false).execute(1);
				break;
			case  AsyncCfg.INITCONTACTS:
				uploadViewAfterInit();
				break;
			default:
				break;
			}
		}
	}
	private ArrayList<String>phoneNums=new ArrayList<String>();
	private void initHeaderView() {
		LinearLayout back_left=(LinearLayout)findViewById(R.id.back_left);
		back_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		detail_title=(TextView)findViewById(R.id.detail_title);
		detail_title.setText("手机通讯录添加学生家长");
		LinearLayout layout_titlebar_publish = (LinearLayout) findViewById(R.id.img_right);
		layout_titlebar_publish.setVisibility(View.INVISIBLE);
	}
	private void removeView(View go_view){
		// Only rows in the header container are removed. The unknown-contacts list rows are
		// managed by the adapter.
		contact_header_view.removeView(go_view);
	}
	/**
	 * Shows the one-tap-add banner only when the recount finds at least one student or parent.
	 * Example: 3 students and 2 parents give "系统自动为您新识别出3位学生,2位家长,试试一键添加吧~".
	 */
	private void showAddAllView(boolean b){
		if (b) {
			StringBuilder recevicers = new StringBuilder();
			recevicers.append("系统自动为您新识别出");
			getStudentAndParentNum();
			if(studentNum != 0){
				recevicers.append(studentNum + "位学生");
			}
			if(parentNum != 0){
				if(studentNum != 0){
					recevicers.append(","+parentNum+"位家长");
				} else {
					recevicers.append(parentNum + "位家长");
				}
			}
			recevicers.append(",试试一键添加吧~");
			information_header_view_content_tv.setText(recevicers.toString());
			information_father.setVisibility(View.VISIBLE);
			if (studentNum==0&&parentNum==0) {
				information_father.setVisibility(View.GONE);
			}else {
				information_father.setVisibility(View.VISIBLE);
			}
		}else {
			information_father.setVisibility(View.GONE);
		}
	}
	/**
	 * Uses the same rules as addInvitePerson, so the banner counts match the number of people
	 * offered for invitation. Example: 2 students, 1 parent and one pair with isAdd 0 give
	 * studentNum 3 and parentNum 2.
	 */
	private void getStudentAndParentNum() {
		studentNum=phoneContacts.getStudentList().size();
		parentNum = phoneContacts.getParentList().size();
		for (PhoneStudentAndParentMO psap : phoneContacts.getStudentAndParentList()) {
			if (psap.getIsAdd() == 0) {
				studentNum++;
				parentNum++;
			}else {
				int difs = 0;
				int difp = 0;
				for (String fsm : phoneNums) {
					if(psap.getParentPhone()!=null){
						if(!psap.getParentPhone().equals(fsm)){
							difp++;
						}
					}
					if(psap.getStudentPhone()!=null){
						if(!psap.getStudentPhone().equals(fsm)){
							difs++;
						}
					}
				}
				if(difs == phoneNums.size()){
					studentNum++;
				}
				if(difp == phoneNums.size()){
					parentNum++;
				}
			}
		}

	}
	/**
	 * Builds the JSON for one confirm request from the index getData took from the tapped row. A
	 * matched pair produces two records, parent first, then student. Any exception, such as an
	 * index past the end of a list that a reload has made shorter, is caught and "" is returned.
	 */
	private String getInputJson(ContactsTypeEnum contactsTypeEnum,boolean isDeleted) {

		ArrayList<ConfimUploadModel> list=new ArrayList<ConfimUploadModel>();
		ConfimUploadModel model = new ConfimUploadModel();
		String inputJson = "";
		try {
			if (contactsTypeEnum==ContactsTypeEnum.STUDNETANDPARENT) {
				model.setType(ContactsTypeEnum.PARENT.getValue()+"");
				model.setName(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getParentName());
				model.setPhone(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getParentPhone());
				model.setDeleted(isDeleted?"2":"0");
				list.add(model);
				ConfimUploadModel model1 = new ConfimUploadModel();
				model1.setType(ContactsTypeEnum.STUDNET.getValue()+"");
				model1.setName(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getStudentName());
				model1.setPhone(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getStudentPhone());
				model1.setDeleted(isDeleted?"2":"0");
				list.add(model1);
			}else if (contactsTypeEnum==ContactsTypeEnum.STUDNET) {
				model.setType(ContactsTypeEnum.STUDNET.getValue()+"");
				model.setName(phoneContacts.getStudentList().get(indexPostionS).getStudentName());
				model.setPhone(phoneContacts.getStudentList().get(indexPostionS).getStudentPhone());
				model.setDeleted(isDeleted?"2":"0");
				list.add(model);
			}else if (contactsTypeEnum==ContactsTypeEnum.PARENT) {
				model.setType(ContactsTypeEnum.PARENT.getValue()+"");
				model.setName(phoneContacts.getParentList().get(indexPostionP).getParentName());
				model.setPhone(phoneContacts.getParentList().get(indexPostionP).getParentPhone());
				model.setDeleted(isDeleted?"2":"0");
				list.add(model);
			}else {
				// For the unknown list, the type and the row come from the adapter's current
				// selection, and the record is always sent as an add.
				model.setType(contactsSortAdapter.getInitType()+"");
				model.setName(unknownSortModels.get(contactsSortAdapter.getInitPosition()).getName());
				model.setPhone(unknownSortModels.get(contactsSortAdapter.getInitPosition()).getPhone());
				model.setDeleted("0");
				list.add(model);
			}
			inputJson = JSONObject.toJSONString(list);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputJson;
	}
	/**
	 * Rebuilds everything from the latest phoneContacts: the banner, the sorted unknown list and
	 * the header rows. The new list is handed to the adapter.
	 */
	private void uploadViewAfterInit() {
		showAddAllView(isShowAddAll);
		contact_list = phoneContacts.getUnknownList();
		unknownSortModels = new ArrayList<UnknownSortModel>();
		if(!contact_list.isEmpty()){
			for(PhoneUnknownMO model : contact_list){
				UnknownSortModel unknownSortModel = new UnknownSortModel(model);
				unknownSortModels.add(unknownSortModel);
			}
			if (unknownSortModels != null) {
				if (unknownSortModels.size() > 0) {
					UnknownComparator unknownComparator = new UnknownComparator();
					Collections.sort(unknownSortModels, unknownComparator);
				}
			}
		}
		initContactsHeaderView(contact_header_view, phoneContacts);
		contactsSortAdapter.setList(unknownSortModels);
		contactsSortAdapter.notifyDataSetChanged();
		if (isFirstInit) {
			init_state_text.setText("导入完成");
			// The "导入完成" text stays on screen for 200 ms. Then the contacts are marked as imported
			// and the list replaces the progress layout.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AppContext.getInstance().setIsInitedContacts("true");
					contact_list_view.setVisibility(View.VISIBLE);
					first_init_layout.setVisibility(View.GONE);
					no_network_layout.setVisibility(View.GONE);
				}
			}, 200);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case REQUEST_FOR_SEARCH:

			// The search view was hidden when search opened. It is shown again here and the list
			// reloads, whatever resultCode was returned.
			contact_search_view.setVisibility(View.VISIBLE);
			AsyncLoad asyncLoadReload=new AsyncLoad(TestContactsInitListActivity.this,TestContactsInitListActivity.this,AsyncCfg.INITCONTACTS,0,false);
			asyncLoadReload.execute(1);
			break;
		default:
			break;
		}
	}
}
