/*
 * Shows a sorted, letter-indexed pull-to-refresh list of student and parent contacts, behind a
 * first-time setup screen that uploads the phone book. Each AsyncLoad is built with this fragment
 * as its TaskListener, an action code and a whatRefresh value. getData does the fetch or upload
 * for that action and stores the outcome in errorMesses, and Update takes that outcome and changes
 * the views. FIRST_LOAD and QUERYCONTACTS fill friendSortModels for the list. INITCONTACTS sends
 * the phone book and fills phoneContacts, which drives the suggestion banner and the header rows
 * for adding or ignoring matched people. A tapped header row goes through tappedRows to getData
 * and then, through sentRows, to Update, which removes it and reloads.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.DialogUtils.DialogCallback;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.ContactsSideBar;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.LocalContacts;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ContactsUtils;
import com.elbevia.teacher.common.FriendComparator;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsynOperationHelp;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ContactsSortAllAdapter;
import com.elbevia.teacher.util.ConfimUploadModel;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.Friend.PhoneParentsMO;
import com.elbevia.teacher.util.Friend.PhoneStudentAndParentMO;
import com.elbevia.teacher.util.Friend.PhoneStudentMO;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatch;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatchs;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatchsContont;
import com.elbevia.teacher.util.NoNetwork.StudentAndParent;
import com.elbevia.teacher.utils.UnitTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Both callbacks switch on the same action codes, the AsyncCfg ones and the negative ones below,
 * and within an action whatRefresh picks a variant.
 */
public class MaContactsFragment extends Fragment implements  AsyncLoad.TaskListener{

	/**
	 * Request code that onActivityResult treats like REQUEST_FOR_DETAIL: on RESULT_OK it reloads
	 * the list, and on the all tab it also runs INITCONTACTS.
	 */
	public static final int GOTO_SHARE_APP = 1;
	
	public static final int REQUEST_FOR_SHARE = 2;
	/**
	 * Request codes for the screens started here, matched in onActivityResult: SEARCH brings the
	 * search bar back, REFLUSH and DETAIL reload only on RESULT_OK, and INIT reloads whatever the
	 * result.
	 */
	public static final int REQUEST_FOR_SEARCH = 3;
	public static final int REQUEST_FOR_REFLUSH = 4;
	public static final int REQUEST_FOR_INIT = 5;
	public static final int REQUEST_FOR_DETAIL = 6;
	
	/**
	 * Negative, so they stay apart from the positive action codes INITCONTACTS, QUERYCONTACTS and SEND_MSG_BY_MAIL_LIST handled in the
	 * same switches.
	 */
	public static final int FIRST_LOAD = -110;
	public static final int UPDATE_STUDENT_AND_PARENT = -198;
	public static final int UPDATE_STUDENT = -199;
	public static final int UPDATE_PARENT = -200;
	public static final int UPDATE_UNKNOWN = -201;

	/**
	 * Static, so every instance shares it and other classes can read it. It is set true once an
	 * init or list load succeeds, and set false by onResume when the stored init flag is not
	 * "true".
	 */
	public static boolean haveContacts = false;
	private Button contacts_init_btn;
	private LinearLayout top_txt_layout;
	private ProgressBar init_progress;
	private LinearLayout init_progress_layout;
	private TextView init_progress_state;
	/**
	 * Tab filter sent with every query: "0" all, "1" students, "2" parents, set by the radio
	 * group. Several places compare it to "0" to decide whether INITCONTACTS must run as well,
	 * because only the all tab shows the header rows.
	 */
	private String queryType = "0";
	/**
	 * Not reassigned anywhere in this class, so each query here passes the empty keyword.
	 */
	private String queryKeyword = "";
	/**
	 * Result of the latest INITCONTACTS load. The banner counts, the header rows, getAllList,
	 * addInvitePerson and getInputJson all read it, so a header row's stored index only has
	 * meaning against the phoneContacts that row was built from.
	 */
	private PhoneContactsModel phoneContacts = new PhoneContactsModel();
	/**
	 * Result of initContacts(null, true), read at the start of each INITCONTACTS load.
	 * UnitTool.isShow compares it with the new phoneContacts to decide isShowAddAll.
	 */
	private PhoneContactsModel oldPhoneContacts = new PhoneContactsModel();
	/**
	 *mainteachernew_contacts
	 * */
	private RadioButton rad_btn_all;
	private RadioButton rad_btn_student;
	private RadioButton rad_btn_parent;
	private RadioGroup contacts_group;
	private TextView txt_left;
	private ImageView img_right;
	private LinearLayout contact_header_view;
	private LinearLayout add_phone_contacts;
	private LinearLayout share_install_lila;
	private LinearLayout contact_nothing_view;
	
	private FrameLayout contact_search_view;
	private TextView quick_go_ahead;
	private PullToRefreshListView contact_list_view;
	private ContactsSortAllAdapter contactsSortAdapter;
	private ContactsSideBar contacts_siadebar;
	private TextView contacts_siadebar_dialog;
	private View contact_list_header_view;
	private RelativeLayout mainteachernew_contacts;
	private FrameLayout contacts_frla_view;
	//headerView上面的提示语
	private TextView contacts_invitation_txt;
	private TextView quick_go_ahead_title;
	private RelativeLayout main_normal_header;
	private LinearLayout main_contacts_header;
	//新添相关信息
	private View information_father;
	private TextView information_header_view_content_tv;
	private Button information_header_view_add_btn;
	private ImageView information_header_view_delete_iv;
	// Tapped rows (index and view) whose load has not taken them yet, in tap order.
	ConcurrentLinkedQueue<Object[]> tappedRows = new ConcurrentLinkedQueue<Object[]>();
	// Views of the rows whose operation getData has queued, for Update to remove in the same order.
	ConcurrentLinkedQueue<View> sentRows = new ConcurrentLinkedQueue<View>();
	/**非Headerview上面的字段*/
	
	private boolean isShowAddAll;
	/**
	 * Rows the adapter shows. getData replaces the reference with a freshly built list instead of
	 * editing this one, and updateAfterQuery sorts it and hands it to the adapter with setList.
	 * The intents and the phone-number list read whatever list is current.
	 */
	private List<FriendSortModel> friendSortModels;
	/**
	 * Raw FriendMO list from the last successful query, from which friendSortModels is built.
	 */
	private List<FriendMO> contact_list = new ArrayList<FriendMO>();
	/**
	 * Phone book read by ContactsUtils.phoneContacts, or null when it could not be read. The init
	 * button fills it on the UI thread, so the INITCONTACTS load with whatRefresh 3 can reuse it.
	 */
	private List<LocalContacts> localContacts = new ArrayList<LocalContacts>();
	private FriendComparator friendComparator;
	/**
	 * Root view from onCreateView. Every lookup in initView and initContactsView goes through it,
	 * so those must run after onCreateView.
	 */
	private View fatherView;
	/**
	 * The outcome of the latest getData for each action, taken once by Update.
	 */
	private final Map<Integer, String> errorMesses = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Only inflates and keeps the root. onActivityCreated does the view lookups and listener
	 * wiring through fatherView.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 fatherView = inflater.inflate(R.layout.contacts_init_list, container, false);
		
