/*
 * Searches the teacher's contacts as the user types and shows the matches in a sorted list. Each
 * non-empty edit of the search box starts an AsyncLoad task marked QUERYCONTACTS. getData asks
 * appContext.queryContacts for matches, wraps each FriendMO in a FriendSortModel and records which
 * search text the result belongs to. Update drops results whose text no longer matches the box,
 * then either sorts the rest into ContactsSortAllAdapter, shows the bottom alert or toasts the
 * error. The two methods share state only through fields: friendMOModelList, friendSortModels,
 * result_txt and the inherited errorMess. Row builders turn a PhoneContactsModel into header rows
 * whose add and ignore buttons start further tasks keyed by the clicked row's index.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.FriendComparator;
import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ContactsSortAllAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.Friend.PhoneParentsMO;
import com.elbevia.teacher.util.Friend.PhoneStudentAndParentMO;
import com.elbevia.teacher.util.Friend.PhoneStudentMO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索联系人
 */
public class ContactsSearchActivity extends BaseActivity implements AsyncLoad.TaskListener {
    // 查询类型
    private String queryType = "0";
    private EditText edit_search;
    private ListView search_list_view;
    private LinearLayout layout_search, layout_bottom_list, search_layout_top;
    private RelativeLayout layout_bottom_alert;

