/*
 * Shows a teacher's received evaluations in three swipeable tabs (all, awaiting reply, replied),
 * each a pull-to-refresh list that loads ten items per page, and lets the teacher reply to one
 * evaluation through a bottom dialog. Every list request follows the same cycle: a caller sets
 * replyed and builds the query with setQueryType, then starts AsyncLoad with action 159. Its
 * getData fetches the page through getQueryType, and its Update merges the rows into the list that
 * replyed names and refreshes the header through handleType. The fields replyed, query and model
 * are shared by all three tabs, so they describe only the most recent request. A reply runs action
 * GET_REPLYTEACHEREVAL with evalId and content; when the response carries a red packet, a dialog
 * opens and action BASIC_RED_PACKET_OPERATE reports whether the packet was opened.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.CustomScrollView;
import com.elbevia.t_base.ui.wight.DialogReply;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.EvalTeacherQuery;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.t_base.util.TeacherEvaluateMoModel;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.MyEvaluationAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.ReplyTeacherEval;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的评价页面
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyEvaluationActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener,
        MyEvaluationAdapter.onItemClickListener {


    /************************/    //数据   /*****************************/
    private LayoutInflater inflater;
    // Set to this activity in onCreate before initView runs, because the three adapters built in
    // initView and the delayed keyboard task in onItemClickListener read it.
    private Context mcontext;
    //页卡内容
    private ViewPager viewpage;
    // viewpage数据源
    private List<View> listviews;
    // The three pager pages in index order: view_all at 0, view_reply at 1, view_has at 2. Page
    // index 0, 1 and 2 corresponds to replyed -1, 1 and 2. hideReplyItemView and onClick toggle
    // only view_all and view_reply.
    private View view_all;
    private View view_reply;
    private View view_has;
    private View view_not_top;
    //全部评价
    private PullToRefreshListView listview_all;
    //已回复评价
    private PullToRefreshListView listview_has;
    //待回复评价
    private PullToRefreshListView listview_reply;
    // 适配器
    private MyEvaluationAdapter madapter;
    // Each adapter wraps one of the lists below. Update changes the list's contents, and
    // handleType then calls notifyDataSetChanged on the matching adapter.
    private MyEvaluationAdapter madapter_has;
    private MyEvaluationAdapter madapter_reply;
    //数据源
    private ArrayList<TeacherEvaluateMO> evaluateMOs_all = new ArrayList<TeacherEvaluateMO>();
    // Update is the only place that fills these lists. It clears and refills a list for a first
    // page, a refresh or a tab reload, and appends to it when that list's tag is 2 (a load-more in
    // progress).
    private ArrayList<TeacherEvaluateMO> evaluateMOs_reply = new ArrayList<TeacherEvaluateMO>();
    private ArrayList<TeacherEvaluateMO> evaluateMOs_has = new ArrayList<TeacherEvaluateMO>();
    //回调数据
    private TeacherEvaluateMoModel model;
    //回复成功回调数据
    private ReplyTeacherEval noDataModel;

    // 查询类，type传入类型
    private EvalTeacherQuery query;

    // 头部及标签视图
    private ImageView but_header_back;
    private TextView head_view_title;
    private TextView btn_evaluation_all_one;
    private TextView btn_evaluation_all_two;
    private TextView btn_evaluation_has_reply_one;
    private TextView btn_evaluation_has_reply_two;
    private TextView btn_evaluation_to_reply_one;
    private TextView btn_evaluation_to_reply_two;
    private LinearLayout line_top_view;
    private LinearLayout linear_evaluation_symbol;
    private LinearLayout linear_me_all;
    private LinearLayout linear_me_has;
    private LinearLayout linear_me_reply;
    private TextView txt_evaluaion_areaname;
    private TextView txt_evaluation_ranking;
    private TextView txt_evaluation_symbol;
    private TextView txt_evaluation_teaching;
    private TextView txt_evalutaion_symbol;
    private CustomScrollView scrollview_evaluation;

    // 滑动条
    private ImageView iv_current;
    // Nothing in this class assigns bmpW, so it stays 0. offset therefore reduces to half of a
    // third of the screen width, and the indicator offsets one and two depend only on offset.
    private int bmpW;
    private int offset;
    // Index of the pager page last selected, from 0 to 2. onCreate reads it from the launching
    // intent's "currIndex" extra, and MyOnPageChangeListener compares it with the new position to
    // choose where the indicator animation starts.
    private int currIndex = 0;

    // 刷新前内容
    private View lvTeacher_footer_all;
    // Footer row of the all list. Its text shows load_more, load_ing or load_full, and its
    // progress bar is visible while a further page loads. The reply and has lists have matching
    // footer fields below.
    private TextView lvTeacher_footer_more_all;
    private ProgressBar lvTeacher_footer_progress_all;

    // 刷新前内容
    private View lvTeacher_footer_has;
    private TextView lvTeacher_footer_more_has;
    private ProgressBar lvTeacher_footer_progress_has;

    // 刷新前内容
    private View lvTeacher_footer_reply;
    private TextView lvTeacher_footer_more_reply;
    private ProgressBar lvTeacher_footer_progress_reply;
    //回复评价
    private String content;
    private String evalId;
    // Cleared at the start of every getData and set from the response's desc when the response
    // reports failure. A non-null value makes Update show it as a toast and skip the normal
    // handling for that action.
    private String errorMess;
    // Created at the end of onCreate and reused for every reply. hideReplyItemView reads isShowing
    // on it, so it must exist before any item click arrives.
    private DialogReply mdialogReply;
    // The red packet dialog passed in by the DialogUtils callback. It is kept here so that Update
    // for BASIC_RED_PACKET_OPERATE can dismiss it.
    private AlertDialog reddialog;

    // 当前列表类型：-1 全部，1 待回复，2 已回复
    private int replyed = -1;
    // 各列表分页
    private int page = 1;
    // page serves the all list, page1 the awaiting-reply list and page2 the replied list.
    // Load-more increments the tab's counter before building the query, while pull-to-refresh and
    // page selection reset it to 1.
    private int page1 = 1;
    private int page2 = 1;
    // Set by getData after each action 159. It becomes true when the returned page has fewer than
    // 10 items (for example 7) and false when it has exactly 10. Update then sets the list's tag
    // to 3 (full) or 1 (more to load).
    private Boolean isDataFull_all = false;
    private Boolean isDataFull_reply = false;
    private Boolean isDataFull_has = false;
    float x = 0.0F;
    float y = 0.0F;
    private int mtype = -1;
    // Records whether the red packet dialog reported the packet as opened. getData sends "1" or
    // "2" based on it, and Update uses it to choose between showing the amount page and just
    // closing. Both Update branches reset it to false.
    private boolean redPakIsOpen = false;

    // Views of the single-evaluation panel. showReplyItem fills them, and hideReplyItemView shows
    // or hides the panel over the pager.
    TextView evaluation_list_item_header;
    RelativeLayout evaluation_reploy_layout;
    RelativeLayout evaluation_reploy_edit;
    ImageView evaluation_list_item_avtor;
    TextView evaluation_list_item_name;
    LinearLayout evaluation_list_item_star;
    TextView evaluation_list_item_course;
    TextView evaluation_list_item_type;
    TextView evaluation_list_item_time;
    TextView evaluation_list_item_content;
    TextView evaluation_list_cancl;

    //初始化
    private void initView() {

        // Binds the header, tab, score and ranking views from the activity layout. The panel views
        // are bound after the lists, and evaluation_reploy_layout must be bound before
        // initListener attaches a listener to it.
        but_header_back = (ImageView) findViewById(R.id.but_header_back);
        head_view_title = (TextView) findViewById(R.id.head_view_title);
        btn_evaluation_all_one = (TextView) findViewById(R.id.btn_evaluation_all_one);
        btn_evaluation_to_reply_one = (TextView) findViewById(R.id.btn_evaluation_to_reply_one);
        btn_evaluation_has_reply_one = (TextView) findViewById(R.id.btn_evaluation_has_reply_one);
        btn_evaluation_all_two = (TextView) findViewById(R.id.btn_evaluation_all_two);
        btn_evaluation_to_reply_two = (TextView) findViewById(R.id.btn_evaluation_to_reply_two);
        btn_evaluation_has_reply_two = (TextView) findViewById(R.id.btn_evaluation_has_reply_two);
        linear_me_all = (LinearLayout) findViewById(R.id.linear_me_all);
        linear_me_reply = (LinearLayout) findViewById(R.id.linear_me_reply);
        linear_me_has = (LinearLayout) findViewById(R.id.linear_me_has);
        linear_evaluation_symbol = (LinearLayout) findViewById(R.id.linear_evaluation_symbol);
        line_top_view = (LinearLayout) findViewById(R.id.line_top_view);
        txt_evaluation_teaching = (TextView) findViewById(R.id.txt_evaluation_teaching);
        txt_evaluation_ranking = (TextView) findViewById(R.id.txt_evaluation_ranking);
        txt_evalutaion_symbol = (TextView) findViewById(R.id.txt_evalutaion_symbol);
        view_not_top = findViewById(R.id.view_not_top);
        txt_evaluaion_areaname = (TextView) findViewById(R.id.txt_evaluaion_areaname);
        txt_evaluation_symbol = (TextView) findViewById(R.id.txt_evaluation_symbol);
        txt_evaluation_symbol.setOnClickListener(this);

        //初始化viewpage
        initViewPage();

        // The three list setups below search inside view_all, view_reply and view_has, so they
        // must follow initViewPage, which inflates those page views. They also need mcontext to be
        // set already for their adapters.
        scrollview_evaluation = (CustomScrollView) findViewById(R.id.scrollview_evaluation);
        // 初始化listview
        initListViewAll();
        initListViewReply();
        initListViewHas();

        //加载单条评论
        evaluation_list_item_header = (TextView) findViewById(R.id.evaluation_list_item_header);
        evaluation_reploy_layout = (RelativeLayout) findViewById(R.id.evaluation_reploy_layout);
        evaluation_reploy_edit = (RelativeLayout) findViewById(R.id.evaluation_reploy_edit);
        evaluation_list_item_avtor = (ImageView) findViewById(R.id.evaluation_list_item_avtor);
        evaluation_list_item_name = (TextView) findViewById(R.id.evaluation_list_item_name);
        evaluation_list_item_star = (LinearLayout) findViewById(R.id.evaluation_list_item_star);
        evaluation_list_item_course = (TextView) findViewById(R.id.evaluation_list_item_course);
        evaluation_list_item_type = (TextView) findViewById(R.id.evaluation_list_item_type);
        evaluation_list_item_time = (TextView) findViewById(R.id.evaluation_list_item_time);
        evaluation_list_item_content = (TextView) findViewById(R.id.evaluation_list_item_content);
        evaluation_list_cancl = (TextView) findViewById(R.id.evaluation_list_cancl);

        // The header row inside the single-evaluation panel is hidden, so only the evaluation's
        // own fields appear.
        evaluation_list_item_header.setVisibility(View.GONE);
        evaluation_list_cancl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                evaluation_reploy_layout.getVisibility();
            }
        });

    }

    //显示单条评价内容
    private void showReplyItem(int position) {
        // Picks the evaluation at the given position from the current tab's list: evaluateMOs_all
        // when replyed is -1 and evaluateMOs_reply when it is 1. The position comes from the
        // adapter click, and get throws if it falls outside the list's size.
        TeacherEvaluateMO teacherEvaluateMO = null;
        if (replyed == -1) {
            teacherEvaluateMO = evaluateMOs_all.get(position);
            if (teacherEvaluateMO == null) return;
        } else if (replyed == 1) {
            teacherEvaluateMO = evaluateMOs_reply.get(position);
            if (teacherEvaluateMO == null) return;
        }
        // A new BitmapManager is created on each call, with the bundled avatar as its default
        // image. An empty avatar path shows that drawable directly; otherwise the image is loaded
        // from URLs.IMG_HOST plus the path, scaled to 30 dp on each side.
        bmpManager=new BitmapManager(BitmapFactory.decodeResource(getResources(),
                R.drawable.avatar));
        if(StringUtils.isEmpty(teacherEvaluateMO.getAvatar())){
            evaluation_list_item_avtor.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
        }else{
            bmpManager.loadBitmap(URLs.IMG_HOST+teacherEvaluateMO.getAvatar(),
                    evaluation_list_item_avtor, FileUtils.dip2px(this, 30), FileUtils.dip2px(this, 30), true);
        }
        evaluation_list_item_name.setText(teacherEvaluateMO.getStudentName());
        evaluation_list_item_content.setText(teacherEvaluateMO.getContent());
        // Stage and subject names are joined with no separator after the 科目： prefix. For example,
        // a stage of "A" and a subject of "B" display as "科目：AB".
        evaluation_list_item_course.setText("科目："
                + (teacherEvaluateMO.getStageName() + teacherEvaluateMO.getSubjectName()));
        // 评价 is appended only when the source type name does not already contain it, so the word
        // is not repeated in the label.
        evaluation_list_item_type.setText(teacherEvaluateMO.getSourceTypeName()
                + (teacherEvaluateMO.getSourceTypeName().contains("评价") ? "" : "评价"));
        evaluation_list_item_time.setText(teacherEvaluateMO.getGmtCreate().toString());
        ViewUtils.StarsViewNew(this, teacherEvaluateMO.getStarRating(),evaluation_list_item_star, 1);

        // Passing false shows the filled panel and hides the all and awaiting-reply pages behind
        // it.
        hideReplyItemView(false);

    }

    //显示与隐藏回复对话框
    private void hideReplyItemView(boolean b) {
        // Reads mdialogReply, so this method depends on onCreate having created the dialog before
        // any click can call it.
        System.out.println("isshow==" + mdialogReply.isShowing());
        // false shows the single-evaluation panel and hides the all and awaiting-reply pages; true
        // hides the panel and shows those pages again. view_has is not touched by either branch.
        if (!b) {
            evaluation_reploy_layout.setVisibility(View.VISIBLE);
            view_all.setVisibility(View.GONE);
            view_reply.setVisibility(View.GONE);
        } else if (b) {
            evaluation_reploy_layout.setVisibility(View.GONE);
            view_all.setVisibility(View.VISIBLE);
            view_reply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全部评价
     */
    private void initListViewAll() {
        // The adapter wraps evaluateMOs_all itself, so Update's clear and addAll followed by
        // notifyDataSetChanged update it. mcontext is set in onCreate before this runs.
        madapter = new MyEvaluationAdapter(mcontext, evaluateMOs_all);
        //加载更多的按钮获取
        lvTeacher_footer_all = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvTeacher_footer_more_all = (TextView) lvTeacher_footer_all.findViewById(R.id.listview_foot_more);
        lvTeacher_footer_progress_all = (ProgressBar) lvTeacher_footer_all.findViewById(R.id.listview_foot_progress);

        // The list lives inside view_all. The footer is added before setAdapter because older
        // platform versions accept footer views only before an adapter is set.
        listview_all = (PullToRefreshListView) view_all.findViewById(R.id.listview_all);
        listview_all.addFooterView(lvTeacher_footer_all);// 添加底部视图
        listview_all.setAdapter(madapter);
        listview_all.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards the event to the pull-to-refresh list so that its own header tracking
                // keeps working alongside this listener.
                listview_all.onScrollStateChanged(view, scrollState);
                // An empty last response stops load-more here, and so does a scroll before the
                // first load has set model.
                if (model == null || model.getEvalTeacherInfo().isEmpty()) {
                    // 没有数据
                    return;
                }

                // The footer is the last row, so when its position equals the last visible
                // position the end of the list has been reached. Any exception from the lookup
                // leaves scrollEnd false, and no load starts.
                boolean scrollEnd = false;
                try {
                    if (view.getPositionForView(lvTeacher_footer_all) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }
                // Tag 1 means more pages exist. Setting the tag to 2 first blocks repeat triggers
                // while the request runs, and it tells Update to append rather than replace.
                // Example: after page 1 returns 10 items the tag is 1; reaching the footer sets
                // the tag to 2 and page to 2, and the next items are appended to the first 10.
                int lvDataState = StringUtils.toInt(listview_all.getTag());
                if (scrollEnd && lvDataState == 1) {
                    listview_all.setTag(2);
                    lvTeacher_footer_more_all.setText(R.string.load_ing); // 设置正在刷新
                    lvTeacher_footer_progress_all.setVisibility(View.VISIBLE);
                    page++;// 分页
                    setQueryType(page, -1);
                    replyed = -1;
                    new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                            159, 1, false).execute(1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                listview_all.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });
        listview_all.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1. Update replaces the list unless its tag is 2, and because
                // this request passes 2 where load-more passes 1, Update's whatRefresh == 2 branch
                // ends the pull animation and scrolls back to the first row.
                page = 1;// 起始页
                setQueryType(page, -1);
                replyed = -1;
                new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                        159, 2, false).execute(0);
            }
        });

    }

    /**
     * 待回复
     */
    private void initListViewReply() {
        // Same flow as initListViewAll, applied to the awaiting-reply list with the page1 counter
        // and replyed 1.
        madapter_reply = new MyEvaluationAdapter(mcontext, evaluateMOs_reply);
        //加载更多的按钮获取
        lvTeacher_footer_reply = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvTeacher_footer_more_reply = (TextView) lvTeacher_footer_reply.findViewById(R.id.listview_foot_more);
        lvTeacher_footer_progress_reply = (ProgressBar) lvTeacher_footer_reply.findViewById(R.id.listview_foot_progress);

        listview_reply = (PullToRefreshListView) view_reply.findViewById(R.id.listview_reply);
        listview_reply.addFooterView(lvTeacher_footer_reply);// 添加底部视图
        listview_reply.setAdapter(madapter_reply);
        listview_reply.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listview_reply.onScrollStateChanged(view, scrollState);
                // model is shared by all tabs, so this check looks at the latest response from
                // whichever tab loaded last, not necessarily this one.
                if (model == null || model.getEvalTeacherInfo().isEmpty()) {
                    // 没有数据
                    return;
                }

                boolean scrollEnd = false;
                try {
                    if (view.getPositionForView(lvTeacher_footer_reply) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }
                int lvDataState = StringUtils.toInt(listview_reply.getTag());
                if (scrollEnd && lvDataState == 1) {
                    listview_reply.setTag(2);
                    lvTeacher_footer_more_reply.setText(R.string.load_ing); // 设置正在刷新
                    lvTeacher_footer_progress_reply.setVisibility(View.VISIBLE);
                    // page1 is advanced only here. It is reset to 1 by this list's onRefresh and
                    // by selecting this page in the pager.
                    page1++;// 分页
                    setQueryType(page1, 1);
                    replyed = 1;
                    new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                            159, 1, false).execute(1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                listview_reply.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });
        listview_reply.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page1 = 1;// 起始页
                setQueryType(page1, 1);
                replyed = 1;
                new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                        159, 2, false).execute(0);
            }
        });

    }

    /**
     * 已回复
     */
    private void initListViewHas() {
        // Same flow as initListViewAll, applied to the replied list with the page2 counter and
        // replyed 2.
        madapter_has = new MyEvaluationAdapter(mcontext, evaluateMOs_has);
        //加载更多的按钮获取
        lvTeacher_footer_has = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvTeacher_footer_more_has = (TextView) lvTeacher_footer_has.findViewById(R.id.listview_foot_more);
        lvTeacher_footer_progress_has = (ProgressBar) lvTeacher_footer_has.findViewById(R.id.listview_foot_progress);

        listview_has = (PullToRefreshListView) view_has.findViewById(R.id.listview_has);
        listview_has.addFooterView(lvTeacher_footer_has);// 添加底部视图
        listview_has.setAdapter(madapter_has);
        listview_has.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listview_has.onScrollStateChanged(view, scrollState);
                if (model == null || model.getEvalTeacherInfo().isEmpty()) {
                    // 没有数据
                    return;
                }

                boolean scrollEnd = false;
                try {
                    if (view.getPositionForView(lvTeacher_footer_has) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }
                int lvDataState = StringUtils.toInt(listview_has.getTag());
                if (scrollEnd && lvDataState == 1) {
                    listview_has.setTag(2);
                    lvTeacher_footer_more_has.setText(R.string.load_ing); // 设置正在刷新
                    lvTeacher_footer_progress_has.setVisibility(View.VISIBLE);
                    // page2 is advanced only here. It is reset to 1 by this list's refresh, by
                    // selecting this page, and by the red packet path that switches to this tab.
                    page2++;// 分页
                    setQueryType(page2, 2);
                    replyed = 2;
                    new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                            159, 1, false).execute(1);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                listview_has.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });
        listview_has.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page2 = 1;// 起始页
                setQueryType(page2, 2);
                replyed = 2;
                new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this,
                        159, 2, false).execute(0);
            }
        });
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPage() {
        // The three page views are inflated once and kept in listviews. The adapter adds the same
        // objects back when they are needed again, so each list keeps its rows and footer while
        // the user swipes between tabs.
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        listviews = new ArrayList<View>();
        view_all = inflater.inflate(R.layout.view_my_evaluation_all, null);
        view_reply = inflater.inflate(R.layout.view_my_evaluation_reply, null);
        view_has = inflater.inflate(R.layout.view_my_evaluation_has, null);
        listviews.add(view_all);
        listviews.add(view_reply);
        listviews.add(view_has);
        viewpage.setAdapter(new MyViewPageAdapter(listviews));
        // setCurrentItem runs before the page listener is attached, so showing the start page
        // taken from the intent does not trigger onPageSelected. setCurrIndex in onCreate starts
        // the first load instead.
        viewpage.setCurrentItem(currIndex);
        // Constructing the listener here fixes its one and two fields from offset and bmpW at this
        // moment. This is why onCreate runs initImageView before initView.
        viewpage.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        head_view_title.setText("我的评价");
    }

    /**
     * 初始化滑动条的位置
     */
    private void initImageView() {
        // Positions the tab indicator. Example: a screen 1080 pixels wide with bmpW 0 gives offset
        // (360 - 0) / 2 = 180, and the matrix shifts the image 180 pixels right. The indicator
        // stays hidden until setCurrIndex shows it.
        iv_current = (ImageView) findViewById(R.id.iv_current);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_current.setImageMatrix(matrix);// 设置动画初始位置
        iv_current.setVisibility(View.GONE);
    }

    /**
     * 设置滑动条的位置并加载对应列表
     *
     * @param currIndex 页卡下标
     */
    private void setCurrIndex(int currIndex) {
        // onCreate calls this once with the intent's index, which already equals this.currIndex,
        // so the matching case builds its animation. Each case sets replyed, builds the query from
        // that tab's page counter and starts the first load through postType.
        Animation animation = null;
        // With offset 180 and bmpW 0, one is 360 pixels and two is 720 pixels.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        switch (currIndex) {
            case 0:
                if (this.currIndex == 0) {
                    animation = new TranslateAnimation(offset, 0, 0, 0);
                }
                replyed = -1;
                setQueryType(page, replyed);
                postType(replyed);
                break;
            case 1:
                if (this.currIndex == 1) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                }
                replyed = 1;
                setQueryType(page1, replyed);
                postType(replyed);
                break;
            case 2:
                if (this.currIndex == 2) {
                    animation = new TranslateAnimation(offset, two, 0, 0);
                }
                replyed = 2;
                setQueryType(page2, replyed);
                postType(replyed);
                break;
        }
        // The animation runs for 300 ms, and setFillAfter keeps the indicator at its end position
        // once it finishes. The indicator becomes visible only after the animation has started.
        this.currIndex = currIndex;
        animation.setFillAfter(true);
        animation.setDuration(300);
        iv_current.startAnimation(animation);
        iv_current.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化tab标签
     */
    private void initTabView() {
        // Tab headers only move the pager. The data load comes from
        // MyOnPageChangeListener.onPageSelected once the pager reports the new page.
        linear_me_all.setOnClickListener(new MyOnClickListener(0));
        linear_me_reply.setOnClickListener(new MyOnClickListener(1));
        linear_me_has.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // A click on evaluation_reploy_layout closes the single-evaluation panel through onClick.
        but_header_back.setOnClickListener(this);
        txt_evalutaion_symbol.setOnClickListener(this);
        linear_evaluation_symbol.setOnClickListener(this);
        evaluation_reploy_layout.setOnClickListener(this);
    }

    // 点击监听事件
    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity. Both the ranking text and its
        // container open the same teacher-info web page, with the back action allowed.
        if (v == but_header_back) {
            finish();
        }
        if (v == txt_evalutaion_symbol) {
            Intent intent = new Intent(this, MyWebViewActivity.class);
            intent.putExtra("url", WebViewUrls.TEACHER_INFOR);
            intent.putExtra("canBack", true);
            startActivity(intent);
        }
        if (v == linear_evaluation_symbol) {
            Intent intent = new Intent(this, MyWebViewActivity.class);
            intent.putExtra("url", WebViewUrls.TEACHER_INFOR);
            intent.putExtra("canBack", true);
            startActivity(intent);
        }
        // Has the same effect on the views as hideReplyItemView(true), but without reading
        // mdialogReply.
        if (v == evaluation_reploy_layout) {
            evaluation_reploy_layout.setVisibility(View.GONE);
            view_all.setVisibility(View.VISIBLE);
            view_reply.setVisibility(View.VISIBLE);
        }

    }

    // 数据请求类
    private EvalTeacherQuery setQueryType(int page, int replyid) {
        // Builds a new query and stores it in the shared query field, which getQueryType reads
        // when the next action 159 runs in getData. Page size 10 matches the threshold getData
        // uses to decide that a list is full. teacherId comes from getUserId_2, and
        // Integer.parseInt throws NumberFormatException if that value is not a decimal integer.
        query = new EvalTeacherQuery();
        query.setBusinessType(2);
        query.setIsEmpty(0);
        query.setPageNo(page);
        query.setPageSize(Integer.parseInt("10"));
        query.setReplyed(replyid);
        query.setSourceType(0);
        query.setTeacherId(Integer.parseInt(appContext.getUserId_2()));
        return query;
    }

    // 返回参数
    private String getQueryType() {
        // Serializes the last query built, using fastjson. For example, page 2 of the
        // awaiting-reply tab becomes an object with pageNo 2, pageSize 10 and replyed 1, plus the
        // fixed values businessType 2, isEmpty 0 and sourceType 0.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessType", query.getBusinessType());
        jsonObject.put("isEmpty", query.getIsEmpty());
        jsonObject.put("pageNo", query.getPageNo());
        jsonObject.put("pageSize", query.getPageSize());
        jsonObject.put("replyed", query.getReplyed());
        jsonObject.put("sourceType", query.getSourceType());
        jsonObject.put("teacherId", query.getTeacherId());

        return jsonObject.toJSONString();
    }

    // Updates the three tab counts, the score and the ranking from the latest model, so the header
    // reflects whichever tab loaded last. For the given tab it then notifies that tab's adapter,
    // registers this activity as its item listener, hides its footer spinner, and colors that tab
    // head_bg_color and the other two black. A replyid other than -1, 1 or 2 updates only the
    // header.
    private void handleType(int replyid) {
        btn_evaluation_all_two.setText(model.getTotalCount() + "");
        btn_evaluation_to_reply_two.setText(model.getUnReplyedCount() + "");
        btn_evaluation_has_reply_two.setText(model.getReplyedCount() + "");
        txt_evaluation_teaching.setText(model.getEvalScore() + "");
        txt_evaluation_ranking.setText(model.getEvalRanking() + "");
        txt_evaluaion_areaname.setText(model.getAreaName() + "口碑排名");
        txt_evalutaion_symbol.setText(model.getEvalRanking() + "");

        switch (replyid) {
            case -1:
                madapter.notifyDataSetChanged();
                madapter.setOnItemClickListener(this);
                lvTeacher_footer_progress_all.setVisibility(View.GONE);
                btn_evaluation_all_one.setText("全部评价");
                btn_evaluation_all_one.setTextColor(getResources().getColor(R.color.head_bg_color));
                btn_evaluation_all_two.setTextColor(getResources().getColor(R.color.head_bg_color));
                btn_evaluation_to_reply_one.setText("待回复");
                btn_evaluation_to_reply_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_to_reply_two.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_has_reply_one.setText("已回复");
                btn_evaluation_has_reply_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_has_reply_two.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                madapter_reply.notifyDataSetChanged();
                madapter_reply.setOnItemClickListener(this);
                lvTeacher_footer_progress_reply.setVisibility(View.GONE);
                btn_evaluation_all_one.setText("全部评价");
                btn_evaluation_all_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_all_two.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_to_reply_one.setText("待回复");
                btn_evaluation_to_reply_one.setTextColor(getResources().getColor(R.color.head_bg_color));
                btn_evaluation_to_reply_two.setTextColor(getResources().getColor(R.color.head_bg_color));
                btn_evaluation_has_reply_one.setText("已回复");
                btn_evaluation_has_reply_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_has_reply_two.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                madapter_has.notifyDataSetChanged();
                madapter_has.setOnItemClickListener(this);
                lvTeacher_footer_progress_has.setVisibility(View.GONE);
                btn_evaluation_all_one.setText("全部评价");
                btn_evaluation_all_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_all_two.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_to_reply_one.setText("待回复");
                btn_evaluation_to_reply_one.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_to_reply_two.setTextColor(getResources().getColor(R.color.black));
                btn_evaluation_has_reply_one.setText("已回复");
                btn_evaluation_has_reply_one.setTextColor(getResources().getColor(R.color.head_bg_color));
                btn_evaluation_has_reply_two.setTextColor(getResources().getColor(R.color.head_bg_color));
                break;
        }

    }

    // Each case sets replyed and starts action 159, which reads whatever query the caller last
    // built. The three cases do the same work, and any other type starts no request.
    private void postType(int type) {
        switch (type) {
            case -1:
                replyed = -1;
                new AsyncLoad(this, this, 159, 0, false)
                        .execute(0);
                break;
            case 1:
                replyed = 1;
                new AsyncLoad(this, this, 159, 0, false)
                        .execute(0);
                break;
            case 2:
                replyed = 2;
                new AsyncLoad(this, this, 159, 0, false)
                        .execute(0);
                break;
        }
    }

    //回复评论接口
    private void sendReplydEvaluation() {
        // 先取内容，后台请求会读取它
        content = mdialogReply.ed_evaluation_reply.getText().toString();
        new AsyncLoad(this, this, AsyncCfg.GET_REPLYTEACHEREVAL, 0, false)
                .execute(0);
    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Runs the request for the given action and stores the response in fields for Update to
        // read. errorMess is cleared first so that a failure from an earlier request does not hide
        // this request's result.
        errorMess = null;
        switch (action) {
            case 159:
                //处理数据
                model = appContext.getEvaListReploy(getQueryType());
                // model replaces the previous response for every tab. The fullness check below
                // still runs after a failure is recorded.
                if (!model.isSuccess()) {
                    errorMess = model.getDesc();
                }

                //判断数据是否请求完毕
                if (model.getEvalTeacherInfo().size() < Integer
                        .valueOf("10")) {
                    // The flag that is set depends on replyed, so replyed must name the requesting
                    // tab before the action starts. Every caller shown assigns it next to
                    // setQueryType.
                    if (replyed==-1) {
                        isDataFull_all=true;
                    } else if (replyed == 1) {
                        isDataFull_reply=true;
                    } else if (replyed == 2) {
                        isDataFull_has=true;
                    }
                } else {
                    if (replyed==-1) {
                        isDataFull_all=false;
                    } else if (replyed == 1) {
                        isDataFull_reply=false;
                    } else if (replyed == 2) {
                        isDataFull_has=false;
                    }
                }

                break;
            case AsyncCfg.GET_REPLYTEACHEREVAL:
                //回复评论的回调数据
                noDataModel = appContext.getReplyTeacherEval(evalId, content);
                // noDataModel keeps this response after the call, because both Update and the
                // later red packet action read its red packet.
                if (!noDataModel.isSuccess()) {
                    errorMess = noDataModel.getDesc();
                }
                break;
            case AsyncCfg.BASIC_RED_PACKET_OPERATE: // 领取红包
                // Uses the red packet from the last reply response, so this action runs only after
                // a GET_REPLYTEACHEREVAL result that carried one. "1" is sent when the packet was opened and "2"
                // otherwise.
                NoDataModel model = AppContext.getInstance().updateRedState(noDataModel.getRedPacketMO().getId(), redPakIsOpen ? "1" : "2");
                if (!model.isSuccess()) {
                    errorMess = model.getDesc();
                }
                break;
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public void Update(int action, int whatRefresh) {
        // Any error recorded by getData ends processing here, after the toast and after hiding one
        // list view. For a failed reply, the dialog's submit button is enabled again so the
        // teacher can retry.
        if (errorMess != null) {
            ToastUtils.showToast(this, errorMess);
            if (replyed==-1) {
                listview_all.setVisibility(View.GONE);
            } else if (replyed == 1) {
                listview_has.setVisibility(View.GONE);
            } else if (replyed == 2) {
                listview_reply.setVisibility(View.GONE);
            }
            if (action == AsyncCfg.GET_REPLYTEACHEREVAL&&mdialogReply!=null) {
                mdialogReply.setSubmitEnabled(true);
            }
            return;
        }

        switch (action) {
            case 159:
                //更新界面数据
                if (model.getEvalTeacherInfo()==null) {
                    // A null row list hides the view for the current tab, and handleType is
                    // skipped for this response.
                    if (replyed==-1) {
                        listview_all.setVisibility(View.GONE);
                    }
                    if(replyed==1){
                        listview_has.setVisibility(View.GONE);
                    }
                    if(replyed==2){
                        listview_reply.setVisibility(View.GONE);
                    }
                }else{
                    // The page is put into its list here on the UI thread, not in getData. The
                    // target list comes from replyed, not from the request, so replyed must name
                    // the list before each action 159 starts. Every caller sets it next to
                    // setQueryType.
                    if (replyed==-1) {
                        // Tag 2 means this response is a further page requested by load-more, so
                        // its rows are appended. Any other tag means a first page, a refresh or a
                        // tab reload, so the list is replaced. Example: 10 rows on screen plus 4
                        // arriving with tag 2 gives 14 rows.
                        int lvDataState = StringUtils.toInt(listview_all.getTag());
                        if (lvDataState == 2) {
                            evaluateMOs_all.addAll(model
                                    .getEvalTeacherInfo());
                        } else {
                            evaluateMOs_all.clear();
                            evaluateMOs_all.addAll(model
                                    .getEvalTeacherInfo());
                        }
                    } else if (replyed == 1) {
                        int lvDataState = StringUtils.toInt(listview_reply.getTag());
                        if (lvDataState == 2) {
                            evaluateMOs_reply.addAll(model
                                    .getEvalTeacherInfo());
                        } else {
                            evaluateMOs_reply.clear();
                            evaluateMOs_reply.addAll(model
                                    .getEvalTeacherInfo());
                        }
                    } else if (replyed == 2) {
                        int lvDataState = StringUtils.toInt(listview_has.getTag());
                        if (lvDataState == 2) {
                            evaluateMOs_has.addAll(model
                                    .getEvalTeacherInfo());
                        } else {
                            evaluateMOs_has.clear();
                            evaluateMOs_has.addAll(model
                                    .getEvalTeacherInfo());
                        }
                    }
                    if (replyed==-1) {
                        // whatRefresh 2 comes from the onRefresh listeners. The refresh header
                        // then shows the update time, and the list jumps back to its first row.
                        if (whatRefresh == 2) {// 下拉刷新完成
                            listview_all.onRefreshComplete(getString(
                                    R.string.pull_to_refresh_update) + new Date().toLocaleString());
                            listview_all.setSelection(0); // 第一条
                        }
                        // The scroll listener reads the tag set here: 3 stops further load-more,
                        // and 1 allows the next one.
                        if (isDataFull_all) {
                            listview_all.setTag(3);
                            lvTeacher_footer_more_all.setText(R.string.load_full);
                        } else {
                            listview_all.setTag(1);
                            lvTeacher_footer_more_all.setText(R.string.load_more);
                        }
                    }
                    if(replyed==1){
                        if (whatRefresh == 2) {// 下拉刷新完成
                            listview_reply.onRefreshComplete(getString(
                                    R.string.pull_to_refresh_update) + new Date().toLocaleString());
                            listview_reply.setSelection(0); // 第一条
                        }
                        if (isDataFull_reply) {
                            listview_reply.setTag(3);
                            lvTeacher_footer_more_reply.setText(R.string.load_full);
                        } else {
                            listview_reply.setTag(1);
                            lvTeacher_footer_more_reply.setText(R.string.load_more);
                        }
                    }
                    if(replyed==2){
                        if (whatRefresh == 2) {// 下拉刷新完成
                            listview_has.onRefreshComplete(getString(
                                    R.string.pull_to_refresh_update) + new Date().toLocaleString());
                            listview_has.setSelection(0); // 第一条
                        }
                        if (isDataFull_has) {
                            listview_has.setTag(3);
                            lvTeacher_footer_more_has.setText(R.string.load_full);
                        } else {
                            listview_has.setTag(1);
                            lvTeacher_footer_more_has.setText(R.string.load_more);
                        }
                    }



                // Runs after the list contents change, so the notifyDataSetChanged call inside
                // handleType picks up the new rows.
                handleType(replyed);
                }

                break;
            case AsyncCfg.GET_REPLYTEACHEREVAL:
                //回复单条评论
                if (noDataModel.getRedPacketMO() != null) {
                    // A reply that returns a red packet opens the red dialog. The remaining steps
                    // for that reply wait inside the dialog's callback.
                    DialogUtils.showRedDialog(this, "0", new DialogUtils.RedCallbackListener() {
                        @Override
                        public void redState(boolean isOpen, AlertDialog alertDialog) {
                            // Stores the dialog and the user's choice so that getData and Update
                            // for BASIC_RED_PACKET_OPERATE can use them.
                            reddialog = alertDialog;
                            redPakIsOpen = isOpen;
                            // Action BASIC_RED_PACKET_OPERATE sends the packet state, and its Update closes reddialog.
                            new AsyncLoad(MyEvaluationActivity.this, MyEvaluationActivity.this, AsyncCfg.BASIC_RED_PACKET_OPERATE, 0, true).execute(1);

                            // Then closes the single-evaluation panel and moves to the replied
                            // tab. setCurrentItem(2) fires onPageSelected when the pager is on
                            // another page, which resets page2 and reloads that tab. Because
                            // replyed is now 2, only listview_has is refreshed by the checks that
                            // follow.
                            hideReplyItemView(true);
                            setQueryType(page, 2);
                            replyed = 2;
                            viewpage.setCurrentItem(2);
                            if (replyed == -1) {
                                listview_all.clickRefresh();
                            }
                            if (replyed == 1) {
                                listview_reply.clickRefresh();
                            }
                            if (replyed == 2) {
                                listview_has.clickRefresh();
                            }

                        }
                    });
                } else {
                    // Without a red packet, the reply is finished here. The input is cleared, the
                    // dialog is dismissed (its dismiss listener re-enables submit and closes the
                    // panel), and the soft keyboard is toggled.
                    mdialogReply.ed_evaluation_reply.setText("");
                    ToastUtils.showToast(this, "回复评价成功");
                    mdialogReply.dismiss();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


                    // Builds a query for the replied list and starts action 159. Update places the
                    // result in the list named by replyed, which this branch leaves unchanged.
                    setQueryType(page, 2);
                    //请求查询接口
                    new AsyncLoad(this, this, 159, 0, false).execute(0);
                    if (replyed == -1) {
                        listview_all.clickRefresh();
                    }
                    if (replyed == 1) {
                        listview_reply.clickRefresh();
                    }
                    if (replyed == 2) {
                        listview_has.clickRefresh();
                    }
                    hideReplyItemView(true);
                }

                // These checks run after either branch. In the red packet branch the callback has
                // not fired yet, so they refresh the tab that was current when the reply response
                // arrived.
                if (replyed==-1) {
                    listview_all.clickRefresh();
                }
                if(replyed==1){
                    listview_reply.clickRefresh();
                }
                if(replyed==2){
                    listview_has.clickRefresh();
                }

                break;
            case AsyncCfg.BASIC_RED_PACKET_OPERATE: // 领取红包
                // reddialog is null-checked because only the red dialog callback sets it.
                if (reddialog != null) reddialog.dismiss();
                if (redPakIsOpen) {
                    Intent intent = new Intent(this, MyWebViewActivity.class);
                    // Example: a packet amount of 250 gives 2.5, which is passed as the string
                    // "2.5" to build the page URL.
                    double amount = Double.valueOf(noDataModel.getRedPacketMO().getPacketAmount()) / 100.0;
                    String url = WebViewUrls.getTeacherShowRedURL(String.valueOf(amount));
                    intent.putExtra("url", url);
                    intent.putExtra("title", "回复红包");
                    intent.putExtra("backTitle", "返回");
                    intent.putExtra("titleColor", "#D65434");
                    intent.putExtra("canBack", true);
                    startActivity(intent);
                    // Both branches clear the reply input, dismiss the reply dialog and reset
                    // redPakIsOpen before refreshing the current tab.
                    mdialogReply.ed_evaluation_reply.setText("");
                    mdialogReply.dismiss();
                    redPakIsOpen = false;

                    if (replyed == -1) {
                        listview_all.clickRefresh();
                    }
                    if (replyed == 1) {
                        listview_reply.clickRefresh();
                    }
                    if (replyed == 2) {
                        listview_has.clickRefresh();
                    }
                } else {
                    mdialogReply.ed_evaluation_reply.setText("");
                    mdialogReply.dismiss();
                    redPakIsOpen = false;

                    if (replyed == -1) {
                        listview_all.clickRefresh();
                    }
                    if (replyed == 1) {
                        listview_reply.clickRefresh();
                    }
                    if (replyed == 2) {
                        listview_has.clickRefresh();
                    }
                }
                if (replyed == -1) {
                    listview_all.clickRefresh();
                }
                if (replyed == 1) {
                    listview_reply.clickRefresh();
                }
                if (replyed == 2) {
                    listview_has.clickRefresh();
                }
                break;
        }
        return;

    }

    @Override
    public void onItemClickListener(View view, int position, String mevalId) {
        // showReplyItem fills and shows the panel first, looking up the position in the current
        // tab's list.
        showReplyItem(position);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is anchored to the bottom of the screen, given the in-and-out animation,
        // stripped of decor padding, and stretched to the full screen width read from
        // DisplayMetrics.
        Window window = mdialogReply.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialog_in_and_out);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = mdialogReply.getWindow().getAttributes();
        lp.width = dm.widthPixels; // 宽度
        mdialogReply.getWindow().setAttributes(lp);
        mdialogReply.show();
        // Focus and the soft keyboard are requested 80 ms later, after show has been called. If
        // the field did not gain focus, the keyboard is hidden instead.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mdialogReply.ed_evaluation_reply.setFocusable(true);
                mdialogReply.ed_evaluation_reply.setFocusable(true);
                mdialogReply.ed_evaluation_reply.requestFocus();
                mdialogReply.ed_evaluation_reply.setFocusableInTouchMode(true);

                boolean isFocus = mdialogReply.ed_evaluation_reply.hasFocus();
                InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(mdialogReply.ed_evaluation_reply.getWindowToken(), 0);
                }

            }

        }, 80);
        // getData reads evalId together with content for action GET_REPLYTEACHEREVAL. Each item click overwrites it
        // with that item's id.
        evalId = mevalId;
        // The listeners are set again on every item click, replacing the previous ones on the
        // shared dialog.
        mdialogReply.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_evaluation_submit) {
                    //获取发布内容信息
                    if (mdialogReply.ed_evaluation_reply.getText().toString().trim().length() > 1) {
                        // Submit stays disabled while the request runs. Update re-enables it after
                        // an error, and the dismiss listener re-enables it when the dialog closes.
                        mdialogReply.setSubmitEnabled(false);
                        //调用回复接口，回复单条评论
                        sendReplydEvaluation();
                        // These top views are shown again here after onItemButtonClickListener hid
                        // them.
                        line_top_view.setVisibility(View.VISIBLE);
                        view_not_top.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mcontext, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        mdialogReply.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, whether after a successful reply or a manual close, re-enables
                // submit, closes the panel and hides the keyboard.
                mdialogReply.setSubmitEnabled(true);
                hideReplyItemView(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mdialogReply.ed_evaluation_reply.getWindowToken(), 0);
            }
        });

    }

    @Override
    public void onItemButtonClickListener() {
        // The adapters call this on the activity registered as their listener in handleType. It
        // hides the top views until a reply is submitted.
        line_top_view.setVisibility(View.GONE);
        view_not_top.setVisibility(View.GONE);

    }

    // Serves the three prebuilt page views. instantiateItem returns the view itself as the page
    // key, which isViewFromObject matches by identity. destroyItem only detaches the view, so the
    // same object can be added again later.
    private class MyViewPageAdapter extends PagerAdapter {
        private List<View> mviews;

        public MyViewPageAdapter(List<View> views) {
            mviews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mviews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mviews.get(position), 0);
            return mviews.get(position);
        }

        @Override
        public int getCount() {
            return mviews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * one and two are computed once, when initViewPage constructs this listener, from the
         * values of offset and bmpW at that moment.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int position) {
            // Each selection restarts the chosen tab at page 1 and reloads it through postType.
            // The animation starts from the previous tab's position, read from currIndex before
            // currIndex is updated. Example: with offset 180, moving from tab 1 to tab 2 animates
            // from 360 to 720.
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    replyed = -1;
                    page = 1;// 起始页
                    setQueryType(page, replyed);
                    postType(replyed);
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    replyed = 1;
                    page1 = 1;// 起始页
                    setQueryType(page1, replyed);
                    postType(replyed);
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    replyed = 2;
                    page2 = 1;// 起始页
                    setQueryType(page2, replyed);
                    postType(replyed);
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            iv_current.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * The fixed page index of one tab header. A click only moves the pager to that page.
         */
        private int index;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpage.setCurrentItem(index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. mcontext and inflater are set before initView uses them.
        // initImageView computes offset before initView builds the page listener. setCurrIndex,
        // which animates iv_current and starts the first load, runs after both. mdialogReply is
        // created last, before any item click can reach hideReplyItemView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_me_evaluation);
        mcontext = this;
        inflater = getLayoutInflater();
        //获取前页跳转时候所传过来的currIndex
        currIndex = getIntent().getIntExtra("currIndex", 0);
        initImageView();
        // 初始化view
        initView();
        // Starts the first load for the start tab, since the pager selected that page before its
        // listener was attached.
        setCurrIndex(currIndex);
        // 初始化监听器
        initListener();
        // 初始化tab标签
        initTabView();
        // 初始化数据
        initData();

        //初始化回复评论对象
        mdialogReply = new DialogReply(this);
    }
}
