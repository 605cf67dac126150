/*
 * Shows a month calendar grid with each day's lesson marks and a pull-to-refresh list of the
 * chosen day's lessons. onActivityCreated draws the grid without marks and starts a
 * QUERYCOURSECALENDARBYDATE load. Update then rebuilds the grid with time_list, chains a
 * QUERYCOURSEBYDATE load for datatime when isRefresh is set, and collapses the grid on the first
 * pass. Month buttons page the grid without touching the list, and a day tap moves datatime and
 * refreshes the list. getData and Update share their results through fields, with errorMess null
 * meaning success. Results from other screens come back through onActivityResult, which can reload
 * the list or jump the calendar to a returned day.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.BitmapManager;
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
import com.elbevia.teacher.app.AppContext;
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
 * 我的课表列表
 * 
 */
public class MaCourseFragment extends Fragment implements AsyncLoad.TaskListener {

	/**
	 * Request code for the lesson detail screen; its RESULT_OK result carries a "time" extra that
	 * moves the calendar to that day.
	 */
	public static final int PUSH_GO_LESSON_DETAIL = 3;
	/**
	 * Used both as the request code whose RESULT_OK reloads the list and as the whatRefresh tag of
	 * pull-to-refresh loads, which Update checks before closing the refresh header.
	 */
	public static final int GO_TEACHING_OVER = 2;
	private View fatherView;
	private GridView calendar_gridview;
	private ImageButton btn_pre_month;
	private ImageButton btn_next_month;
	private ImageButton calendar_dropdown_but;
	private TextView calendar_title;
	private LinearLayout mycourse_listview_la;// 改变下拉整体布局的layout
	private TextView header_title_txt;
	private Boolean ishide = false;// 标记日历是否已收起
	/**
	 * When true, a finished calendar load (QUERYCOURSECALENDARBYDATE) also reloads the lesson list (QUERYCOURSEBYDATE). Month paging
	 * clears it so only the day marks change, and tapping a day sets it again.
	 */
	private Boolean isRefresh = true;
	private String errorMess;
	private Animation gd_transAnimation;// 日历移动动画
	private Animation la_transAnimation;// 下拉整体布局动画
	/**
	 * Both distances are in dp and are turned into pixels with FileUtils.dip2px only when the
	 * animations are built.
	 */
	private int gd_move_dis;// 日历移动的距离
	private int la_move_dis;// 整体布局额外移动的距离
	/**
	 * Selected day as yyyy-MM-dd; QUERYCOURSEBYDATE loads the lessons of this day, so it must be
	 * set before that load starts.
	 */
	private String datatime;
	/**
	 * First day of the month on screen; the grid is rebuilt from it both before and after each
	 * calendar load.
	 */
	private Calendar ca_mouthfristday;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Lesson times of the month from the last successful calendar load, merged into the grid in
	 * Update.
	 */
	private ArrayList<LessonTime> time_list = new ArrayList<LessonTime>();
	private ArrayList<Calendars> calendars_list = new ArrayList<Calendars>();
	private List<CourseMO> lesson_list = new ArrayList<CourseMO>();

	public BitmapManager bmpManager;
	private CalendarAdapter calenAdp;
	private CalendarDataHelp ca;

