/*
 * Shows a teacher's contacts in a three-page ViewPager (all, students, parents). Each page is
 * inflated from the same layout with a search field, a letter side bar and a list. onCreate builds
 * the header buttons and the pages, then starts an AsyncLoad for QUERYCONTACTS. The same load
 * starts again whenever a page is selected, after queryType is set to that page's contact type.
 * getData runs the query and records errorMess on failure; Update reads errorMess and either shows
 * a toast or pushes friendSortModels into one of the three adapters. Typing in a page's search box
 * filters friendSortModels through searchFriend, which falls back to the single placeholder row
 * from initData when nothing matches.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.SideBar;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.PinyinComparator;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ContactsSortAdapter;
import com.elbevia.teacher.ui.adpater.ContactsSortAllAdapter;
import com.elbevia.teacher.ui.adpater.MyPagerAdapter;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendMOModelList;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneSortInitModel;
import com.elbevia.teacher.util.Friend.PhoneSortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Contact list screen with three pager tabs (all, students, parents). Each tab has a search box, a
 * letter side bar and a list. Every tab reloads contacts through AsyncLoad action QUERYCONTACTS when its
 * page is selected.
 */
public class TestContactHomeActivity extends BaseActivity implements AsyncLoad.TaskListener {
    /**
     * Header radio buttons, in page order. Each is checked when its page is selected, and clicking
     * one moves the pager to that page through MyOnClickListener.
     */
    RadioGroup rad_group;
    RadioButton rad_btn_all;
    RadioButton rad_btn_student;
    RadioButton rad_btn_parent;


    /**
     * One adapter per page, in page order. All three start on initFriendSortModels, and Update
     * chooses among them by comparing queryType.
     */
    ContactsSortAllAdapter contactsSortAllAdapter;
    ContactsSortAllAdapter contactsSortStudentAdapter;
    ContactsSortAllAdapter contactsSortParentAdapter;

    /**
     * Sorted with pinyinComparator while each page is built, but only when it holds entries. It is
     * also what search filters, and the left header text passes it whole to
     * ContactsMulChoiceActivity.
     */
    List<PhoneSortModel> phoneContacts = new ArrayList<>();

    List<PhoneSortInitModel> phoneSortInitModels = new ArrayList<>();


    ViewPager mPager = null;
    private List<View> listViews; // Tab页面列表
    private int currIndex = 0;// 当前页卡编号
    LayoutInflater mInflater = null;


    /**
     * Cleared at the start of every getData call and set to the server's description when a query
     * fails. Update treats a non-null value as an error and shows it instead of refreshing a list.
     */
    String errorMess;
    //获得联系人
    FriendMOModelList friendMOModelList;


    List<FriendMO> friendMOs = new ArrayList<FriendMO>();
    /**
     * The one list that every page's search and empty-search reset read, whichever page is
     * showing. changeFriendMoList swaps in a new list object, so an adapter that was given the old
     * object keeps showing it until setList is called again.
     */
    List<FriendSortModel> friendSortModels = new ArrayList<FriendSortModel>();
    List<FriendSortModel> friendStudentSortModels = new ArrayList<FriendSortModel>();
    List<FriendSortModel> friendParentSortModels = new ArrayList<FriendSortModel>();
    /**
     * Holds the single placeholder row built in initData. It is the starting list for all three
     * adapters and the list searchFriend returns when nothing matches.
     */
    List<FriendSortModel> initFriendSortModels = new ArrayList<FriendSortModel>();