		return fatherView;
	}		
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs first. It finds contact_header_view and both headers, which the branch
		// below switches, and it wires the list, the tabs and the search bar.
		initView();
		initContactsView();
		String isInited = AppContext.getInstance().isInitedContacts();
		// A null flag becomes the string "null", so the equals below does not throw and the
		// fragment stays on the setup screen that initContactsView has just shown.
		isInited = isInited == null ? "null" : AppContext.getInstance().isInitedContacts();
		//如果通讯录已经被初始化了
		if(isInited.equals("true")){
			haveContacts = true;
			contact_header_view.setVisibility(View.VISIBLE);
			mainteachernew_contacts.setVisibility(View.GONE);
			contacts_frla_view.setVisibility(View.VISIBLE);
			main_normal_header.setVisibility(View.GONE);
			main_contacts_header.setVisibility(View.VISIBLE);
			// whatRefresh 2 is passed on. Update answers FIRST_LOAD by starting QUERYCONTACTS with
			// whatRefresh 2, which completes the pull-to-refresh state.
			new AsyncLoad(getActivity(), MaContactsFragment.this, FIRST_LOAD, 2,false).execute(1);
		}
	}
	
	
	private void initContactsView() {
		contacts_frla_view = (FrameLayout) fatherView.findViewById(R.id.contacts_frla_view);
		mainteachernew_contacts = (RelativeLayout) fatherView.findViewById(R.id.mainteachernew_contacts);
		// The setup screen is shown and the list frame is hidden by default. onActivityCreated and
		// later loads swap them once contacts are initialised.
		contacts_frla_view.setVisibility(View.GONE);
		mainteachernew_contacts.setVisibility(View.VISIBLE);
		contacts_init_btn = (Button) fatherView.findViewById(R.id.contacts_init_btn);
		top_txt_layout = (LinearLayout) fatherView.findViewById(R.id.top_txt_layout);
		init_progress = (ProgressBar) fatherView.findViewById(R.id.init_progress);
		init_progress_layout = (LinearLayout) fatherView.findViewById(R.id.init_progress_layout);
		init_progress_state = (TextView) fatherView.findViewById(R.id.init_progress_state);
		contacts_init_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the progress layout here is what Update later checks to tell that an
				// INITCONTACTS result belongs to this first-time path.
				showLoading(getActivity().getResources().getString(R.string.contacts_loading1));
				// SEND_MSG_BY_MAIL_LIST starts now. The phone book is then read on this thread before the INITCONTACTS load
				// is queued.
				new AsyncLoad(getActivity(), MaContactsFragment.this,AsyncCfg.SEND_MSG_BY_MAIL_LIST , 0,false).execute(1);
				/*读取手机通讯录*/
				localContacts = ContactsUtils.phoneContacts(getActivity());
				// No readable phone book skips the INITCONTACTS upload and goes straight to the list view
				// with an empty query result.
				if(localContacts == null){
					hideLoading();
					contact_header_view.setVisibility(View.VISIBLE);
					mainteachernew_contacts.setVisibility(View.GONE);
					contacts_frla_view.setVisibility(View.VISIBLE);
					main_normal_header.setVisibility(View.GONE);
					main_contacts_header.setVisibility(View.VISIBLE);
					updateAfterQuery(0);
					return;
				}else{
						// After 300 ms the loading text changes and INITCONTACTS runs with whatRefresh 3,
						// reusing the localContacts just read.
						new Handler().postDelayed(new Runnable() {
				            public void run() {
				            	showLoading(getActivity().getResources().getString(R.string.contacts_loading2));
								new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 3,false).execute(1);
				            }
				        }, 300);
						
				}
			}
		});
	}
	
	
	
	private void initView() {
		main_normal_header = (RelativeLayout) fatherView.findViewById(R.id.main_normal_header);
		main_contacts_header = (LinearLayout) fatherView.findViewById(R.id.main_contacts_header);
		contacts_siadebar = (ContactsSideBar) fatherView.findViewById(R.id.contacts_siadebar);
		contacts_siadebar_dialog = (TextView) fatherView.findViewById(R.id.contacts_siadebar_dialog);
		// The sidebar shows the touched letter in this dialog view.
		contacts_siadebar.setTextView(contacts_siadebar_dialog);
		// Inflated with no parent and added to the list as a header, so the invite entry, the
		// banner, the empty view and the matched-contact rows all scroll with the list.
		contact_list_header_view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_list_header_view, null);
		contacts_invitation_txt = (TextView) contact_list_header_view.findViewById(R.id.contacts_invitation_txt);
		share_install_lila = (LinearLayout) contact_list_header_view.findViewById(R.id.share_install_lila);
		add_phone_contacts = (LinearLayout) contact_list_header_view.findViewById(R.id.add_phone_contacts);
		
		contact_header_view = (LinearLayout) contact_list_header_view.findViewById(R.id.contact_header_view);
		contact_nothing_view = (LinearLayout) contact_list_header_view.findViewById(R.id.contact_nothing_view);
		quick_go_ahead_title = (TextView) contact_list_header_view.findViewById(R.id.quick_go_ahead_title);
		quick_go_ahead = (TextView) contact_list_header_view.findViewById(R.id.quick_go_ahead);
		//新添信息框
		information_father = contact_list_header_view.findViewById(R.id.information_father);
		information_header_view_content_tv = (TextView) contact_list_header_view.findViewById(R.id.information_header_view_content_tv);
		information_header_view_add_btn = (Button) contact_list_header_view.findViewById(R.id.information_header_view_add_btn);
		information_header_view_delete_iv = (ImageView) contact_list_header_view.findViewById(R.id.information_header_view_delete_iv);
		// Adds every suggested person at once. getAllList packages all three phoneContacts lists
		// for AsynOperationHelp, then the banner and the header rows are removed and a dialog
		// offers to invite them or to keep adding. The counts in the message are the ones
		// getStudentAndParentNum left when the banner was last shown, since showAddAllView(false)
		// does not recount.
		information_header_view_add_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConfirmMatchs cfms = getAllList();
				AsynOperationHelp.getInstance().addOperation(cfms);
				isShowAddAll = false;
				showAddAllView(isShowAddAll);
				contact_header_view.removeAllViews();
				StringBuilder recevicers = new StringBuilder();
				recevicers.append("恭喜你成功添加");
				
				// Worked case: studentNum 2 and parentNum 0 give only the student part. 2 and 3
				// give both parts joined by a comma. parentNum alone gives the parent part with no
				// comma.
				if(studentNum != 0)
					recevicers.append(studentNum + "名学生");
				
				if(parentNum !=0){
					if(studentNum != 0)
						recevicers.append("," + parentNum +"名家长");
					else
						recevicers.append(parentNum +"名家长");
				}
				recevicers.append(",立刻邀请学生/家长安装，即可参与飞弹领取补贴活动");
				DialogUtils.customDialog(getActivity(), "", "立即邀请", "继续添加", recevicers.toString(), new DialogCallback() {
					@Override
					public void PositiveButton(int i) {
						System.out.println("ql_i:"+i);
						switch (i) {
						// Invite: addInvitePerson builds the recipients from phoneContacts, and
						// they go serialized to SendMessActivity. The reload uses whatRefresh 0,
						// so it leaves the pull-to-refresh state alone.
						case DialogInterface.BUTTON_POSITIVE:
							List<FriendSortModel> getContactsList = new ArrayList<FriendSortModel>();
							getContactsList = addInvitePerson(getContactsList);
							Intent intent = new Intent(getActivity(),SendMessActivity.class);  
					        Bundle bundle = new Bundle();  
					        bundle.putSerializable("friendSortModels",(Serializable)getContactsList);
					        intent.putExtras(bundle);
							startActivity(intent);
							new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 0,false).execute(1);
							if(queryType.equals("0")){
								new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
							}
							break;
						// Keep adding: opens the manual init list with the current list's phone
						// numbers. It is started without a request code, so onActivityResult does
						// not reload on return.
						case DialogInterface.BUTTON_NEGATIVE:
							Intent intent_add = new Intent(getActivity(),TestContactsInitListActivity.class);
							intent_add.putStringArrayListExtra("phoneNums", getPhoneNums());
							intent_add.putExtra("queryType", queryType);
							intent_add.putExtra("isReload", true);
							startActivity(intent_add);
							break;
						}
					}
				}, false, true);
			}
		});
		// Closing the banner records the choice through UnitTool.setGoneKey and hides it.
		// isShowAddAll stays false until the next INITCONTACTS on the all tab recomputes it.
		information_header_view_delete_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowAddAll = false;
				UnitTool.setGoneKey(getActivity(), true);
				showAddAllView(isShowAddAll);
			}
		});
		// This entry in the empty view and the header's add entry below both open the manual init
		// list for REQUEST_FOR_INIT. Returning from it reloads the list and, on the all tab, the
		// header rows.
		quick_go_ahead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),TestContactsInitListActivity.class);
				intent.putExtra("phoneContacts", phoneContacts);
				intent.putExtra("queryType", queryType);
				intent.putStringArrayListExtra("phoneNums", getPhoneNums());
				intent.putExtra("isReload", true);
				startActivityForResult(intent, REQUEST_FOR_INIT);
			}
		});
		contact_list_view = (PullToRefreshListView) fatherView.findViewById(R.id.contact_list_view);
		friendSortModels = new ArrayList<FriendSortModel>();
		contactsSortAdapter = new ContactsSortAllAdapter(getActivity(), friendSortModels,MaContactsFragment.this);
		// Because the list carries headers, adapter positions must be offset by
		// getHeaderViewsCount, as the sidebar listener does.
		contact_list_view.addHeaderView(contact_list_header_view);
		contact_list_view.setAdapter(contactsSortAdapter);
		// Every pull-to-refresh reloads the list with whatRefresh 2. On the "all" tab it also
		// re-runs INITCONTACTS, which rebuilds the banner and the header rows.
		contact_list_view.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
				if(queryType.equals("0")){
					new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
				}
			}
		});
		img_right = (ImageView) fatherView.findViewById(R.id.img_right);
		txt_left = (TextView) fatherView.findViewById(R.id.txt_left);
		// Hands the current friendSortModels, serialized, to the multi-choice screen. A RESULT_OK
		// there reloads through REQUEST_FOR_REFLUSH.
		txt_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ContactsMulChoiceActivity.class);  
		        Bundle bundle = new Bundle();  
		        bundle.putSerializable("friendSortModels",(Serializable) friendSortModels);
		        intent.putExtras(bundle);
		        intent.putExtra("queryType", queryType);
		        Log.d("test", "friendSortModels.size() 1 " + friendSortModels.size());
		        startActivityForResult(intent, REQUEST_FOR_REFLUSH);
			}
		});
		
		// Opens the add screen for the current tab. A RESULT_OK reloads through
		// REQUEST_FOR_REFLUSH.
		img_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),TestContactsAddActivity.class);  
		        intent.putExtra("queryType", queryType);
		        startActivityForResult(intent, REQUEST_FOR_REFLUSH);
			}
		});
		rad_btn_all = (RadioButton) fatherView.findViewById(R.id.rad_btn_all);
		rad_btn_student = (RadioButton) fatherView.findViewById(R.id.rad_btn_student);
		rad_btn_parent = (RadioButton) fatherView.findViewById(R.id.rad_btn_parent);
		contacts_group = (RadioGroup) fatherView.findViewById(R.id.contacts_group);
		// Each branch sets queryType before clickRefresh, because the loads read queryType when
		// they run. Only the all tab restores the banner, from isShowAddAll, and the header rows.
		// The student and parent tabs hide both.
		contacts_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
			  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
                if(rad_btn_all.getId() == checkedId) {
                	queryType = "0";
                	showAddAllView(isShowAddAll);
                	contact_header_view.setVisibility(View.VISIBLE);
                	contacts_invitation_txt.setText("邀请家长学生安装");
                	contact_list_view.clickRefresh();
                } else if(rad_btn_student.getId() == checkedId) {               	
                	queryType = "1";
                	showAddAllView(false);
                	contact_header_view.setVisibility(View.GONE);
                	contacts_invitation_txt.setText("邀请学生安装");
                	contact_list_view.clickRefresh();
                } else if(rad_btn_parent.getId() == checkedId) {               	
                	queryType = "2";
                	showAddAllView(false);
                	contact_header_view.setVisibility(View.GONE);
                	contacts_invitation_txt.setText("邀请家长安装");
                	contact_list_view.clickRefresh();
                }
            }
        });
		// Works like txt_left, but opens the invite-install chooser with the current list.
		share_install_lila.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChoiceInviteInstallActivity.class);  
		        Bundle bundle = new Bundle();  
		        bundle.putSerializable("friendSortModels",(Serializable) friendSortModels);
		        intent.putExtras(bundle);
		        intent.putExtra("queryType", queryType);
		        startActivityForResult(intent, REQUEST_FOR_REFLUSH);
			}
		});
		add_phone_contacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),TestContactsInitListActivity.class);
				intent.putStringArrayListExtra("phoneNums", getPhoneNums());
				intent.putExtra("phoneContacts", phoneContacts);
				intent.putExtra("queryType", queryType);
				intent.putExtra("isReload", true);
				startActivityForResult(intent, REQUEST_FOR_INIT);
			}
		});
		initListenter();
	}
	
	private void initListenter() {
		contact_search_view = (FrameLayout) fatherView.findViewById(R.id.contact_search_view);
		LinearLayout layout_search = (LinearLayout) fatherView.findViewById(R.id.layout_search);
		// The search bar stays hidden while the search screen is open. onActivityResult shows it
		// again for REQUEST_FOR_SEARCH.
		layout_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contact_search_view.setVisibility(View.GONE);
				Intent intent = new Intent(getActivity(),ContactsSearchActivity.class);
				intent.putExtra("queryType", queryType);
				intent.putExtra("phoneContacts", phoneContacts);
				startActivityForResult(intent, REQUEST_FOR_SEARCH);
			}
		});
		
		contacts_siadebar.setOnTouchingLetterChangedListener(
				new ContactsSideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Only the first character of the touched label is used.
						// getPositionForSection gives -1 when no row has that letter. Otherwise
						// the header count is added, so with two headers a section at adapter
						// position 5 is selected at list position 7.
						int position = contactsSortAdapter.getPositionForSection(s.charAt(0));
						if(position != -1){
							contact_list_view.setSelection(position + contact_list_view.getHeaderViewsCount());
						}
					}
		});
	}
	
	/**
	 * Appends to list and returns it: every phone-book parent, then every student, then the pairs.
	 * A pair with isAdd 0 adds both its parent and its student. For any other pair, each side is
	 * added only when its phone matches no row in friendSortModels.
	 */
	private List<FriendSortModel> addInvitePerson(List<FriendSortModel> list){
		List<PhoneParentsMO> parentList = phoneContacts.getParentList();
		List<PhoneStudentMO> studentList = phoneContacts.getStudentList();
		List<PhoneStudentAndParentMO> studentAndParentList = phoneContacts.getStudentAndParentList();
		
		FriendMO fm = null;
		FriendSortModel fsm = null;
		for(PhoneParentsMO mo : parentList){
			fm = new FriendMO();
			fm.setPhone(mo.getParentPhone());
			fm.setFriendName(mo.getParentName());
			fsm = new FriendSortModel(fm);
			list.add(fsm);
		}
		for(PhoneStudentMO mo : studentList){
			fm = new FriendMO();
			fm.setPhone(mo.getStudentPhone());
			fm.setFriendName(mo.getStudentName());
			fsm = new FriendSortModel(fm);
			list.add(fsm);
		}
		
		for(PhoneStudentAndParentMO sap : studentAndParentList){
			if(sap.getIsAdd() == 0){
				fm = new FriendMO();
				fm.setPhone(sap.getParentPhone());
				fm.setFriendName(sap.getParentName());
				fsm = new FriendSortModel(fm);
				list.add(fsm);
				
				fm = new FriendMO();
				fm.setPhone(sap.getStudentPhone());
				fm.setFriendName(sap.getStudentName());
				fsm = new FriendSortModel(fm);
				list.add(fsm);
			}else{
				// 只在电话号码不在已有联系人中时才加入邀请列表
				int difs = 0;
				int difp = 0;
				// difp and difs count the rows whose phone differs from the pair's phone, so a
				// count equal to the list size means no row matches. Worked case: three rows, a
				// student phone equal to one of them and a parent phone equal to none give difs 2
				// and difp 3, so only the parent is added. A null phone leaves its counter at 0,
				// which equals the size only when the list is empty.
				for(FriendSortModel mo: friendSortModels){
					if(sap.getParentPhone() != null)
						if(!sap.getParentPhone().equals(mo.getPhone()))
							difp++;
					
					if(sap.getStudentPhone() != null)
						if(!sap.getStudentPhone().equals(mo.getPhone()))
							difs++;
				}
				if(difs == friendSortModels.size()){
					fm = new FriendMO();
					fm.setPhone(sap.getStudentPhone());
					fm.setFriendName(sap.getStudentName());
					fsm = new FriendSortModel(fm);
					list.add(fsm);
				}
				if(difp == friendSortModels.size()){
					fm = new FriendMO();
					fm.setPhone(sap.getParentPhone());
					fm.setFriendName(sap.getParentName());
					fsm = new FriendSortModel(fm);
					list.add(fsm);
				}
			}
		}
		return list;
	}
	
	/**
	 * With b true it recounts first, then fills the suggestion banner and shows it, unless both
	 * counts are zero. With b false it only hides the banner and leaves studentNum and parentNum
	 * as they were.
	 */
	private void showAddAllView(boolean b) {
		if(b){
			StringBuilder recevicers = new StringBuilder();
			recevicers.append("系统自动为您新识别出");
			getStudentAndParentNum();
			if(studentNum != 0)
				recevicers.append(studentNum + "名学生");
			
			if(parentNum !=0){
				if(studentNum != 0)
					recevicers.append("," + parentNum +"名家长");
				else
					recevicers.append(parentNum +"名家长");
			}
			recevicers.append(",试试一键添加吧~");
			information_header_view_content_tv.setText(recevicers.toString());
			information_father.setVisibility(View.VISIBLE);
			if(studentNum == 0 && parentNum == 0){
				information_father.setVisibility(View.GONE);
			}else{
				information_father.setVisibility(View.VISIBLE);
			}
		}else{
			information_father.setVisibility(View.GONE);
		}
	}

	/**
	 * Banner counts, written by getStudentAndParentNum and read again by the add-all dialog.
	 */
	private int studentNum = 0;
	private int parentNum = 0;
	/**
	 * Reused by getPhoneNums: each call clears and refills this same list before returning it.
	 */
	private ArrayList<String> phoneNums = new ArrayList<String>();
	/**
	 * Counts the people the banner would add, with the same rules as addInvitePerson. Worked case:
	 * two students, one parent, one pair with isAdd 0 and one other pair whose student phone is
	 * already listed but whose parent phone is not give studentNum 3 and parentNum 3.
	 */
	private void getStudentAndParentNum(){
		studentNum = phoneContacts.getStudentList().size();
		parentNum = phoneContacts.getParentList().size();		
		for(PhoneStudentAndParentMO psap : phoneContacts.getStudentAndParentList()){
			if(psap.getIsAdd() == 0){
				studentNum++;
				parentNum++;
			}else{
				int difs = 0;
				int difp = 0;
				for(FriendSortModel mo: friendSortModels){
					if(psap.getParentPhone() != null)
						if(!psap.getParentPhone().equals(mo.getPhone()))
							difp++;
					
					if(psap.getStudentPhone() != null)
						if(!psap.getStudentPhone().equals(mo.getPhone()))
							difs++;
				}
				if(difs == friendSortModels.size()){
					studentNum ++;
				}
				if(difp == friendSortModels.size()){
					parentNum ++;
				}
			}
		}
	}
	/**
	 * Phone of each row in friendSortModels, in list order, including any null phones.
	 */
	private ArrayList<String> getPhoneNums() {
		phoneNums.clear();
		for(FriendSortModel fsm : friendSortModels){
			phoneNums.add(fsm.getPhone());
		}
		return phoneNums;
	}
	
	
	/**
	 * 获得所有的匹配到的家长/学生列表
	 */
	private ConfirmMatchs getAllList(){
		// Students carry only student fields, parents only parent fields, and each pair carries
		// both. Every pair is included whatever its isAdd. The login account is sent as the user
		// phone.
		ConfirmMatchs cm = new ConfirmMatchs();
		ConfirmMatchsContont cmc = new ConfirmMatchsContont();
		ArrayList<StudentAndParent> list = new ArrayList<StudentAndParent>();
		for(PhoneStudentMO student : phoneContacts.getStudentList()){
				StudentAndParent model = new StudentAndParent();
				model.setStudentName(student.getStudentName());
				model.setStudentPhone(student.getStudentPhone());
				model.setStudentType(ContactsTypeEnum.STUDNET.getValName());
				list.add(model);
		}
		for(PhoneParentsMO parent : phoneContacts.getParentList()){
				StudentAndParent model = new StudentAndParent();
				model.setParentName(parent.getParentName());
				model.setParentPhone(parent.getParentPhone());
				model.setParentType(ContactsTypeEnum.PARENT.getValName());
				list.add(model);
		}
		for(PhoneStudentAndParentMO sAndP : phoneContacts.getStudentAndParentList()){
				StudentAndParent model = new StudentAndParent();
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
	 * Runs the work for one action and records the result. The three UPDATE actions take the
	 * earliest tapped header row, build its upload with getInputJson (whatRefresh 1 means ignore)
	 * and queue it with AsynOperationHelp. FIRST_LOAD and QUERYCONTACTS rebuild the list, and
	 * INITCONTACTS uploads the phone book. The stored entry is null on success and the server's
	 * description on failure.
	 */
	@Override
	public void getData(final int action, int whatRefresh) {
		String errorMess = null;
		switch (action) {
		case UPDATE_PARENT:
			boolean flag = whatRefresh == 1;
			// The index goes into the field that getInputJson reads, and the row's view moves on
			// to sentRows for Update.
			indexPostionP = takeTappedRow();
			String inputJson3 = getInputJson(ContactsTypeEnum.PARENT,flag);
			if(!StringUtils.isEmpty(inputJson3)){
				ConfirmMatch confirmMatch3 = new ConfirmMatch();
				confirmMatch3.setModifyGroupTypeMOs(inputJson3);
				confirmMatch3.setUserPhone(AppContext.getInstance().getLoginInfo().getAccount());
				AsynOperationHelp.getInstance().addOperation(confirmMatch3);
				// Reset once queued. With an empty JSON the index stays set until Update resets
				// it, and no error is recorded, so Update still removes the row.
				indexPostionP = -1;
			}
			break;
		case UPDATE_STUDENT:
			boolean flag2 = whatRefresh == 1;
			indexPostionS = takeTappedRow();
			String inputJson2 = getInputJson(ContactsTypeEnum.STUDNET,flag2);
			if(!StringUtils.isEmpty(inputJson2)){
				ConfirmMatch confirmMatch2 = new ConfirmMatch();
				confirmMatch2.setModifyGroupTypeMOs(inputJson2);
				confirmMatch2.setUserPhone(AppContext.getInstance().getLoginInfo().getAccount());
				AsynOperationHelp.getInstance().addOperation(confirmMatch2);
				indexPostionS = -1;
			}
			break;
		case UPDATE_STUDENT_AND_PARENT:
			boolean flag1 = whatRefresh == 1;
			indexPostionPAS = takeTappedRow();
			String inputJson1 = getInputJson(ContactsTypeEnum.STUDNETANDPARENT,flag1);
			if(!StringUtils.isEmpty(inputJson1)){
				ConfirmMatch confirmMatch1 = new ConfirmMatch();
				confirmMatch1.setModifyGroupTypeMOs(inputJson1);
				confirmMatch1.setUserPhone(AppContext.getInstance().getLoginInfo().getAccount());
				AsynOperationHelp.getInstance().addOperation(confirmMatch1);	
				indexPostionPAS = -1;
			}
			break;
		case FIRST_LOAD:
			// Same as QUERYCONTACTS except for the last argument to queryContacts. whatRefresh is
			// not used here.
			FriendMOModelList friendList_load = AppContext.getInstance().queryContacts(queryType,queryKeyword,true);
			if (friendList_load.isSuccess()) {
				// Each friend gets sortLetters from its name and sortToken from its sort key, and
				// friendSortModels is replaced only with the complete list.
				List<FriendSortModel> loadedModels = new ArrayList<FriendSortModel>();
				contact_list  = friendList_load.getFriendMOs();
				for (int i = 0; i < contact_list.size(); i++) {
					FriendSortModel friendSortModel = new FriendSortModel(contact_list.get(i));
					friendSortModel.sortLetters = SortUtils.getSortLetter(friendSortModel.getFriendName());
					friendSortModel.sortToken = SortUtils.parseSortKey(friendSortModel.getSortKey());
					loadedModels.add(friendSortModel);
				} 
				friendSortModels = loadedModels;
			}else{
				errorMess = friendList_load.getDesc();
			}
			break;
		case AsyncCfg.QUERYCONTACTS:
			FriendMOModelList friendList = AppContext.getInstance().queryContacts(queryType,queryKeyword,false);
			if (friendList.isSuccess()) {
				List<FriendSortModel> loadedModels = new ArrayList<FriendSortModel>();
				contact_list  = friendList.getFriendMOs();
				for (int i = 0; i < contact_list.size(); i++) {
					FriendSortModel friendSortModel = new FriendSortModel(contact_list.get(i));
					friendSortModel.sortLetters = SortUtils.getSortLetter(friendSortModel.getFriendName());
					friendSortModel.sortToken = SortUtils.parseSortKey(friendSortModel.getSortKey());
					loadedModels.add(friendSortModel);
				} 
				friendSortModels = loadedModels;
			}else{
				errorMess = friendList.getDesc();
			}
			break;
		// Update has no case for this action, so only a failure, shown as a toast, reaches the
		// views.
		case AsyncCfg.SEND_MSG_BY_MAIL_LIST:
			NoDataModel model4 = AppContext.getInstance().sendMsgByMailList();
			if (!model4.isSuccess()) {
				errorMess = model4.getDesc();
			}
			break;
		case AsyncCfg.INITCONTACTS:
			//拿到第一次的初始化保存的联系人
			oldPhoneContacts = AppContext.getInstance().initContacts(null, true);
			
			// whatRefresh 3 comes only from the init button, which has already read the phone book
			// into localContacts. Every other INITCONTACTS load reads the phone book again here.
			if(whatRefresh != 3){
				/*读取手机通讯录*/
				localContacts = ContactsUtils.phoneContacts(getActivity());
			}
			// A null phone book is sent as an empty JSON array, not as null.
			String infoJson = JSON.toJSONString(localContacts == null ? new ArrayList<LocalContacts>() : localContacts);
			phoneContacts = AppContext.getInstance().initContacts(infoJson, false);
			
			// isShowAddAll is recomputed only on the all tab. The other tabs leave the previous
			// value in place.
			if (phoneContacts.isSuccess()) {
				if(queryType.equals("0")){
					isShowAddAll = UnitTool.isShow(getActivity(), phoneContacts, oldPhoneContacts);
				}
			}else{
				errorMess = phoneContacts.getDesc();
			}
			break;
		default:
			break;
		}
		// Keyed by action alone, so a later load of the same action overwrites an entry that
		// Update has not taken yet.
		errorMesses.put(action, errorMess);
	}

	/**
	 * Applies a finished load. For the UPDATE actions the matching row view is polled from
	 * sentRows before the success check, so the queue is consumed even when the load failed.
	 */
	@Override
	public void Update(int action, int whatRefresh) {
		// null after a successful getData, otherwise the server's description, shown as a toast.
		String errorMess = errorMesses.remove(action);
		// The header row this load was for.
		View sentRow = action == UPDATE_PARENT || action == UPDATE_STUDENT
				|| action == UPDATE_STUDENT_AND_PARENT ? sentRows.poll() : null;
		if(errorMess == null){
			switch (action) {
			// A successful add or ignore drops the row, and removeView reloads the list and the
			// header rows.
			case UPDATE_PARENT:
				indexPostionP = -1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case UPDATE_STUDENT:
				indexPostionS = -1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;				
			case UPDATE_STUDENT_AND_PARENT:
				indexPostionPAS = -1;
				removeView(sentRow);
				contactsSortAdapter.notifyDataSetChanged();
				break;
			case AsyncCfg.INITCONTACTS:
				haveContacts = true;
				// A visible progress layout means this INITCONTACTS load came from the first-time init
				// button. That path finishes the setup after 300 ms. Any other INITCONTACTS load only
				// rebuilds the banner and the header rows.
				if(init_progress_layout.getVisibility() == View.VISIBLE){
					showLoading(getActivity().getResources().getString(R.string.contacts_loading3));
					new Handler().postDelayed(new Runnable() {
			            public void run() {
			            	hideLoading();
							contact_header_view.setVisibility(View.VISIBLE);
							mainteachernew_contacts.setVisibility(View.GONE);
							contacts_frla_view.setVisibility(View.VISIBLE);
							main_normal_header.setVisibility(View.GONE);
							main_contacts_header.setVisibility(View.VISIBLE);
							// Storing "true" makes later onActivityCreated and onResume calls open
							// straight onto the list.
							AppContext.getInstance().setIsInitedContacts("true");
							 // initFirstDialog reads the phoneContacts this load has just stored.
							 // The list then loads with whatRefresh 2.
							 initFirstDialog();
							 new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
							 
			            }
			        }, 300);
				}else{
					// Refresh path: the banner and the header rows are rebuilt from the new
					// phoneContacts.
					showAddAllView(isShowAddAll);
					initContactsHeaderView(contact_header_view, phoneContacts);
				}
				break;
			case AsyncCfg.QUERYCONTACTS:
				updateAfterQuery(whatRefresh);
				break;
			case FIRST_LOAD:
				// Whatever whatRefresh FIRST_LOAD carried, the follow-up query gets 2, so it ends
				// by completing the pull-to-refresh and scrolling to the top.
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
				break;
			default:
				break;
			}
		}else {
			// Any failed load ends here: the progress layout is hidden and the description is
			// toasted. A header row whose load failed stays in the header.
			hideLoading();
			ToastUtils.showToast(getActivity(), errorMess);
			// A failed pull-to-refresh is completed here too, with the same time-stamped label as
			// a success.
			if (action == AsyncCfg.QUERYCONTACTS&&whatRefresh == 2) {
				contact_list_view.onRefreshComplete(getActivity().getString(R.string.pull_to_refresh_update)+ new Date().toLocaleString());
				contact_list_view.setSelection(0);
			}
		}
	}

	/**
	 * Shows the list screen for whatever friendSortModels holds. An empty list shows the
	 * nothing-view with a prompt for the tab, and a non-empty one hides it. The rows are then
	 * sorted with FriendComparator and handed to the adapter.
	 */
	private void updateAfterQuery(int whatRefresh) {
		// whatRefresh 2 marks a load that must finish the pull-to-refresh. The label gets the
		// current time from Date.toLocaleString, and the list jumps to its first row.
		if(whatRefresh == 2){
			contact_list_view.onRefreshComplete(getActivity().getString(R.string.pull_to_refresh_update)+ new Date().toLocaleString());
			contact_list_view.setSelection(0);
		}
		haveContacts = true;
		hideLoading();
		mainteachernew_contacts.setVisibility(View.GONE);
		contacts_frla_view.setVisibility(View.VISIBLE);
		main_normal_header.setVisibility(View.GONE);
		main_contacts_header.setVisibility(View.VISIBLE);
		friendSortModels = friendSortModels == null ? new ArrayList<FriendSortModel>() : friendSortModels;
		if(friendSortModels.size() <= 0){
			contact_nothing_view.setVisibility(View.VISIBLE);
			// A queryType that matches neither the PARENT nor the STUDNET value name gets the
			// combined student-and-parent prompt.
			if(queryType.equals(ContactsTypeEnum.PARENT.getValName())){
				quick_go_ahead_title.setText("您的通讯录太冷清了，快去添加家长吧");
			}else if(queryType.equals(ContactsTypeEnum.STUDNET.getValName())){
				quick_go_ahead_title.setText("您的通讯录太冷清了，快去添加学生吧");
			}else{
				quick_go_ahead_title.setText("您的通讯录太冷清了，快去添加学生家长吧");
			}
		}else{
			contact_nothing_view.setVisibility(View.GONE);
		}
		// Sorting happens after the empty check and before setList, so the adapter receives the
		// sorted list.
		friendComparator = new FriendComparator();
		Collections.sort(friendSortModels, friendComparator);
		contactsSortAdapter.setList(friendSortModels);
		contactsSortAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Drops the row at once. The reload and the INITCONTACTS run that follow rebuild the header from the
	 * server's data.
	 */
	private void removeView(View view){
		// If the view is no longer a child of the header, nothing is removed, and the reloads run
		// either way.
		contact_header_view.removeView(view);
		new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
		if(queryType.equals("0")){
			new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
		}
	}
	/**
	 * Rebuilds the header rows from phoneContactsModel: every student-and-parent pair, then the
	 * parents with isAdd 0, then the students with isAdd 0. Each button's listener captures the
	 * item's index in the full model list, not the row's position, so getInputJson reads the same
	 * element while phoneContacts still holds that model. Add sends whatRefresh 0 and ignore sends
	 * 1.
	 */
	@SuppressWarnings("unused")
	private void initContactsHeaderView(LinearLayout linearLayout,	PhoneContactsModel phoneContactsModel) {
		int i;
		int j = 0;
		// Old rows are cleared first, so repeated INITCONTACTS results do not stack up.
		linearLayout.removeAllViews();
		PhoneStudentAndParentMO phoneStudentAndParentMO = new PhoneStudentAndParentMO();
		int is;
		for(i = 0; i < phoneContactsModel.getStudentAndParentList().size(); i++){
			phoneStudentAndParentMO = phoneContactsModel.getStudentAndParentList().get(i);
			final View pa_st_view = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_header_pa_st_view, null);
			final TextView txt_sap_student_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_student_name);
			final TextView txt_sap_parent_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_parent_name);
			final TextView catalog = (TextView) pa_st_view.findViewById(R.id.catalog_student_and_parent);
			final Button add_parent_sap = (Button) pa_st_view.findViewById(R.id.add_parent_sap);
			final Button add_ignore = (Button) pa_st_view.findViewById(R.id.add_ignore);
			
			final int index = i;
			// Only the first pair row shows the catalog title, and the later ones hide it.
			if(j == 0){
				catalog.setText("为您识别出新匹配家长学生");
			}else{
				catalog.setVisibility(View.GONE);
			}
			txt_sap_student_name.setText(phoneStudentAndParentMO.getStudentName());
			txt_sap_parent_name.setText(phoneStudentAndParentMO.getParentName());
			// isAdd 2 (already added) gets the added label and background, and the button cannot be
			// pressed again. Other values keep the layout's defaults.
			if(phoneStudentAndParentMO.getIsAdd() == 2){
				add_parent_sap.setText("已加为学生家长");
				add_parent_sap.setBackgroundResource(R.drawable.added);
				add_parent_sap.setEnabled(false);
			}
			add_parent_sap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_parent_sap.setBackgroundResource(R.drawable.added);
					add_parent_sap.setText("已加为学生家长");
					add_parent_sap.setEnabled(false);
					add_ignore.setVisibility(View.INVISIBLE);
					// The clicked row's position and view are queued, and each load takes the rows
					// in the order they were tapped.
					tappedRows.add(new Object[] { index, pa_st_view });
					new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_STUDENT_AND_PARENT, 0,false).execute(1);
				}
			});
			// Ignore leaves the add button as it is and only disables itself. Update removes the
			// row once the load succeeds.
			add_ignore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tappedRows.add(new Object[] { index, pa_st_view });
					add_ignore.setEnabled(false);
					new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_STUDENT_AND_PARENT, 1,false).execute(1);
				}
			});
			linearLayout.addView(pa_st_view);
			j++;
		}
		
		PhoneParentsMO phoenParentsMO = new PhoneParentsMO();
		int k = 0;
		for(int ip = 0; ip < phoneContactsModel.getParentList().size(); ip++){
			phoenParentsMO = phoneContactsModel.getParentList().get(ip);
			final View parents_view = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_header_parents_view, null);
			final TextView catalog = (TextView) parents_view.findViewById(R.id.catalog);
			// A parent with isAdd other than 0 gets no row, and its inflated view is dropped. k
			// counts shown rows only, so the title lands on the first parent shown even when
			// earlier ones are skipped.
			if(phoenParentsMO.getIsAdd() == 0){
				if(k == 0){
					catalog.setText("为您识别出新家长");
				}else{
					catalog.setVisibility(View.GONE);
				}
				final TextView name = (TextView) parents_view.findViewById(R.id.contacts_name);
				final TextView phone_number = (TextView) parents_view.findViewById(R.id.phone_number);
				final Button btn_add_parent = (Button) parents_view.findViewById(R.id.btn_add_parent);
				final Button btn_add_student = (Button) parents_view.findViewById(R.id.btn_add_student);
				final Button add_ignore = (Button) parents_view.findViewById(R.id.add_ignore);
				final int index = ip;
				name.setText(phoenParentsMO.getParentName());
				phone_number.setText(phoenParentsMO.getParentPhone());
				// Type "1" shows the add-as-student button and "2" the add-as-parent button. Other
				// values leave the layout's defaults.
				if(phoenParentsMO.getType().equals("1")){
					btn_add_parent.setVisibility(View.GONE);
					btn_add_student.setVisibility(View.VISIBLE);
				}else if(phoenParentsMO.getType().equals("2")){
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
						new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_PARENT, 0,false).execute(1);
					}
				});
				add_ignore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tappedRows.add(new Object[] { index, parents_view });
						add_ignore.setEnabled(false);
						new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_PARENT, 1,false).execute(1);
					}
				});
				linearLayout.addView(parents_view);
				k++;
			}
		}
		
		
		
		PhoneStudentMO phoneStudentMO = new PhoneStudentMO();
		int m = 0;
		// Students reuse the parents' row layout, with the same isAdd filter and title rule and
		// their own counter m.
		for( is= 0; is < phoneContactsModel.getStudentList().size(); is++){
			phoneStudentMO = phoneContactsModel.getStudentList().get(is);
			final View student_view = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_header_parents_view, null);
			final TextView catalog = (TextView) student_view.findViewById(R.id.catalog);
			if(phoneStudentMO.getIsAdd() == 0){
				if(m == 0){
					catalog.setText("为您识别出新学生");
				}else{
					catalog.setVisibility(View.GONE);
				}
				final TextView name = (TextView) student_view.findViewById(R.id.contacts_name);
				final TextView phone_number = (TextView) student_view.findViewById(R.id.phone_number);
				final Button btn_add_parent = (Button) student_view.findViewById(R.id.btn_add_parent);
				final Button btn_add_student = (Button) student_view.findViewById(R.id.btn_add_student);
				final Button add_ignore = (Button) student_view.findViewById(R.id.add_ignore);
				final int index = is;
				btn_add_student.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						btn_add_student.setBackgroundResource(R.drawable.added);
						btn_add_student.setText("已加学生");
						btn_add_student.setEnabled(false);
						add_ignore.setVisibility(View.INVISIBLE);
						tappedRows.add(new Object[] { index, student_view });
						new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_STUDENT, 0,false).execute(1);
					}
				});
				add_ignore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tappedRows.add(new Object[] { index, student_view });
						add_ignore.setEnabled(false);
						new AsyncLoad(getActivity(), MaContactsFragment.this, UPDATE_STUDENT, 1,false).execute(1);
					}
				});
				name.setText(phoneStudentMO.getStudentName());
				phone_number.setText(phoneStudentMO.getStudentPhone());
				if(phoneStudentMO.getType().equals("1")){
					btn_add_parent.setVisibility(View.GONE);
					btn_add_student.setVisibility(View.VISIBLE);
				}else if(phoneStudentMO.getType().equals("2")){
					btn_add_parent.setVisibility(View.VISIBLE);
					btn_add_student.setVisibility(View.GONE);
				}
				linearLayout.addView(student_view);
				m++;
			}
		}
		
		
	}
	private void showLoading() {
		top_txt_layout.setVisibility(View.INVISIBLE);
		init_progress_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the top text and shows the spinner with the given state text. The visible
	 * init_progress_layout is the signal that Update's INITCONTACTS case reads.
	 */
	private void showLoading(String loadingState) {
		top_txt_layout.setVisibility(View.INVISIBLE);
		init_progress.setVisibility(View.VISIBLE);
		init_progress_layout.setVisibility(View.VISIBLE);
		init_progress_state.setText(loadingState);
	}
	
	/**
	 * Hides the progress layout again, which also ends the first-time path that Update recognises
	 * by its visibility.
	 */
	private void hideLoading() {
		top_txt_layout.setVisibility(View.VISIBLE);
		init_progress_layout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each return from a started screen that can change the contacts reloads with QUERYCONTACTS
	 * and, on the all tab, with INITCONTACTS for the header rows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("test", "requestCode " + requestCode);
		switch (requestCode) {
		case REQUEST_FOR_SEARCH:
			contact_search_view.setVisibility(View.VISIBLE);
			break;
		// whatRefresh 0 here, so the pull-to-refresh label is not touched.
		case REQUEST_FOR_REFLUSH:
			if (resultCode == getActivity().RESULT_OK) {
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 0,false).execute(1);
				if(queryType.equals("0")){
					new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
				}
			}
			break;
		// Reloads even when the user backed out of the init screen.
		case REQUEST_FOR_INIT:
			new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
			if(queryType.equals("0")){
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
			}
			break;
		case REQUEST_FOR_DETAIL:
			if (resultCode == getActivity().RESULT_OK) {
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
				if(queryType.equals("0")){
					new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
				}
			}
			break;
		case GOTO_SHARE_APP:
			if (resultCode == getActivity().RESULT_OK) {
				new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.QUERYCONTACTS, 2,false).execute(1);
				if(queryType.equals("0")){
					new AsyncLoad(getActivity(), MaContactsFragment.this, AsyncCfg.INITCONTACTS, 0,false).execute(1);
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Builds the upload JSON for the header row picked by the matching indexPostion field.
	 * isDeleted true (the ignore button) sends deleted "2", and an add sends "0". A
	 * student-and-parent pair gives two entries, parent first and then student. With an index past
	 * the end of a list that a reload has made shorter, get throws. The catch then leaves the
	 * result as "", so getData queues no operation.
	 */
	private String getInputJson(ContactsTypeEnum contactsTypeEnum,boolean isDeleted) {
		// Starts empty and stays empty when a get throws, which getData treats as nothing to
		// queue.
		String inputJson = "";
		ArrayList<ConfimUploadModel> list = new ArrayList<ConfimUploadModel>();
		ConfimUploadModel model = new ConfimUploadModel();
		try {
			// Each branch reads its own index field, indexPostionPAS, indexPostionS or
			// indexPostionP, which getData sets just before the call.
			if (contactsTypeEnum == ContactsTypeEnum.STUDNETANDPARENT) {
				model.setType(ContactsTypeEnum.PARENT.getValue()+ "");
				model.setName(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getParentName());
				model.setPhone(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getParentPhone());
				model.setDeleted(isDeleted ? "2":"0");
				list.add(model);
				ConfimUploadModel model1 = new ConfimUploadModel();
				model1.setType(ContactsTypeEnum.STUDNET.getValue() + "");
				model1.setName(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getStudentName());
				model1.setPhone(phoneContacts.getStudentAndParentList().get(indexPostionPAS).getStudentPhone());
				model1.setDeleted(isDeleted ? "2":"0");
				list.add(model1);
			} else if (contactsTypeEnum == ContactsTypeEnum.STUDNET) {
				model.setType(ContactsTypeEnum.STUDNET.getValue() + "");
				model.setName(phoneContacts.getStudentList().get(indexPostionS).getStudentName());
				model.setPhone(phoneContacts.getStudentList().get(indexPostionS).getStudentPhone());
				model.setDeleted(isDeleted ? "2":"0");
				list.add(model);
			} else if (contactsTypeEnum == ContactsTypeEnum.PARENT) {
				model.setType(ContactsTypeEnum.PARENT.getValue()+ "");
				model.setName(phoneContacts.getParentList().get(indexPostionP).getParentId());
				model.setName(phoneContacts.getParentList().get(indexPostionP).getParentName());
				model.setPhone(phoneContacts.getParentList().get(indexPostionP).getParentPhone());
				model.setDeleted(isDeleted ? "2":"0");
				list.add(model);
			} 
			inputJson = JSON.toJSONString(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputJson;
	}
	
	/**
	 * Runs after first-time init and does anything only when getFirstVisit is 1. With no parents
	 * or students recognised, a single-button dialog opens the manual init list. Otherwise the
	 * message gives the counts and offers to invite them or to keep adding.
	 */
	private void initFirstDialog() {
		if(phoneContacts.getFirstVisit() == 1){
			int parentCount = phoneContacts.getParentCount();
			int studentCount = phoneContacts.getStudentCount();
			String title = "系统未能识别到您通讯录中的家长学生，去手动添加吧";
			if((parentCount + studentCount) == 0){
				DialogUtils.customDialog(getActivity(), "", "", "确定", title, new DialogCallback() {
					
					@Override
					public void PositiveButton(int i) {
						Intent intent_add = new Intent(getActivity(),TestContactsInitListActivity.class);
						intent_add.putStringArrayListExtra("phoneNums", getPhoneNums());
						intent_add.putExtra("phoneContacts", phoneContacts);
						intent_add.putExtra("queryType", queryType);
						intent_add.putExtra("isReload", false);
						startActivityForResult(intent_add, REQUEST_FOR_INIT);
					}
				}, false, false);
			}else{
				// Worked case: studentCount 4 and parentCount 0 give only the student part. A zero
				// count drops its part together with its trailing separator.
				title = new StringBuilder("系统自动为您添加")
				.append(studentCount == 0 ? "": studentCount + "名学生，")
				.append(parentCount == 0 ? "": parentCount + "名家长，")
				.append("立刻发送邀请链接给学生家长，满足条件即可领取补贴。").toString();
				DialogUtils.customDialog(getActivity(), "", "立即邀请", "继续添加", title, new DialogCallback() {
					
					@Override
					public void PositiveButton(int i) {
						// Any button other than the positive one takes the keep-adding branch.
						switch (i) {
						case DialogInterface.BUTTON_POSITIVE:
							Intent intentSendMess = new Intent(getActivity(),SendMessActivity.class);  
							List<FriendSortModel> getContactsList = new ArrayList<FriendSortModel>();
							getContactsList = addInvitePerson(getContactsList);
					        Bundle bundle = new Bundle();  
					        bundle.putSerializable("friendSortModels",(Serializable)getContactsList);
					        intentSendMess.putExtras(bundle);
							startActivity(intentSendMess);
							break;
						default:
							Intent intent = new Intent(getActivity(),TestContactsInitListActivity.class);
							PhoneContactsModel phoneContactsForNew = new PhoneContactsModel();
							// phoneContactsForNew is the same object as phoneContacts, because
							// this is an assignment and not a copy. So the two set calls below
							// also empty this fragment's parent and student lists, until the next
							// INITCONTACTS load replaces phoneContacts.
							phoneContactsForNew = phoneContacts;
							phoneContactsForNew.setParentList(new ArrayList<PhoneParentsMO>());
							phoneContactsForNew.setStudentList(new ArrayList<PhoneStudentMO>());
							intent.putStringArrayListExtra("phoneNums", getPhoneNums());
							intent.putExtra("phoneContacts", phoneContactsForNew);
							intent.putExtra("queryType", queryType);
							intent.putExtra("isReload", false);
							startActivityForResult(intent, REQUEST_FOR_INIT);
							break;
						}
					}
				}, false, false);
			}
		}
	}
	
	/**
	 * Runs after onActivityCreated and again on each return to the fragment. Without the stored
	 * flag it puts the setup screen back. When the list screen is showing it reloads through
	 * FIRST_LOAD, so on first display this follows the FIRST_LOAD already started in
	 * onActivityCreated.
	 */
	public void onResume() {
		super.onResume();
		String isInited = AppContext.getInstance().isInitedContacts();
		// Same null handling as in onActivityCreated.
		isInited = isInited == null ? "null" : AppContext.getInstance().isInitedContacts();
		if(!isInited.equals("true")){
			haveContacts = false;
			contact_header_view.setVisibility(View.GONE);
			main_contacts_header.setVisibility(View.GONE);
			contacts_frla_view.setVisibility(View.GONE);
			mainteachernew_contacts.setVisibility(View.VISIBLE);
			main_normal_header.setVisibility(View.VISIBLE);
		}
		if(mainteachernew_contacts.getVisibility() == View.GONE){
			new AsyncLoad(getActivity(), MaContactsFragment.this, FIRST_LOAD, 0,false).execute(1);
		}
		
	}
	
	/**
	 * Position of the header row that getData takes from tappedRows in each list, or -1 when none is
	 * pending.
	 */
	int indexPostionPAS = -1;
	int indexPostionP = -1;
	int indexPostionS = -1;

	/** Takes the earliest tapped row: returns its index and hands its view on to Update. */
	private int takeTappedRow() {
		// Called only from getData's UPDATE cases. Each of those loads was started by a tap that
		// had just queued a row, so each pending UPDATE load has an entry here.
		Object[] row = tappedRows.poll();
		sentRows.add((View) row[1]);
		return (Integer) row[0];
	}
}