	private LessonListAdapter lessonListAdapter;
	private PullToRefreshListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fatherView = inflater.inflate(R.layout.my_calendar_view, container,
				false);
		return fatherView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.avatar));
		initHeader();
		initView();
		initListview();
		ca = new CalendarDataHelp(Calendar.getInstance(), calendar_title);
		Date date = Calendar.getInstance().getTime();
		datatime = df.format(date);
		// getData queries ca.thisMouth(), so the month loaded is whatever ca holds at that moment.
		ca_mouthfristday = ca.thisMouthFristDay();
		// The list is built without lesson times so the grid shows at once. The QUERYCOURSECALENDARBYDATE load rebuilds
		// it with time_list.
		calendars_list = ca.getCalendasList(ca_mouthfristday, null);
		calenAdp = new CalendarAdapter(getActivity(), calendars_list, datatime);
		calendar_gridview.setAdapter(calenAdp);

		// The load is tagged 0 and isRefresh starts true, so its Update also chains the first
		// lesson-list load.
		new AsyncLoad(getActivity(), this, AsyncCfg.QUERYCOURSECALENDARBYDATE, 0,
				false).execute(0);
	}

	private void initHeader() {

		header_title_txt = (TextView) fatherView
				.findViewById(R.id.header_title_txt);
		header_title_txt.setText("我的课程");

	}

	private void initView() {
		calendar_gridview = (GridView) fatherView
				.findViewById(R.id.calendar_gridview);
		btn_pre_month = (ImageButton) fatherView
				.findViewById(R.id.btn_pre_month);
		btn_next_month = (ImageButton) fatherView
				.findViewById(R.id.btn_next_month);
		calendar_title = (TextView) fatherView
				.findViewById(R.id.calendar_title);
		calendar_dropdown_but = (ImageButton) fatherView
				.findViewById(R.id.calendar_dropdown_but);
		mycourse_listview_la = (LinearLayout) fatherView
				.findViewById(R.id.mycourse_listview_la);

		btn_pre_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ca_mouthfristday = ca.lastMouthFristDay();
				calendars_list = ca.getCalendasList(ca_mouthfristday, null);
				calenAdp.setList(calendars_list);
				calenAdp.notifyDataSetChanged();
				// Cleared so the finished calendar load only re-marks the grid and the list keeps
				// the selected day's lessons.
				isRefresh = false;
				new AsyncLoad(getActivity(), MaCourseFragment.this,
						AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);
			}
		});
		btn_next_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ca_mouthfristday = ca.nextMouthFristDay();
				calendars_list = ca.getCalendasList(ca_mouthfristday, null);
				calenAdp.setList(calendars_list);
				calenAdp.notifyDataSetChanged();
				isRefresh = false;
				new AsyncLoad(getActivity(), MaCourseFragment.this,
						AsyncCfg.QUERYCOURSECALENDARBYDATE, 0, false).execute(0);
			}
		});

		calendar_dropdown_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only expands a collapsed calendar, reusing the distances saved by the last
				// collapse so the grid and list go back exactly where they started.
				if (ishide) {
					showCalendarView(gd_move_dis, la_move_dis);
					ishide = false;
				}
			}
		});

		calendar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the grid position as a view id, so each cell's CheckBox must carry its
				// position as id; the previous selection may not be found, hence the null check.
				CheckBox checkbox = (CheckBox) getActivity().findViewById(
						position);
				CheckBox box = (CheckBox) getActivity().findViewById(
						calenAdp.getPos());
				if (null != box) {
					box.setChecked(false);
				}
				checkbox.setChecked(true);
				calenAdp.setPos(position);
				calenAdp.notifyDataSetChanged();
				Calendars calendar = calendars_list.get(position);
				Date date = calendar.getCalendarsdate();
				datatime = df.format(date);
				calenAdp.setChoiceDay(datatime);
				// Set so a later calendar load also reloads the list; datatime is updated first
				// because the list load reads it.
				isRefresh = true;
				listView.clickRefresh();

				if (!ishide) {
					Calendars calendars = calendars_list.get(position);
					int rows = calendars.getRows();
					// Example: rows 1 gives 48 and 144, rows 3 gives 144 and 48; the list layout
					// always moves by their sum, 4 × 48 = 192 dp.
					gd_move_dis = rows * 48;
					la_move_dis = (4 - rows) * 48;
					hideCalendarView(gd_move_dis, la_move_dis);
					ishide = true;
				}
			}
		});
	}

	private void initListview() {
		listView = (PullToRefreshListView) fatherView
				.findViewById(R.id.mylesson_listview);
		lessonListAdapter = new LessonListAdapter(getActivity(), lesson_list,
				this);
		listView.setAdapter(lessonListAdapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Tagged GO_TEACHING_OVER so Update closes the pull header and scrolls to the top
				// when this load ends.
				new AsyncLoad(getActivity(), MaCourseFragment.this,
						AsyncCfg.QUERYCOURSEBYDATE, GO_TEACHING_OVER,
						false).execute(0);
			}
		});
	}

	private void showCalendarView(int gd_move_dis, int la_move_dis) {
		gd_transAnimation = new TranslateAnimation(0, 0, 0,
				FileUtils.dip2px(getActivity(), gd_move_dis));
		gd_transAnimation.setDuration(400);
		gd_transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation only moves what is drawn, so at its end the real margins
				// are set to the final place and the animation cleared; without this the grid
				// would snap back. Here the grid returns to its 90 dp top margin.
				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				ll.setMargins(FileUtils.dip2px(getActivity(), 20),
						FileUtils.dip2px(getActivity(), 90),
						FileUtils.dip2px(getActivity(), 20), 0);
				calendar_gridview.clearAnimation();
				calendar_gridview.setLayoutParams(ll);
			}
		});
		calendar_gridview.startAnimation(gd_transAnimation);

		la_transAnimation = new TranslateAnimation(0, 0, 0,
				FileUtils.dip2px(getActivity(), (la_move_dis + gd_move_dis)));
		la_transAnimation.setDuration(400);
		la_transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// 378 dp is the collapsed margin 186 plus the 192 dp the layout moved up.
				ll.setMargins(0, FileUtils.dip2px(getActivity(), 378), 0, 0);
				mycourse_listview_la.clearAnimation();
				mycourse_listview_la.setLayoutParams(ll);
			}
		});
		mycourse_listview_la.startAnimation(la_transAnimation);
	}

	private void hideCalendarView(int gd_move_dis, int la_move_dis) {
		gd_transAnimation = new TranslateAnimation(0, 0, 0,
				-FileUtils.dip2px(getActivity(), gd_move_dis));
		gd_transAnimation.setDuration(400);
		gd_transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// Example: rows 2 gives gd_move_dis 96, so the grid's top margin ends at 90 − 96 =
				// −6 dp.
				ll.setMargins(FileUtils.dip2px(getActivity(), 20),
						FileUtils.dip2px(getActivity(), 90 - gd_move_dis),
						FileUtils.dip2px(getActivity(), 20), 0);
				calendar_gridview.clearAnimation();
				calendar_gridview.setLayoutParams(ll);

			}
		});
		calendar_gridview.startAnimation(gd_transAnimation);

		la_transAnimation = new TranslateAnimation(0, 0, 0,
				-FileUtils.dip2px(getActivity(), (la_move_dis + gd_move_dis)));
		la_transAnimation.setDuration(400);
		la_transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// 186 dp is the expanded margin 378 minus the 192 dp moved.
				ll.setMargins(0, FileUtils.dip2px(getActivity(), 186), 0, 0);
				mycourse_listview_la.clearAnimation();
				mycourse_listview_la.setLayoutParams(ll);

			}
		});
		mycourse_listview_la.startAnimation(la_transAnimation);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so Update sees only this load's outcome.
		errorMess = null;
		switch (action) {
		case AsyncCfg.QUERYCOURSECALENDARBYDATE:
			LessonTimeModel lessontimemodel = AppContext.getInstance()
					.queryCourseCalendarByDate(ca.thisMouth());
			if (lessontimemodel.isSuccess()) {
				// Only the field is updated here; the grid is rebuilt from it in Update.
				time_list = lessontimemodel.getTime_list();
			} else {
				errorMess = lessontimemodel.getDesc();
			}
			break;
		case AsyncCfg.QUERYCOURSEBYDATE:
			CourseListMO lessonmode = AppContext.getInstance()
					.queryCourseByDate(datatime);
			if (lessonmode.isSuccess()) {
				lesson_list = lessonmode.getCourse_list();
			} else {
				errorMess = lessonmode.getDesc();
			}
			break;
		case AsyncCfg.COURSEOPERATES:
			// The lesson id comes from the list adapter, which was given this fragment as its
			// listener.
			NoDataModel model = AppContext.getInstance().courseOperates(
					lessonListAdapter.getLessonId(), "1", "0", "0", "0", "0");
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (null == errorMess) {
			switch (action) {
			case AsyncCfg.QUERYCOURSECALENDARBYDATE:
				calendars_list = ca.getCalendasList(ca_mouthfristday,
						time_list);
				calenAdp.setList(calendars_list);
				calenAdp.notifyDataSetChanged();
				// False after month paging, so browsing other months does not replace the selected
				// day's lessons.
				if (isRefresh) {
					new AsyncLoad(getActivity(), MaCourseFragment.this,
							AsyncCfg.QUERYCOURSEBYDATE, 0, false)
							.execute(0);
				}
				// On the first successful calendar load the grid collapses around the row of the
				// adapter's selected position; later loads leave its state alone.
				if (!ishide) {
					Calendars calendars = calendars_list.get(calenAdp.getPos());
					int rows = calendars.getRows();
					gd_move_dis = rows * 48;
					la_move_dis = (4 - rows) * 48;
					hideCalendarView(gd_move_dis, la_move_dis);
					ishide = true;
				}
				break;
			case AsyncCfg.QUERYCOURSEBYDATE:
				lessonListAdapter.setList(lesson_list);
				lessonListAdapter.notifyDataSetChanged();
				// Only loads tagged GO_TEACHING_OVER close the refresh header and scroll to the
				// top. The load chained from QUERYCOURSECALENDARBYDATE passes 0 and leaves the header alone.
				if (whatRefresh == GO_TEACHING_OVER) {
					listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					listView.setSelection(0);
				}
				break;
			case AsyncCfg.COURSEOPERATES:
				// After a lesson operation succeeds, the list is refreshed so its entries show the
				// new state.
				listView.clickRefresh();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(getActivity(), errorMess);
			// A failed pull-to-refresh must still close its header, or the spinner would stay
			// open; failed chained loads tagged 0 have no header to close.
			if (action == AsyncCfg.QUERYCOURSEBYDATE && whatRefresh == GO_TEACHING_OVER) {
				listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GO_TEACHING_OVER results only refresh the list for the current day, without touching the
		// calendar.
		if (resultCode == Activity.RESULT_OK && requestCode == GO_TEACHING_OVER) {
			listView.clickRefresh();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == PUSH_GO_LESSON_DETAIL) {
			// time 格式为 yyyy-MM-dd
			String time = data.getStringExtra("time");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH,
					Integer.valueOf(time.substring(8, 10)));
			calendar.set(Calendar.MONTH,
					Integer.valueOf(time.substring(5, 7)) - 1);
			calendar.set(Calendar.YEAR, Integer.valueOf(time.substring(0, 4)));

			// A new helper and adapter are built for the returned month, so the grid shows that
			// day as selected. Whether the list reloads afterwards follows isRefresh as last set.
			ca = new CalendarDataHelp(calendar, calendar_title);
			Date date = calendar.getTime();
			datatime = df.format(date);
			ca_mouthfristday = ca.thisMouthFristDay();
			calendars_list = ca.getCalendasList(ca_mouthfristday, null);
			calenAdp = new CalendarAdapter(getActivity(), calendars_list,
					datatime);
			calendar_gridview.setAdapter(calenAdp);

			new AsyncLoad(getActivity(), this, AsyncCfg.QUERYCOURSECALENDARBYDATE,
					0, false).execute(0);
		}
	}
}
