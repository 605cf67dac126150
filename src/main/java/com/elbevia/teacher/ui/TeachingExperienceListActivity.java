/*
 * Shows a teacher's teaching experiences as a paged, pull-to-refresh list. The teacher id comes
 * from the intent and defaults to "0". All requests use action 72 and the shared page counter,
 * with whatRefresh 0 for the first load, 1 for a load-more and 2 for a refresh. getData fetches
 * the page and sets isDataFull, appending to teachingExperiences only for whatRefresh 1. Update
 * rebinds the adapter and sets the list tag to 1 (more available) or 3 (all loaded), which the
 * scroll listener checks before it starts the next page.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.TeachingExperienceAdapter;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.TeachingExperience;
import com.elbevia.t_base.util.TeachingExperienceModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 教学经历列表
 */
public class TeachingExperienceListActivity extends BaseActivity implements
		AsyncLoad.TaskListener {
	/**
	 * Cleared at the start of each getData call and set only when the server reports failure.
	 * Update branches on it.
	 */
	private String errorMess;
	private String teacherId = "0";
	// 数据列表
	private PullToRefreshListView teaching_experience_list;
	private View lv_footer;
	private TextView lv_footer_more;
	private ProgressBar lv_footer_progress;
	private TeachingExperienceAdapter teachingExperienceAdapter;
	/**
	 * Replaced by a new list on every successful load rather than changed in place, so Update
	 * passes it to the adapter again with setList.
	 */
	private ArrayList<TeachingExperience> teachingExperiences = new ArrayList<TeachingExperience>();
	// 保存数据是否填满
	private Boolean isDataFull = false;
	// 保存页
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_experience_list);
		// 获取教师id
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getStringExtra("teacherId") != null) {
				teacherId = intent.getStringExtra("teacherId");
			}
		}
		// 初始化头部
		initHeader();
		// 初始化列表
		initListview();
		// First load with whatRefresh 0, so the result replaces the list.
		new AsyncLoad(this, this, 72, 0, false).execute(1);
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// On success the adapter is rebound, the footer spinner is hidden, and the tag is reset to
		// 1 or 3.
		if (errorMess == null) {
			switch (action) {
			case 72:
				teachingExperienceAdapter.setList(teachingExperiences);
				teachingExperienceAdapter.notifyDataSetChanged();
				lv_footer_progress.setVisibility(View.GONE);
				if (whatRefresh == 2) {
					teaching_experience_list
							.onRefreshComplete(getString(R.string.pull_to_refresh_update)
									+ new Date().toLocaleString());
					teaching_experience_list.setSelection(0);
				}

				// Tag 3 makes the scroll listener ignore further scrolls to the end, and tag 1
				// allows the next load-more.
				if (isDataFull) {
					teaching_experience_list.setTag(3);
					lv_footer_more.setText(R.string.load_full);
				} else {
					teaching_experience_list.setTag(1);
					lv_footer_more.setText(R.string.load_more);
				}
				break;

			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
			// The error branch does not check the action, so any failing load hides the spinner
			// and applies the rollback for its whatRefresh.
			lv_footer_progress.setVisibility(View.GONE);
			if (whatRefresh == 1) {
				// The page was advanced before the request, so step back and allow a retry.
				page--;
				teaching_experience_list.setTag(1);
				lv_footer_more.setText(R.string.load_more);
			} else if (whatRefresh == 2) {
				// A failed refresh only closes the pull header and keeps the existing items.
				teaching_experience_list
						.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
			}
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		// 获取教学经历列表
		case 72:
			// Uses the current page, which the scroll listener has already advanced for a
			// load-more and the refresh listener has reset to 1.
			TeachingExperienceModel listInfo = appContext
					.getTeachingExperienceListNew(String.valueOf(page),
							teacherId);
			if (listInfo.isSuccess()) {
				// whatRefresh 1 comes only from the scroll listener, so this branch appends a further page.
				if (whatRefresh == 1)// 上滑加载更多数据
				{
					ArrayList<TeachingExperience> merged = new ArrayList<TeachingExperience>(
							teachingExperiences);
					merged.addAll(listInfo.getList());
					teachingExperiences = merged;
				} else {
					teachingExperiences = listInfo.getList();
				}

				// Fewer than 10 items marks the list as fully loaded. For example, 4 items set tag
				// 3 in Update, while exactly 10 keep load-more enabled.
				if (listInfo.getList().size() < Integer.valueOf("10")) {
					isDataFull = true;
				} else {
					isDataFull = false;
				}
			} else {
				errorMess = listInfo.getDesc();
			}
			break;
		}
	}

	private void initHeader() {
		// 头部界面设置
		TextView header_title = (TextView) findViewById(R.id.head_view_title);
		header_title.setText("教学经历");
		// 返回按钮设置
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initListview() {
		// 适配器
		teachingExperienceAdapter = new TeachingExperienceAdapter(this,
				teachingExperiences);

		// 列表初始化
		lv_footer = getLayoutInflater()
				.inflate(R.layout.listview_footer, null);
		lv_footer_more = (TextView) lv_footer
				.findViewById(R.id.listview_foot_more);
		lv_footer_progress = (ProgressBar) lv_footer
				.findViewById(R.id.listview_foot_progress);
		teaching_experience_list = (PullToRefreshListView) findViewById(R.id.teaching_experience_list);
		teaching_experience_list.addFooterView(lv_footer);
		teaching_experience_list.setAdapter(teachingExperienceAdapter);

		teaching_experience_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				teaching_experience_list.onScrollStateChanged(view, scrollState);

				// Nothing to page from until a load has produced items.
				if (teachingExperiences.isEmpty())
					return;

				// 是否已滚动到底部
				boolean scrollEnd = false;
				// If the footer position cannot be determined, the end counts as not reached.
				try {
					if (view.getPositionForView(lv_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// 列表状态：1 可加载更多，2 加载中，3 已全部加载
				int lvDataState = StringUtils.toInt(teaching_experience_list.getTag());
				// Switching to tag 2 before requesting prevents duplicate loads from repeated
				// scroll events. The page number is advanced before the request is sent.
				if (scrollEnd && lvDataState == 1) {
					teaching_experience_list.setTag(2);
					lv_footer_more.setText(R.string.load_ing);
					lv_footer_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					page++;
					new AsyncLoad(TeachingExperienceListActivity.this,
							TeachingExperienceListActivity.this, 72, 1, false)
							.execute(1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				teaching_experience_list.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		teaching_experience_list
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// A refresh restarts from page 1. Its whatRefresh of 2 makes getData
						// replace the list, and Update scrolls back to the top.
						page = 1;
						new AsyncLoad(TeachingExperienceListActivity.this,
								TeachingExperienceListActivity.this, 72, 2, false)
								.execute(1);
					}
				});
	}
}