    // 查询用户
    FriendMOModelList friendMOModelList;
    private String search_txt;// 搜索框的内容
    private String result_txt;// 查询结果对应的搜索内容
    private List<FriendSortModel> friendSortModels;
    private ContactsSortAllAdapter contactsSortAdapter;
    /**
     * Replaced by the raw FriendMO list of each successful query, so it holds the latest result
     * rather than an accumulation.
     */
    private List<FriendMO> contact_list = new ArrayList<FriendMO>();
    /**
     * initData overwrites this with the intent's serializable extra, and that call yields null
     * when the extra is absent, so the empty instance made here does not survive onCreate.
     */
    private PhoneContactsModel phoneContacts = new PhoneContactsModel();
    /**
     * Stays -1 until a header row button is clicked; it holds the row's position within its own
     * group, and every row writes the same field, so the last click wins.
     */
    private int indexPostion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.contacts_search, null);
        // The close-on-tap listener goes on the root view before it becomes the content view; taps
        // consumed by child views never reach it.
        setContentViewClick(view);
        setContentView(view);
        // init must run before initListener, because the listeners use edit_search, the layouts
        // and the adapter that init looks up; in the other order they would hit null fields.
        initData();
        init();
        initListener();
    }

    private void initData() {
        // A missing extra falls back to "0", the same value the field starts with, so
        // queryContacts always receives a non-null type.
        queryType = getIntent().getStringExtra("queryType") == null ? "0" : getIntent().getStringExtra("queryType");
        phoneContacts = (PhoneContactsModel) getIntent().getSerializableExtra("phoneContacts");
    }

    /**
     * 初始化控件信息
     */
    private void init() {
        edit_search = (EditText) findViewById(R.id.edit_search);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        search_list_view = (ListView) findViewById(R.id.search_list_view);
        layout_bottom_list = (LinearLayout) findViewById(R.id.layout_bottom_list);
        layout_bottom_alert = (RelativeLayout) findViewById(R.id.layout_bottom_alert);
        search_layout_top = (LinearLayout) findViewById(R.id.search_layout_top);

        // The adapter starts on an empty list; later results are handed over with setList rather
        // than by changing this list.
        friendSortModels = new ArrayList<FriendSortModel>();
        contactsSortAdapter = new ContactsSortAllAdapter(this, friendSortModels);
        search_list_view.setAdapter(contactsSortAdapter);

        // Focus goes to the search box at once so typing can start without a tap.
        edit_search.requestFocus();
    }

    /**
     * 初始化控件事件
     */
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
                // getData later reads this field as the query, so it must be set before the task
                // starts.
                search_txt = edit_search.getText().toString();

                // Every edit that leaves non-empty text starts a new task QUERYCONTACTS, so one query is
                // issued per keystroke.
                if (!StringUtils.isEmpty(search_txt)) {
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, AsyncCfg.QUERYCONTACTS, 0, false)
                            .execute(1);
                } else {
                    // Clearing the box empties the list and hides both the result list and the
                    // alert, so no stale results stay on screen.
                    contactsSortAdapter.setList(new ArrayList<FriendSortModel>());
                    contactsSortAdapter.notifyDataSetChanged();

                    layout_bottom_alert.setVisibility(View.INVISIBLE);
                    layout_bottom_list.setVisibility(View.INVISIBLE);
                }
            }
        });

        layout_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this exit sets RESULT_OK; the back key and a tap on the root view finish
                // without a result, which Android reports to the caller as RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                // Called after finish so the closing screen uses these two animations instead of
                // the default transition.
                overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });

    }

    private void setContentViewClick(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
    }

    @Override
    public void getData(int taskMark, int whatRefresh) {
        // Cleared first so that a failure left over from an earlier task does not make Update
        // toast for this one.
        errorMess = null;
        switch (taskMark) {
        case AsyncCfg.QUERYCONTACTS:
            // 1.查询关联人list
            String query = search_txt;
            friendMOModelList = appContext.queryContacts(queryType, query, false);
            if (friendMOModelList.isSuccess()) {
                // A fresh list is built here and stored only when full, and the adapter keeps
                // showing the previous list until Update hands this one over with setList.
                List<FriendSortModel> friendSortModels = new ArrayList<FriendSortModel>();
                // Each FriendMO becomes one FriendSortModel, so the built list has the same size
                // as this list.
                contact_list = friendMOModelList.getFriendMOs();
                for (int i = 0; i < contact_list.size(); i++) {
                    // 得到排序对象
                    FriendSortModel friendSortModel = new FriendSortModel(contact_list.get(i));
                    // 根据名字汉字转换成汉语拼音首字母
                    friendSortModel.sortLetters = SortUtils.getSortLetter(friendSortModel.getFriendName());
                    // 得到排序所需标记
                    friendSortModel.sortToken = SortUtils.parseSortKey(friendSortModel.getSortKey());

                    friendSortModels.add(friendSortModel);
                }
                this.friendSortModels = friendSortModels;
            } else {
                // On failure friendSortModels keeps its previous contents; Update never reads it
                // in this case, because errorMess is set.
                errorMess = friendMOModelList.getDesc();
            }
            // Set on both branches, so the staleness check in Update also gates error toasts.
            // Example: the query for "ab" returns after the box reads "abc"; "ab" does not equal
            // "abc", and Update returns without showing the list or a toast.
            result_txt = query;
            break;
        default:
            break;
        }
    }

    @Override
    public void Update(int taskMark, int whatRefresh) {
        // A search result whose text no longer matches the search box is dropped.
        if (taskMark == AsyncCfg.QUERYCONTACTS && (StringUtils.isEmpty(result_txt)
                || !result_txt.equals(edit_search.getText().toString()))) {
            return;
        }
        // The switch handles only QUERYCONTACTS, so the header row tasks (-198, -199, -200) change
        // nothing here on success and only show a toast on error.
        if (errorMess == null) {
            switch (taskMark) {
            case AsyncCfg.QUERYCONTACTS:
                // An empty server list shows the alert layout in place of the list.
                if (friendMOModelList.getFriendMOs().size() > 0) {
                    if (friendSortModels.size() > 0) {
                        layout_bottom_list.setVisibility(View.VISIBLE);
                        layout_bottom_alert.setVisibility(View.INVISIBLE);
                        // 根据a-z进行排序
                        FriendComparator friendComparator = new FriendComparator();
                        // The list is sorted in place with FriendComparator before the adapter
                        // receives it, so the adapter shows it in that order.
                        Collections.sort(friendSortModels, friendComparator);
                        contactsSortAdapter.setList(friendSortModels);
                        contactsSortAdapter.notifyDataSetChanged();
                    } else {
                        layout_bottom_alert.setVisibility(View.VISIBLE);
                        layout_bottom_list.setVisibility(View.INVISIBLE);
                    }
                } else {
                    layout_bottom_alert.setVisibility(View.VISIBLE);
                    layout_bottom_list.setVisibility(View.INVISIBLE);
                }
                break;
            }
        } else {
            // The toast shows the description taken from the failed FriendMOModelList.
            ToastUtils.showToast(ContactsSearchActivity.this, errorMess);
        }
    }

    /**
     * 将获取的联系人信息进行分类
     */
    private void initSearchHeaderView(LinearLayout layout, PhoneContactsModel phoneContacts) {
        // Old rows are removed so a rebuild does not add duplicates; the groups then appear in a
        // fixed order: student with parent, parent only, student only.
        layout.removeAllViews();
        // 学生加家长的
        initStudentAndParent(layout, phoneContacts);
        // 只有家长
        initParent(layout, phoneContacts);
        // 只有学生
        initStudent(layout, phoneContacts);

    }

    private void initStudent(LinearLayout layout, PhoneContactsModel phoneContacts) {
        for (int i = 0; i < phoneContacts.getStudentList().size(); i++) {
            // Captured as final for the listeners; it counts within the student list only, so the
            // same numbers recur in the other two groups, which send different task marks.
            final int index = i;
            PhoneStudentMO phoneStudentMO = phoneContacts.getStudentList().get(i);

            View student_view = LayoutInflater.from(ContactsSearchActivity.this).inflate(
                    R.layout.contacts_header_parents_view, null);
            TextView catalog = (TextView) student_view.findViewById(R.id.catalog);
            catalog.setVisibility(View.GONE);
            TextView name = (TextView) student_view.findViewById(R.id.contacts_name);
            TextView phone_number = (TextView) student_view.findViewById(R.id.phone_number);
            final Button btn_add_parent = (Button) student_view.findViewById(R.id.btn_add_parent);
            final Button btn_add_student = (Button) student_view.findViewById(R.id.btn_add_student);
            final Button add_ignore = (Button) student_view.findViewById(R.id.add_ignore);
            // A student already added (getIsAdd() == 2) gets the added background and label, and
            // the button is disabled from the start.
            if (phoneStudentMO.getIsAdd() == 2) {
                btn_add_student.setBackgroundResource(R.drawable.added);
                btn_add_student.setText("已加学生");
                btn_add_student.setEnabled(false);
            }
            // The button turns into its added state at the moment of the click, before the task
            // has any result, and stays disabled even if the task fails.
            btn_add_student.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_add_student.setBackgroundResource(R.drawable.added);
                    btn_add_student.setText("已加学生");
                    btn_add_student.setEnabled(false);
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -199).execute(1);
                }
            });
            // Ignore sends the same task mark as adding but with the extra arguments 1 and true,
            // and leaves the button states unchanged.
            add_ignore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -199, 1, true).execute(1);
                }
            });
            name.setText(phoneStudentMO.getStudentName());
            phone_number.setText(phoneStudentMO.getStudentPhone());
            // Type "1" shows only the student button and "2" only the parent button; any other
            // value keeps the layout's own visibility. In this row only the student and ignore
            // buttons get listeners.
            if (phoneStudentMO.getType().equals("1")) {
                btn_add_parent.setVisibility(View.INVISIBLE);
                btn_add_student.setVisibility(View.VISIBLE);
            } else if (phoneStudentMO.getType().equals("2")) {
                btn_add_parent.setVisibility(View.VISIBLE);
                btn_add_student.setVisibility(View.INVISIBLE);
            }
            layout.addView(student_view);
        }
    }

    private void initParent(LinearLayout layout, PhoneContactsModel phoneContacts) {
        for (int i = 0; i < phoneContacts.getParentList().size(); i++) {
            final int index = i;
            PhoneParentsMO phoenParentsMO = phoneContacts.getParentList().get(i);

            View parents_view = LayoutInflater.from(ContactsSearchActivity.this).inflate(
                    R.layout.contacts_header_parents_view, null);
            TextView catalog = (TextView) parents_view.findViewById(R.id.catalog);
            catalog.setVisibility(View.GONE);
            TextView name = (TextView) parents_view.findViewById(R.id.contacts_name);
            TextView phone_number = (TextView) parents_view.findViewById(R.id.phone_number);
            final Button btn_add_parent = (Button) parents_view.findViewById(R.id.btn_add_parent);
            final Button btn_add_student = (Button) parents_view.findViewById(R.id.btn_add_student);
            final Button add_ignore = (Button) parents_view.findViewById(R.id.add_ignore);
            name.setText(phoenParentsMO.getParentName());
            phone_number.setText(phoenParentsMO.getParentPhone());
            // Same rule as the student rows: getIsAdd() == 2 shows the parent button as already
            // added and disables it.
            if (phoenParentsMO.getIsAdd() == 2) {
                btn_add_parent.setBackgroundResource(R.drawable.added);
                btn_add_parent.setText("已加家长");
                btn_add_parent.setEnabled(false);
            }
            // The visibility rule matches initStudent, but here only the parent and ignore buttons
            // get listeners, so a visible student button does nothing on click.
            if (phoenParentsMO.getType().equals("1")) {
                btn_add_parent.setVisibility(View.INVISIBLE);
                btn_add_student.setVisibility(View.VISIBLE);
            } else if (phoenParentsMO.getType().equals("2")) {
                btn_add_parent.setVisibility(View.VISIBLE);
                btn_add_student.setVisibility(View.INVISIBLE);
            }
            // Like the student add button, this one switches to its added state at once and sends
            // task mark -200 with the row index in indexPostion.
            btn_add_parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_add_parent.setBackgroundResource(R.drawable.added);
                    btn_add_parent.setText("已加家长");
                    btn_add_parent.setEnabled(false);
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -200).execute(1);
                }
            });
            // Ignore for a parent row reuses mark -200 with the extra arguments 1 and true and
            // changes no button.
            add_ignore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -200, 1, true).execute(1);
                }
            });
            layout.addView(parents_view);
        }
    }

    private void initStudentAndParent(LinearLayout layout, PhoneContactsModel phoneContacts) {
        for (int i = 0; i < phoneContacts.getStudentAndParentList().size(); i++) {
            final int index = i;
            PhoneStudentAndParentMO phoneStudentAndParentMO = phoneContacts
                    .getStudentAndParentList().get(i);
            // Rows pairing a student with a parent use their own layout, which has names for both
            // people and a single add button.
            View pa_st_view = LayoutInflater.from(ContactsSearchActivity.this).inflate(
                    R.layout.contacts_header_pa_st_view, null);
            TextView txt_sap_student_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_student_name);
            TextView txt_sap_parent_name = (TextView) pa_st_view.findViewById(R.id.txt_sap_parent_name);
            TextView catalog = (TextView) pa_st_view.findViewById(R.id.catalog_student_and_parent);
            final Button add_ignore = (Button) pa_st_view.findViewById(R.id.add_ignore);
            final Button add_parent_sap = (Button) pa_st_view.findViewById(R.id.add_parent_sap);
            // getIsAdd() == 2 shows the added background and label when the row is built, and the
            // button cannot be pressed again.
            if (phoneStudentAndParentMO.getIsAdd() == 2) {
                add_parent_sap.setBackgroundResource(R.drawable.added);
                add_parent_sap.setText("已加为学生家长");
                add_parent_sap.setEnabled(false);
            }
            // The catalog header is hidden here, as in the other two groups.
            catalog.setVisibility(View.GONE);
            txt_sap_student_name.setText(phoneStudentAndParentMO.getStudentName());
            txt_sap_parent_name.setText(phoneStudentAndParentMO.getParentName());
            // The click marks the pair as added at once and sends task mark -198 with this row's
            // index in indexPostion.
            add_parent_sap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_parent_sap.setBackgroundResource(R.drawable.added);
                    add_parent_sap.setText("已加为学生家长");
                    add_parent_sap.setEnabled(false);
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -198).execute(1);
                }
            });
            // Ignore reuses mark -198 with the extra arguments 1 and true and leaves
            // add_parent_sap as it is.
            add_ignore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexPostion = index;
                    new AsyncLoad(ContactsSearchActivity.this, ContactsSearchActivity.this, -198, 1, true).execute(1);
                }
            });
            layout.addView(pa_st_view);
        }
    }
}
