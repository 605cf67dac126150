/*
 * Shows a paged, pull-to-refresh list of success cases for the teacher id passed in the intent.
 * The id defaults to "0". Every request uses action 71 with the current page, and whatRefresh
 * tells the paths apart: 0 for the first load, 1 for a load-more at the bottom, 2 for a
 * pull-to-refresh. getData fetches that page, replaces or appends to teachingcases, and sets
 * isDataFull. Update then rebinds the adapter and sets the list's tag to 1 or 3, or on error steps
 * back the page and tag. That tag gates whether scrolling may start another load.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.TeachingCaseListAdapter;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.TeacherCaselistModel;
import com.elbevia.t_base.util.TeachingCase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 成功案例列表
 */
public class TeachingCaseListActivity extends BaseActivity implements
		AsyncLoad.TaskListener {
	// 老师ID
	private String teacherId = "0";
	// 成功案例列表
	private PullToRefreshListView teaching_case_list;
	/**
	 * Footer below the list. Its label and spinner show load-more progress, and its position is
	 * compared with the last visible position to detect that the end was reached.
	 */
	private View lv_footer;
	private TextView lv_footer_more;
	private ProgressBar lv_footer_progress;
	// 成功案例列表适配器
	private TeachingCaseListAdapter teachingCaseListAdapter;
	/**
	 * getData swaps in a new list instead of mutating this one, so Update has to call setList
	 * before notifyDataSetChanged.
	 */
	private ArrayList<TeachingCase> teachingcases = new ArrayList<TeachingCase>();
	// 保存页
	private int page = 1;
	// 保存页数据是否填满
	private Boolean isDataFull = false;
	// 成功案例列表返回对象
	private TeacherCaselistModel teacherCaseList;
	/**
	 * Null after a successful getData. Otherwise it holds the server's description, which Update
	 * shows as a toast.
	 */
	private String errorMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_case_list);
		// 获取老师id
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("teacherId") != null) {
				// Only a non-null extra overrides the default id.
				teacherId = intent.getStringExtra("teacherId");
			}
		}
		initHeader();
		initListview();
		// Initial load with whatRefresh 0. whatRefresh is not 1, so getData replaces the list.
		new AsyncLoad(this, this, 71, 0, false).execute(0);
	}

	private void initListview() {
		// 成功案例列表适配器
		teachingCaseListAdapter = new TeachingCaseListAdapter(this,
				teachingcases);

		lv_footer = getLayoutInflater()
				.inflate(R.layout.listview_footer, null);
		lv_footer_more = (TextView) lv_footer
				.findViewById(R.id.listview_foot_more);
		lv_footer_progress = (ProgressBar) lv_footer
				.findViewById(R.id.listview_foot_progress);
		teaching_case_list = (PullToRefreshListView) findViewById(R.id.teaching_case_list);
		teaching_case_list.addFooterView(lv_footer);
		teaching_case_list.setAdapter(teachingCaseListAdapter);

		teaching_case_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first so the pull-to-refresh header keeps working even when no load
				// starts.
				teaching_case_list.onScrollStateChanged(view, scrollState);

				// With no items there is nothing to page from. Only the first load or a refresh
				// can fill the list.
				if (teachingcases.isEmpty())
					return;

				boolean scrollEnd = false;
				// Any exception from the position lookup counts as not having reached the end.
				try {
					if (view.getPositionForView(lv_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// 列表状态：1 可加载更多，2 加载中，3 已全部加载
				int lvDataState = StringUtils.toInt(teaching_case_list.getTag());
				// Only state 1 starts a load. Setting 2 before the request blocks repeat loads
				// while one is pending. The page number is incremented first so the next page is
				// fetched.
				if (scrollEnd && lvDataState == 1) {
					teaching_case_list.setTag(2);
					lv_footer_more.setText(R.string.load_ing);
					lv_footer_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					page++;
					new AsyncLoad(TeachingCaseListActivity.this,
							TeachingCaseListActivity.this, 71, 1, false)
							.execute(1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				teaching_case_list.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		teaching_case_list
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// A refresh restarts at page 1. Because whatRefresh 2 is not 1, getData
						// replaces the list instead of appending.
						page = 1;
						new AsyncLoad(TeachingCaseListActivity.this,
								TeachingCaseListActivity.this, 71,
								2, false)
								.execute(0);
					}
				});
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishs();
			}
		});
		TextView header_title = (TextView) findViewById(R.id.head_view_title);
		header_title.setText("成功案例");
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case 71:
			// 获取成功案例列表
			teacherCaseList = appContext.getTeachingCaseListNew(
					String.valueOf(page), teacherId);
			if (teacherCaseList.isSuccess()) {
				// whatRefresh 1 means a load-more, so the page is appended instead of
				// replacing the list.
				if (whatRefresh == 1) {
					ArrayList<TeachingCase> merged = new ArrayList<TeachingCase>(teachingcases);
					merged.addAll(teacherCaseList.getTeachCase_list());
					teachingcases = merged;
				} else {
					teachingcases = teacherCaseList.getTeachCase_list();
				}
				// A page with fewer than 10 items is taken as the last one. For example, 10 items
				// keep load-more on and 7 mark the list full, so a final page of exactly 10 leaves
				// load-more enabled.
				if (teacherCaseList.getTeachCase_list().size() < Integer
						.valueOf("10")) {
					isDataFull = true;
				} else {
					isDataFull = false;
				}
			} else {
				errorMess = teacherCaseList.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case 71:
				teachingCaseListAdapter.setList(teachingcases);
				teachingCaseListAdapter.notifyDataSetChanged();
				lv_footer_progress.setVisibility(View.GONE);
				// Only a pull-to-refresh closes the refresh header and scrolls back to the top.
				if (whatRefresh == 2) {
					teaching_case_list
							.onRefreshComplete(getString(R.string.pull_to_refresh_update)
									+ new Date().toLocaleString());
					teaching_case_list.setSelection(0);
				}

				// Tag 3 stops the scroll listener from loading, and tag 1 re-arms it.
				if (isDataFull) {
					teaching_case_list.setTag(3);
					lv_footer_more.setText(R.string.load_full);
				} else {
					teaching_case_list.setTag(1);
					lv_footer_more.setText(R.string.load_more);
				}
				break;

			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
			if (action == 71) {
				lv_footer_progress.setVisibility(View.GONE);
				// A failed load-more undoes the scroll listener's page++ and re-arms loading. For
				// example, if page 3 fails, page goes back to 2, and the next scroll asks for 3
				// again.
				if (whatRefresh == 1) {
					page--;
					teaching_case_list.setTag(1);
					lv_footer_more.setText(R.string.load_more);
				} else if (whatRefresh == 2) {
					teaching_case_list
							.onRefreshComplete(getString(R.string.pull_to_refresh_update)
									+ new Date().toLocaleString());
				}
			}
		}
	}

}
