/*
 * Shows a month calendar grid above a pull-to-refresh list of courses for the selected day.
 * onCreate builds the grid for the current month without lesson data, then requests that month's
 * lesson times. Update redraws the grid with those times and, while isRefresh is true, chains a
 * course-list request for datatime. The month buttons rebuild the grid and reload lesson times
 * without reloading the list, and tapping a day sets datatime, reloads the list and collapses the
 * calendar around the tapped row. A launch intent carrying "courceId" opens the course detail
 * screen first, and its result decides what onActivityResult reloads.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.calendar.CalendarDataHelp;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.Calendars;
import com.elbevia.t_base.util.CourseListMO;
import com.elbevia.t_base.util.CourseMO;
import com.elbevia.t_base.util.LessonTime;
import com.elbevia.t_base.util.LessonTimeModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.CalendarAdapter;
import com.elbevia.teacher.ui.adpater.LessonListAdapter;
import com.elbevia.teacher.util.NoDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every AsyncLoad action goes through getData and then Update. Action QUERYCOURSECALENDARBYDATE loads the month's lesson
 * times, QUERYCOURSEBYDATE loads the course list for datatime, and COURSEOPERATES runs a course operation. Update reads
 * errorMess to decide between applying results and showing a toast.
 */
public class MyCalendarActivity extends BaseActivity implements AsyncLoad.TaskListener {
    /**
     * Request code checked in onActivityResult, where an OK result with it refreshes the course
     * list.
     */
    public static final int GO_TEACHING_OVER = 2;
    /**
     * Request code for the detail screen opened from onCreate when the intent carries a course id.
     * onActivityResult handles both an OK and a non-OK result for it.
     */
    public static final int PUSH_GO_LESSON_DETAIL = 3;



    private PullToRefreshListView listView;
    private LessonListAdapter lessonListAdapter;
    private CalendarAdapter calenAdp;

    private ImageButton calendar_dropdown_but,btn_pre_month, btn_next_month;
    private TextView calendar_title;
    // 显示课程的列表布局
    private LinearLayout mycourse_listview_la;
    private CalendarDataHelp ca;
    private GridView calendar_gridview;

    /**
     * Reset to null at the start of every getData, so a non-null value in Update always comes from
     * the action that just ran.
     */
    private String errorMess;

    // 获得当前月的第一天
    private Calendar ca_mouthfristday;
    // 当前gridview移动距离
    private int gd_move_dis;
    // 当前linearlayout移动距离
    private int la_move_dis;

    /**
     * Reassigned on each show or hide call; only the latest pair is kept.
     */
    private Animation gd_transAnimation, la_transAnimation;
    // 判断是否缩略了日历
    private Boolean ishide = false;
    /**
     * When true, a successful month load chains a course-list load. Month navigation and the push
     * launch set it false so only the calendar grid reloads.
     */
    private Boolean isRefresh = true;
    // 当前选中时间
    private String datatime;
    /**
     * Formats datatime as year-month-day with zero-padded fields. onActivityResult relies on this
     * layout when it cuts the returned "time" string at positions 0–4, 5–7 and 8–10.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    // 当前月的日程列表
    private ArrayList<LessonTime> time_list = new ArrayList<LessonTime>();
    // 用来显示日历的集合
    private ArrayList<Calendars> calendars_list = new ArrayList<Calendars>();
    // 课程列表
    private List<CourseMO> lesson_list = new ArrayList<CourseMO>();

    /**called when the activity is first created**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be inflated and looked up before ca is built, because CalendarDataHelp
        // receives calendar_title, which initView assigns. initListview must run before any
        // AsyncLoad, because Update uses listView and lessonListAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_calendar_view);
        initHeader();
        initView();
        initListview();

        /** 取推送信息的跳转 **/
        String cource_id = getIntent().getStringExtra("courceId");
        if (cource_id != null) {
            // The initial month load still runs below, but it will not chain the list. The list is
            // loaded instead when the detail screen returns.
            isRefresh = false;
            Intent intent = new Intent(this, LessonCourseDetailActivity.class);
            intent.putExtra("id", cource_id);
            intent.putExtra("mark", "mark");
            startActivityForResult(intent, PUSH_GO_LESSON_DETAIL);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        // 获得当前的年月
        ca = new CalendarDataHelp(Calendar.getInstance(), calendar_title);
        Date date = Calendar.getInstance().getTime();
        datatime = df.format(date);
        ca_mouthfristday = ca.thisMouthFristDay();
        // A null lesson-time list gives a grid without lesson marks. Update rebuilds it with
        // time_list once the month load returns.
        calendars_list = ca.getCalendasList(ca_mouthfristday, null);
        calenAdp = new CalendarAdapter(this, calendars_list, datatime);
        calendar_gridview.setAdapter(calenAdp);

        // Flag 0 means Update does not close the pull-to-refresh header for this load.
        new AsyncLoad(this, this, AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);
    }