    private PinyinComparator pinyinComparator;
    /**
     * String form of a ContactsTypeEnum value, sent with each QUERYCONTACTS request. It is set
     * before every load and read again by Update. The initial "0" is replaced in onCreate before
     * the first load.
     */
    private String queryType = "0";
    /**
     * Sent with every contact query. It stays empty unless setKeyWords is called; the search boxes
     * filter locally and never change it.
     */
    private String KeyWords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_home);

        // initData has to run before initView, because initView hands initFriendSortModels to the
        // adapters and that list must already hold the placeholder row.
        initData();
        initHeader();

        initView();

        // The pager opens on page 0, and its listener is attached only after setCurrentItem(0), so
        // onPageSelected does not fire for that page. This explicit load is what fills the "all"
        // page on first display.
        queryType = String.valueOf(ContactsTypeEnum.UNKNOWN.getValue());
        new AsyncLoad(TestContactHomeActivity.this,
                TestContactHomeActivity.this, AsyncCfg.QUERYCONTACTS, 0, true).execute(1);


    }

    /**
     * Builds the one placeholder row that is shown before data arrives and whenever a search finds
     * nothing. It wraps a freshly constructed FriendMO, so none of the friend's fields are set
     * here.
     */
    private void initData() {
        FriendSortModel friendSortModel = new FriendSortModel(new FriendMO());
        friendSortModel.sortLetters = "0";
        initFriendSortModels.add(friendSortModel);


    }

    /**
     * Wires the header. The right image opens TestContactsAddActivity, the three radio buttons
     * jump the pager to pages 0, 1 and 2, and the left text goes to MyListener. mPager is read
     * only inside onClick, so these listeners can be attached before initView assigns it.
     */
    private void initHeader() {
        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        rad_group = (RadioGroup) findViewById(R.id.rad_grpoup);
        rad_btn_all = (RadioButton) findViewById(R.id.rad_btn_all);
        rad_btn_student = (RadioButton) findViewById(R.id.rad_btn_student);
        rad_btn_parent = (RadioButton) findViewById(R.id.rad_btn_parent);


        ImageView img_right = (ImageView) findViewById(R.id.img_right);


        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestContactHomeActivity.this, TestContactsAddActivity.class);
                startActivity(intent);
            }
        });

        rad_btn_all.setOnClickListener(new MyOnClickListener(0));
        rad_btn_student.setOnClickListener(new MyOnClickListener(1));
        rad_btn_parent.setOnClickListener(new MyOnClickListener(2));
        txt_left.setOnClickListener(new MyListener());

        // setChecked does not invoke the click listener. This only marks the "all" button; it does
        // not move the pager or start a load.
        rad_btn_all.setChecked(true);
    }


	/*
     * 初始化ViewPager 控件
	 */

    private void initView() {

        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        mInflater = getLayoutInflater();

        initTabAllView();
        initTabStudentView();
        initTabParentAllView();

        // The adapter is built only after all three pages are in listViews.
        mPager.setAdapter(new MyPagerAdapter(TestContactHomeActivity.this, listViews));
        mPager.setCurrentItem(0);
        // From here on, every later page selection starts a fresh contact query through this
        // listener.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    private void initTabAllView() {
        // Inflated with a null parent; the pager adapter attaches the view when the page is shown.
        final View view = mInflater.inflate(R.layout.home_main_contacts, null);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
        TextView dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);


        final ImageView ivClearText = (ImageView) view.findViewById(R.id.ivClearText);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

        final ListView contact_list = (ListView) view.findViewById(R.id.contact_list);


        // The adapter starts on the placeholder list. Real rows arrive only when Update calls
        // setList after a successful query.
        contactsSortAllAdapter = new ContactsSortAllAdapter(TestContactHomeActivity.this, initFriendSortModels);
        if (phoneContacts.size() > 0) {
            Collections.sort(phoneContacts, pinyinComparator);
        }
        contact_list.setAdapter(contactsSortAllAdapter);

        // Clearing the field fires afterTextChanged with empty text, which restores the unfiltered
        // list.
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon and puts the full friendSortModels back. Any
                // other text shows the icon and replaces the list with the result of searchFriend.
                // For example, typing "zh" keeps only rows whose name, sort key or spellings
                // contain "zh", or shows the placeholder row if none do. Either way the list then
                // scrolls back to its first row.
                String content = etSearch.getText().toString();
                if ("".equals(content)) {
                    ivClearText.setVisibility(view.INVISIBLE);
                    contactsSortAllAdapter.setList(friendSortModels);
                    contactsSortAllAdapter.notifyDataSetChanged();
                } else {
                    ivClearText.setVisibility(view.VISIBLE);
                }
                if (content != null && content.length() > 0) {
                    // The cast holds because searchFriend returns either its own new ArrayList or
                    // initFriendSortModels, which is also an ArrayList.
                    ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) searchFriend(content);

                    contactsSortAllAdapter.setList(fileterList);

                    contactsSortAllAdapter.notifyDataSetChanged();

                } else {
                    contactsSortAllAdapter.notifyDataSetChanged();
                }
                contact_list.setSelection(0);
            }
        });

        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

            }
        });
        // Each row opens TestContactsDetailActivity, passing that row's friend id under the extra
        // "friendId".
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TestContactHomeActivity.this, TestContactsDetailActivity.class);
                intent.putExtra("friendId", ((FriendSortModel) adapterView.getItemAtPosition(i)).getFriendId());
                startActivity(intent);
            }
        });
        // Becomes page 0, because initView calls this builder first.
        listViews.add(view);
    }

    /**
     * Builds page 1 with the same structure as page 0, but bound to contactsSortStudentAdapter.
     * Its search and reset still read the shared friendSortModels, so it shows whatever the most
     * recent query stored.
     */
    private void initTabStudentView() {
        final View view = mInflater.inflate(R.layout.home_main_contacts, null);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
        TextView dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);


        final ImageView ivClearText = (ImageView) view.findViewById(R.id.ivClearText);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

        final ListView contact_list = (ListView) view.findViewById(R.id.contact_list);


        contactsSortStudentAdapter = new ContactsSortAllAdapter(TestContactHomeActivity.this, initFriendSortModels);
        if (phoneContacts.size() > 0) {
            Collections.sort(phoneContacts, pinyinComparator);
        }
        contact_list.setAdapter(contactsSortStudentAdapter);

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = etSearch.getText().toString();
                if ("".equals(content)) {
                    ivClearText.setVisibility(view.INVISIBLE);
                    // Resets to friendSortModels, the list filled by the latest successful query,
                    // whichever page started it.
                    contactsSortStudentAdapter.setList(friendSortModels);
                    contactsSortStudentAdapter.notifyDataSetChanged();
                } else {
                    ivClearText.setVisibility(view.VISIBLE);
                }
                if (content != null && content.length() > 0) {
                    ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) searchFriend(content);

                    contactsSortStudentAdapter.setList(fileterList);

                    contactsSortStudentAdapter.notifyDataSetChanged();

                } else {
                    contactsSortStudentAdapter.notifyDataSetChanged();
                }
                contact_list.setSelection(0);
            }
        });

        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

            }
        });
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TestContactHomeActivity.this, TestContactsDetailActivity.class);
                intent.putExtra("friendId", ((FriendSortModel) adapterView.getItemAtPosition(i)).getFriendId());
                startActivity(intent);
            }
        });
        // Becomes page 1, because initView calls this builder second.
        listViews.add(view);
    }

    /**
     * Builds page 2 the same way, bound to contactsSortParentAdapter and reading the shared
     * friendSortModels for search and reset.
     */
    private void initTabParentAllView() {
        final View view = mInflater.inflate(R.layout.home_main_contacts, null);
        final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar_home);
        TextView dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);


        final ImageView ivClearText = (ImageView) view.findViewById(R.id.ivClearText);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

        final ListView contact_list = (ListView) view.findViewById(R.id.contact_list);


        contactsSortParentAdapter = new ContactsSortAllAdapter(TestContactHomeActivity.this, initFriendSortModels);
        if (phoneContacts.size() > 0) {
            Collections.sort(phoneContacts, pinyinComparator);
        }
        contact_list.setAdapter(contactsSortParentAdapter);

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = etSearch.getText().toString();
                if ("".equals(content)) {
                    ivClearText.setVisibility(view.INVISIBLE);
                    contactsSortParentAdapter.setList(friendSortModels);
                    contactsSortParentAdapter.notifyDataSetChanged();
                } else {
                    ivClearText.setVisibility(view.VISIBLE);
                }
                if (content != null && content.length() > 0) {
                    ArrayList<FriendSortModel> fileterList = (ArrayList<FriendSortModel>) searchFriend(content);


                    contactsSortParentAdapter.setList(fileterList);

                    contactsSortParentAdapter.notifyDataSetChanged();

                } else {
                    contactsSortParentAdapter.notifyDataSetChanged();
                }
                contact_list.setSelection(0);
            }
        });

        //设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

            }
        });
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TestContactHomeActivity.this, TestContactsDetailActivity.class);
                intent.putExtra("friendId", ((FriendSortModel) adapterView.getItemAtPosition(i)).getFriendId());
                startActivity(intent);
            }
        });
        // Becomes page 2, because initView calls this builder last.
        listViews.add(view);
    }


    /**
     * Sorts phoneContacts with pinyinComparator when it has entries, then binds the given adapter
     * to the list.
     */
    private void initContactsView(ListView contact_list, ContactsSortAdapter contactsSortAdapter) {
        if (phoneContacts.size() > 0) {
            Collections.sort(phoneContacts, pinyinComparator);
        }
        contact_list.setAdapter(contactsSortAdapter);
    }


    /**
     * Filters phoneContacts in one of two modes, chosen by the first character of the keyword.
     * Dial-style input is matched against each contact's simpleNumber with separators removed, or
     * against the raw name. Any other input is lower-cased in the Chinese locale and matched
     * against the name, the sortKey with spaces removed, and both spellings in sortToken. The
     * returned list may be empty.
     */
    private List<PhoneSortModel> search(String keywrod) {
        List<PhoneSortModel> filterList = new ArrayList<>();
        if (keywrod.matches("^([0-9]|[/+]).*")) // 正则表达式，输入的为数字或者拨号键盘：比如：0 或者+
        {

            // Dashes and whitespace are stripped before comparing numbers. For example, "138-12
            // 34" becomes "1381234" and matches any simpleNumber that contains that run of digits.
            String simpleStr = keywrod.replaceAll("\\-|\\s", "");
            for (PhoneSortModel contact : phoneContacts) {
                // A contact with a null phone number or name is skipped, even if another field
                // would match.
                if (contact.phoneNumber != null && contact.name != null) {
                    // 判断号码-简拼
                    if (contact.simpleNumber.contains(simpleStr)
                            || contact.name.contains(keywrod)) {
                        // Keeps a contact that is already collected from being added a second
                        // time.
                        if (!filterList.contains(contact))
                            filterList.add(contact);
                    }
                }
            }
        } else // 输入为中文
        {
            for (PhoneSortModel contact : phoneContacts) {
                if (contact.phoneNumber != null && contact.name != null) {

                    // 判断号码-简拼-全拼-中文
                    if (contact.name.toLowerCase(Locale.CHINESE).contains(
                            keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortKey.toLowerCase(Locale.CHINESE)
                            .replace(" ", "").contains(
                                    keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortToken.simpleSpell
                            .toLowerCase(Locale.CHINESE).contains(
                                    keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortToken.wholeSpell.toLowerCase(
                            Locale.CHINESE).contains(
                            keywrod.toLowerCase(Locale.CHINESE))) {
                        if (!filterList.contains(contact))
                            filterList.add(contact);
                    }
                }
            }

        }


        return filterList;
    }

    /**
     * Uses the same two-mode matching as search, but over friendSortModels through getPhone and
     * getFriendName. An empty result is replaced by the placeholder list.
     */
    private List<FriendSortModel> searchFriend(String keywrod) {
        List<FriendSortModel> filterList = new ArrayList<>();
        if (keywrod.matches("^([0-9]|[/+]).*")) // 正则表达式，输入的为数字或者拨号键盘：比如：0 或者+
        {

            // As in search, "138-12 34" is reduced to "1381234" before it is compared with
            // simpleNumber.
            String simpleStr = keywrod.replaceAll("\\-|\\s", "");
            for (FriendSortModel contact : friendSortModels) {
                if (contact.getPhone() != null && contact.getFriendName() != null) {
                    // 判断号码-简拼
                    if (contact.simpleNumber.contains(simpleStr)
                            || contact.getFriendName().contains(keywrod)) {
                        if (!filterList.contains(contact))
                            filterList.add(contact);
                    }
                }
            }
        } else // 输入为中文
        {
            for (FriendSortModel contact : friendSortModels) {
                // A row with no phone or no name is never matched, even when its spellings contain
                // the keyword.
                if (contact.getPhone() != null && contact.getFriendName() != null) {

                    // 判断号码-简拼-全拼-中文
                    if (contact.getFriendName().toLowerCase(Locale.CHINESE).contains(
                            keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortKey.toLowerCase(Locale.CHINESE)
                            .replace(" ", "").contains(
                                    keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortToken.simpleSpell
                            .toLowerCase(Locale.CHINESE).contains(
                                    keywrod.toLowerCase(Locale.CHINESE))
                            || contact.sortToken.wholeSpell.toLowerCase(
                            Locale.CHINESE).contains(
                            keywrod.toLowerCase(Locale.CHINESE))) {
                        if (!filterList.contains(contact))
                            filterList.add(contact);
                    }
                }
            }

        }

        // Callers receive the shared initFriendSortModels object itself, not a copy. Any change
        // made to the returned list would also change the adapters' starting placeholder.
        if (filterList.size() <= 0) {
            //获得无match的显示的FriendSortModel
            filterList = initFriendSortModels;
        }

        return filterList;
    }


    /**
     * 联系人服务器获得
     *
     * @param action         动作
     * @param whatRefresh    刷新内容
     */
    @Override
    public void getData(int action, int whatRefresh) {
        // Cleared first so that a message left by an earlier failed query does not make Update
        // report an error for this one.
        errorMess = null;
        switch (action) {
            case AsyncCfg.QUERYCONTACTS:
                // queryType and KeyWords are read here, so the request uses whatever the last page
                // selection or setter stored.
                friendMOModelList = appContext.queryContacts(queryType, KeyWords,false);
                // On failure, the server's description becomes the error. The result object is
                // still kept in friendMOModelList.
                if (!friendMOModelList.isSuccess()) {
                    errorMess = friendMOModelList.getDesc();
                }
                break;
            // Any other action leaves errorMess null and fetches nothing.
            default:
                break;
        }
    }


    @Override
    public void Update(int action, int whatRefresh) {
        // A non-null errorMess only shows a toast; every list and adapter stays as it was.
        if (errorMess == null) {
            switch (action) {
                case AsyncCfg.QUERYCONTACTS:
                    // friendSortModels is rebuilt from the result before its size is checked.
                    changeFriendMoList(friendMOModelList);
                    // An empty result leaves every adapter on its previous list, which may still
                    // be the placeholder.
                    if (friendSortModels.size() > 0) {
                        // Each branch compares queryType with the string form of one type's value
                        // (UNKNOWN, STUDNET, PARENT) to pick the adapter for pages 0, 1 and 2.
                        if (queryType == String.valueOf(ContactsTypeEnum.UNKNOWN.getValue())) {
                            contactsSortAllAdapter.setList(friendSortModels);
                            contactsSortAllAdapter.notifyDataSetChanged();
                        } else if (queryType == String.valueOf(ContactsTypeEnum.STUDNET.getValue())) {
                            contactsSortStudentAdapter.setList(friendSortModels);
                            contactsSortStudentAdapter.notifyDataSetChanged();
                        } else if (queryType == String.valueOf(ContactsTypeEnum.PARENT.getValue())) {
                            contactsSortParentAdapter.setList(friendSortModels);
                            contactsSortParentAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(TestContactHomeActivity.this, errorMess);
        }

    }

    /**
     * Whenever a result object is present, friendSortModels is replaced with a new empty list. A
     * null argument leaves the current list untouched.
     */
    private void changeFriendMoList(FriendMOModelList friendMOModelList) {
        if (friendMOModelList != null) {
            friendSortModels = new ArrayList<>();
            List<FriendMO> listModel = friendMOModelList.getFriendMOs();
            if (listModel != null && listModel.size() > 0) {
                for (int i = 0; i < listModel.size(); i++) {
                    FriendMO friendMOModel = listModel.get(i);
                    for (int j = 0; j < friendMOModel.getFriendMOs().size(); j++) {
                    }
                }
            }
        }
    }


    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index this header button selects, fixed at construction: 0, 1 or 2.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moving to a different page fires onPageSelected, which starts that page's query.
            // Picking the page already shown changes nothing.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }


        /**
         * Each case checks the matching header button, sets queryType for that page and starts a
         * new QUERYCONTACTS load, so every swipe or header click fetches the list again. An index
         * outside 0 to 2 only updates currIndex.
         */
        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    rad_btn_all.setChecked(true);
                    queryType = String.valueOf(ContactsTypeEnum.UNKNOWN.getValue());
                    new AsyncLoad(TestContactHomeActivity.this,
                            TestContactHomeActivity.this, AsyncCfg.QUERYCONTACTS, 0, true).execute(1);
                    break;
                case 1:
                    rad_btn_student.setChecked(true);
                    queryType = String.valueOf(ContactsTypeEnum.STUDNET.getValue());
                    new AsyncLoad(TestContactHomeActivity.this,
                            TestContactHomeActivity.this, AsyncCfg.QUERYCONTACTS, 0, true).execute(1);
                    break;
                case 2:
                    rad_btn_parent.setChecked(true);
                    queryType  = String.valueOf(ContactsTypeEnum.PARENT.getValue());
                    new AsyncLoad(TestContactHomeActivity.this,
                            TestContactHomeActivity.this, AsyncCfg.QUERYCONTACTS, 0, true).execute(1);
                    break;
            }


            currIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * 页面跳转监听
     */
    class MyListener implements View.OnClickListener {

        /**
         * Only the left header text is handled. Any other view id falls through the switch and
         * does nothing.
         */
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.txt_left:
                    intent = new Intent(TestContactHomeActivity.this, ContactsMulChoiceActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast works because phoneContacts starts as an ArrayList. Its elements
                    // must also be serializable for the Bundle to carry them to
                    // ContactsMulChoiceActivity.
                    bundle.putSerializable("phoneContacts", (Serializable) phoneContacts);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

            }
        }

    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Changing this affects the type that the next getData call requests and the branch Update
     * takes.
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    /**
     * Affects only the keyword sent with later server queries, not the local search-box filtering.
     */
    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }
}