    private void initHeader() {
        TextView header_title = (TextView) findViewById(R.id.head_view_title);
        header_title.setText("我的课程");
        ImageView header_back = (ImageView) findViewById(R.id.but_header_back);
        header_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // finishs comes from BaseActivity.
                finishs();
            }
        });
    }

    private void initView() {
        calendar_gridview = (GridView) findViewById(R.id.calendar_gridview);
        btn_pre_month =(ImageButton) findViewById(R.id.btn_pre_month);
        btn_next_month =(ImageButton) findViewById(R.id.btn_next_month);
        calendar_title = (TextView) findViewById(R.id.calendar_title);
        calendar_dropdown_but = (ImageButton) findViewById(R.id.calendar_dropdown_but);
        mycourse_listview_la = (LinearLayout) findViewById(R.id.mycourse_listview_la);
        btn_pre_month.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Moves ca to the previous month. getData later queries ca.thisMouth(), so the
                // request uses the month that ca now holds.
                ca_mouthfristday = ca.lastMouthFristDay();
                calendars_list = ca.getCalendasList(ca_mouthfristday, null);
                calenAdp.setList(calendars_list);
                calenAdp.notifyDataSetChanged();
                // Keeps the list showing the previously selected day while only the grid reloads
                // for the new month.
                isRefresh = false;
                new AsyncLoad(MyCalendarActivity.this, MyCalendarActivity.this, AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);

            }
        });
        btn_next_month.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Same sequence as the previous-month button, but it moves ca forward one month.
                ca_mouthfristday = ca.nextMouthFristDay();
                calendars_list = ca.getCalendasList(ca_mouthfristday, null);
                calenAdp.setList(calendars_list);
                calenAdp.notifyDataSetChanged();
                isRefresh = false;
                new AsyncLoad(MyCalendarActivity.this, MyCalendarActivity.this, AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);

            }
        });
        // This button only expands the calendar. Collapsing happens when a day is tapped or after
        // a month load.
        calendar_dropdown_but.setOnClickListener(new View.OnClickListener() {// 伸缩日历事件

                    @Override
                    public void onClick(View v) {// 展开日历
                        if (ishide == true) {

                            // Reuses the distances stored by the last collapse, so the expansion
                            // reverses exactly the same offsets.
                            showCalendarView(gd_move_dis, la_move_dis);

                            ishide = false;
                        }

                    }
                });

        calendar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择事件

                CheckBox ck = (CheckBox) findViewById(position);
                // Unchecks the previously selected cell, which is looked up by an id equal to its
                // grid position. The null check covers a position that has no view with that id.
                CheckBox ck2 = (CheckBox) findViewById(calenAdp.getPos());
                if (ck2 != null) {
                    ck2.setChecked(false);
                }
                ck.setChecked(true);

                calenAdp.setPos(position);
                calenAdp.notifyDataSetChanged();
                // datatime must be updated before the list refresh below, because the
                // QUERYCOURSEBYDATE request reads it when it runs.
                Calendars calendars = calendars_list.get(position);
                Date dd = calendars.getCalendarsdate();
                datatime = df.format(dd);
                calenAdp.setChoiceDay(datatime);
                // Picking a day sets isRefresh back to true, so a later month load (action QUERYCOURSECALENDARBYDATE)
                // will also chain the course list request.
                isRefresh = true;
                listView.clickRefresh();// 选择日期后重新请求列表
                if (!ishide) {
                    Calendars ca = calendars_list.get(position);
                    int rows = ca.getRows();
                    // gd_move_dis plus la_move_dis is always 48 × 4 = 192 dp. For example, with
                    // rows 2 the grid moves up 96 dp and the list moves up 96 + 96 = 192 dp, which
                    // matches the gap between the list margins 378 and 186.
                    gd_move_dis = 48 * rows;
                    la_move_dis = 48 * (4 - rows);
                    hideCalendarView(gd_move_dis, la_move_dis);
                    ishide = true;
                }

            }

        });

    }

    private void initListview() {

        listView = (PullToRefreshListView) findViewById(R.id.mylesson_listview);
        // lesson_list is handed to the adapter at construction, and Update later swaps in each new
        // list through setList.
        lessonListAdapter = new LessonListAdapter(this, lesson_list, null);
        listView.setAdapter(lessonListAdapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {// 下拉刷新
                    @Override
                    public void onRefresh() {// 异步线程调用service获得数据

                        // Flag 2 marks this as a pull-to-refresh load, so Update closes the
                        // refresh header even if the load fails.
                        new AsyncLoad(MyCalendarActivity.this, MyCalendarActivity.this, AsyncCfg.QUERYCOURSEBYDATE, 2, false).execute(0);

                    }
                });

    }

    private void showCalendarView(int gd_move_dis, int la_move_dis) {

        // TranslateAnimation only moves where the view is drawn. Each onAnimationEnd therefore
        // clears the animation and sets real margins so the layout stays where the animation
        // ended.
        gd_transAnimation = new TranslateAnimation(0, 0, 0, FileUtils.dip2px(this, gd_move_dis));// 移动距离
        gd_transAnimation.setDuration(400);// 设置动画时长
        gd_transAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Restores the expanded grid position at a 90 dp top margin with 20 dp side
                // margins.
                ll.setMargins(FileUtils.dip2px(MyCalendarActivity.this, 20), FileUtils.dip2px(MyCalendarActivity.this, 90), FileUtils.dip2px(MyCalendarActivity.this, 20), 0);

                calendar_gridview.clearAnimation();
                calendar_gridview.setLayoutParams(ll);
            }
        });
        calendar_gridview.startAnimation(gd_transAnimation);
        // The list travels both distances, always 192 dp in total, from the collapsed 186 dp top
        // margin back to 378 dp.
        la_transAnimation = new TranslateAnimation(0, 0, 0, FileUtils.dip2px(this, la_move_dis + gd_move_dis));// 移动距离
        la_transAnimation.setDuration(400);// 设置动画时长
        la_transAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);// 重装LinearLayout
                ll.setMargins(0, FileUtils.dip2px(MyCalendarActivity.this, 378), 0, 0);

                mycourse_listview_la.clearAnimation();
                mycourse_listview_la.setLayoutParams(ll);

            }
        });

        mycourse_listview_la.startAnimation(la_transAnimation);

    }

    private void hideCalendarView(int gd_move_dis, int la_move_dis) {
        // Collapsing uses negative offsets, moving the grid up by gd_move_dis dp so the rows above
        // the selected one slide out of view.
        gd_transAnimation = new TranslateAnimation(0, 0, 0, -FileUtils.dip2px(this, gd_move_dis));// 移动距离
        gd_transAnimation.setDuration(400);// 设置动画时长
        gd_transAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // gd_move_dis here is the method parameter, not the field. With rows 1 the grid's
                // top margin becomes 90 − 48 = 42 dp, and with rows 3 it becomes 90 − 144 = −54
                // dp.
                ll.setMargins(FileUtils.dip2px(MyCalendarActivity.this, 20),
                        FileUtils.dip2px(MyCalendarActivity.this, 90 - gd_move_dis), FileUtils.dip2px(MyCalendarActivity.this, 20), 0);

                calendar_gridview.clearAnimation();
                calendar_gridview.setLayoutParams(ll);
            }
        });
        calendar_gridview.startAnimation(gd_transAnimation);
        la_transAnimation = new TranslateAnimation(0, 0, 0, -FileUtils.dip2px(this, la_move_dis + gd_move_dis));// 移动距离
        la_transAnimation.setDuration(400);// 设置动画时长
        la_transAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);// 重装LinearLayout
                // 186 dp is the expanded margin of 378 dp minus the fixed 192 dp travel.
                ll.setMargins(0, FileUtils.dip2px(MyCalendarActivity.this, 186), 0, 0);

                mycourse_listview_la.clearAnimation();
                mycourse_listview_la.setLayoutParams(ll);

            }
        });

        mycourse_listview_la.startAnimation(la_transAnimation);
    }

    @Override
    public void getData(int action, int flag) {
        errorMess = null;
        switch (action) {
        case AsyncCfg.QUERYCOURSECALENDARBYDATE:
            // Queries whatever month ca holds at the time this runs. This is why the month buttons
            // move ca before starting the load.
            LessonTimeModel lessontimemodel = appContext.queryCourseCalendarByDate(ca.thisMouth());
            if (lessontimemodel.isSuccess()) {
                time_list = lessontimemodel.getTime_list();
            } else {
                errorMess = lessontimemodel.getDesc();
            }
            break;
        case AsyncCfg.QUERYCOURSEBYDATE:
            CourseListMO lessonmode = appContext.queryCourseByDate(datatime);
            if (lessonmode.isSuccess()) {
                lesson_list = lessonmode.getCourse_list();
            } else {
                errorMess = lessonmode.getDesc();
            }
            break;
        case AsyncCfg.COURSEOPERATES:
            // The lesson id comes from lessonListAdapter, so the adapter must have recorded the
            // chosen lesson before this action is started.
            NoDataModel nodatamodel = appContext.courseOperates(lessonListAdapter.getLessonId(), "1",
                    "0", "0", "0", "0");
            if (!nodatamodel.isSuccess()) {
                errorMess = nodatamodel.getDesc();
            }
            break;
        }

    }

    @Override
    public void Update(int action, int flag) {
        if (errorMess == null) {
            switch (action) {
            case AsyncCfg.QUERYCOURSECALENDARBYDATE:
                // Rebuilds the grid for ca_mouthfristday with the loaded time_list, so the cells
                // can show lessons on their days.
                calendars_list = ca.getCalendasList(ca_mouthfristday, time_list);
                calenAdp.setList(calendars_list);
                calenAdp.notifyDataSetChanged();

                if (isRefresh) {
                    // Chained with flag 0, so this list load never closes the pull-to-refresh
                    // header.
                    new AsyncLoad(this, this, AsyncCfg.QUERYCOURSEBYDATE, 0, false).execute(0);
                }
                // After a month load, the calendar collapses if it is expanded, using the row of
                // the adapter's currently selected position.
                if (!ishide) {// 判断是否处于隐藏状态
                    Calendars ca = calendars_list.get(calenAdp.getPos());
                    int rows = ca.getRows();
                    gd_move_dis = 48 * rows;
                    la_move_dis = 48 * (4 - rows);
                    hideCalendarView(gd_move_dis, la_move_dis);
                    ishide = true;
                }
                break;
            case AsyncCfg.QUERYCOURSEBYDATE:
                // On failure this branch is skipped, and the previous list stays visible.
                lessonListAdapter.setList(lesson_list);
                lessonListAdapter.notifyDataSetChanged();
                // The refresh header is closed only for pull-to-refresh loads (flag 2). Loads
                // chained from action QUERYCOURSECALENDARBYDATE use flag 0.
                if (flag == 2) {

                    listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                    listView.setSelection(0);
                }

                break;
            case AsyncCfg.COURSEOPERATES:
                // After a successful course operation, the list is reloaded so it reflects the
                // changed state.
                listView.clickRefresh();
                break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
            // Even on failure, a pull-to-refresh load must close its header so the refresh
            // indicator does not stay open.
            if (action == AsyncCfg.QUERYCOURSEBYDATE && flag == 2) {
                listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A teaching-over screen that returns OK changed a lesson's state, so the current day's
        // list is refreshed.
        if (resultCode == RESULT_OK && requestCode == GO_TEACHING_OVER) {
            // 列表状态改变时

            listView.clickRefresh();

        } else if (resultCode != RESULT_OK && requestCode == PUSH_GO_LESSON_DETAIL) {
            // The detail screen closed without OK. Because isRefresh was false at launch, the list
            // has not been loaded yet, so it is loaded for today's datatime.
            new AsyncLoad(this, this, AsyncCfg.QUERYCOURSEBYDATE, 0, false).execute(0);
        } else if (resultCode == RESULT_OK && requestCode == PUSH_GO_LESSON_DETAIL) {
            // The returned "time" string must begin with year-month-day in the same positions that
            // df produces. The month is reduced by 1 because Calendar months start at 0.
            String time = data.getStringExtra("time");

            Calendar ca = Calendar.getInstance();
            ca.set(Calendar.DATE, Integer.valueOf(time.substring(8, 10)));
            ca.set(Calendar.MONTH, Integer.valueOf(time.substring(5, 7)) - 1);
            ca.set(Calendar.YEAR, Integer.valueOf(time.substring(0, 4)));

            /** 初始化日历 **/
            this.ca = new CalendarDataHelp(ca, calendar_title);
            Date date = ca.getTime();
            datatime = df.format(date);
            ca_mouthfristday = this.ca.thisMouthFristDay();
            calendars_list = this.ca.getCalendasList(ca_mouthfristday, null);
            calenAdp = new CalendarAdapter(this, calendars_list, datatime);
            calendar_gridview.setAdapter(calenAdp);
            /** 请求上课列表 **/
            isRefresh = true;
            new AsyncLoad(this, this, AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);
        }
    }

}
