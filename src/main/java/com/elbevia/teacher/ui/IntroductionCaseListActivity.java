/*
 * Shows the teacher's teaching cases as a paged pull-to-refresh list. Tapping a row opens the case
 * for editing, and a long press offers to delete it. Each AsyncLoad names an action that both
 * getData and Update handle: getData calls appContext and leaves its result in teach_list,
 * isDataFull or errorMess, and Update then pushes those into the adapter and footer. The list
 * view's tag holds the paging state: 1 when another page may be fetched, 2 while one is being
 * fetched, and 3 once the last page has arrived. page goes up on each next-page request, back to 1
 * on refresh, and down again when a next-page request fails.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.TeacherCaselistModel;
import com.elbevia.t_base.util.TeachingCase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.IntroductionCaseListAdapter;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//成功案例列表
public class IntroductionCaseListActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {

	/**
	 * Given teach_list when built; Update hands it each new list through setList before notifying
	 * it.
	 */
	private IntroductionCaseListAdapter IntroductionCaseListAdapter;
	private Context context;
	private String errorMess; // 异步获取数据出现错误的时候，定义的返回错误信息
	private PullToRefreshListView inComeLv; // 下拉刷新的listView，成为字段在全局使用
	private int page = 1; // 第一页的页码
	private List<TeachingCase> teach_list = new ArrayList<TeachingCase>(); // 定义list
	private TeacherCaselistModel teacherCaseList; // 获取的完整数据内容
	/**
	 * Set by getData when a page holds fewer than 10 rows; Update then sets the tag to 3 so
	 * scrolling asks for nothing more.
	 */
	private Boolean isDataFull = false; // 用来判断是否该页面的数据已经全部显示的标志.
	private View lvTeacher_footer;
	private TextView lvTeacher_footer_more;
	private ProgressBar lvTeacher_footer_progress; // 本身的菊花；
	private static final int REQUEST_EDIT = 0; // 后期编辑页面的返回判断
	/**
	 * Id of the case chosen in the long-press dialog. The DELETETEACHERCASE branch of getData
	 * reads it and clears it once the delete succeeds.
	 */
	String delCaseId; //删除案例提交标志
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introductioncaselist);
		context = IntroductionCaseListActivity.this;
		initHeader();
		initListview();
		// The first load uses neither the append code (1) nor the refresh code (2), so getData
		// replaces the list and Update leaves the pull header alone.
		new AsyncLoad(IntroductionCaseListActivity.this, this, AsyncCfg.GETTEACHINGCASELIST, 0,false).execute(0);
	}

	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("成功案例");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back); // 返回
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn); // 添加
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(this);
		header_right_btn.setText("添加");
	}

	private void initListview() {
		IntroductionCaseListAdapter = new IntroductionCaseListAdapter(
				IntroductionCaseListActivity.this, teach_list); // 自定义适配器
		lvTeacher_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvTeacher_footer_more = (TextView) lvTeacher_footer
				.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress = (ProgressBar) lvTeacher_footer
				.findViewById(R.id.listview_foot_progress);
	
		inComeLv = (PullToRefreshListView) findViewById(R.id.myincom_pullListView);
		// Added before setAdapter, which older Android versions require for footer views. The
		// scroll listener treats this footer reaching the last visible position as the signal to
		// fetch the next page.
		inComeLv.addFooterView(lvTeacher_footer);
		inComeLv.setAdapter(IntroductionCaseListAdapter);
		inComeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the pull-to-refresh header, so rows start at 1, and the check
				// below also drops the footer. With 3 cases, positions 1 to 3 map to indexes 0 to
				// 2, and the footer at 4 gives index 3, which is ignored.
				int index = position - 1; 
				if (teach_list.size() > index && index != -1) {
					Intent intent = new Intent(
							IntroductionCaseListActivity.this,
							IntroductionCaseActivity.class); // 在listView点击进行编辑显示
					// Type "1" with the case in "info" opens the editor on an existing case; the
					// add button sends type "0" instead.
					intent.putExtra("type", "1");
					intent.putExtra("info", teach_list.get(index));
					startActivityForResult(intent,
							REQUEST_EDIT);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});

		inComeLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int index = position - 1; // 整体加了headView，去掉头
				boolean flag=true;
				if (teach_list.size() > index && index != -1) {
					new AlertDialog.Builder(IntroductionCaseListActivity.this)
							.setTitle("成功案例")
							.setItems(
									new String[] { "删除当前案例" },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == 0) {
												// Kept in a field because getData reads the id from
												// there, not from the dialog.
												delCaseId=teach_list.get(index).getId();
												new AsyncLoad(
														IntroductionCaseListActivity.this,
														IntroductionCaseListActivity.this,
														AsyncCfg.DELETETEACHERCASE,0,false).execute(1); //都取1，即加载方式
												
											}
											dialog.dismiss();
										}
									}).show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return flag;
			}
		});

		// 绑定监听器
		inComeLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				inComeLv.onScrollStateChanged(view, scrollState);
				if (!teach_list.isEmpty()) {
					boolean loadMore = false;
					try {
						// Any exception from the position lookup leaves loadMore false, so no page
						// is fetched.
						if (view.getPositionForView(lvTeacher_footer) == view
								.getLastVisiblePosition())
							loadMore = true;
					} catch (Exception e) {
					}
					int lvDataState = StringUtils.toInt(inComeLv.getTag());
					if (loadMore && lvDataState == 1) {
						// Setting state 2 before the request stops repeated scroll events from
						// fetching the same page twice.
						inComeLv.setTag(2);
						lvTeacher_footer_more.setText(R.string.load_ing);
						lvTeacher_footer_progress.setVisibility(View.VISIBLE);
						// page moves ahead before the request so getData asks for the next page;
						// Update lowers it again if that request fails.
						page++;
						new AsyncLoad(IntroductionCaseListActivity.this,IntroductionCaseListActivity.this,AsyncCfg.GETTEACHINGCASELIST,1,false)
								.execute(1);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				inComeLv.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		inComeLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refresh restarts at page 1 and uses code 2, so Update also closes the
						// pull header and scrolls to the top.
						page = 1;
						new AsyncLoad(IntroductionCaseListActivity.this,IntroductionCaseListActivity.this,AsyncCfg.GETTEACHINGCASELIST,2,false)
								.execute(0);// 数据加载，场景还在，getData中做判断
					}
				});
	
	
	}



	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {

		case AsyncCfg.GETTEACHINGCASELIST: // 案例列表获取
			
				// The page number is sent as a string, e.g. "2" for the second page.
				teacherCaseList = appContext.getTeachingCaseList(page + "");
				if (teacherCaseList.isSuccess()) {
					// whatRefresh 1 means a next page was requested, so its rows are appended. A
					// first load or refresh replaces the whole list.
					if (whatRefresh == 1) {
						// Copies into a new list rather than adding to teach_list in place. The
						// list already given to the adapter stays as it is until Update passes it
						// the merged one.
						List<TeachingCase> merged = new ArrayList<TeachingCase>(teach_list);
						merged.addAll(teacherCaseList.getTeachCase_list());
						teach_list = merged;
					}
					// 若是刷新，新数据直接替换原数组
					else
						teach_list = teacherCaseList.getTeachCase_list();
					// A short page ends paging. If 7 rows come back, isDataFull becomes true and
					// the footer shows the all-loaded text. If exactly 10 come back, it stays
					// false and the next scroll to the footer asks for page+1.
					if (teacherCaseList.getTeachCase_list().size() < Integer.valueOf("10"))
					    isDataFull = true;
					else
					   isDataFull = false;
					}
				 else
					errorMess = teacherCaseList.getDesc();

				break;
			
		case AsyncCfg.DELETETEACHERCASE:
			// delCaseId was set in the long-press dialog just before this request started.
			NoDataModel delInfo = appContext.deleteTeacherCase(delCaseId);
			if (delInfo.isSuccess())
				delCaseId = null;
			else
				errorMess = delInfo.getDesc();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void Update(int action, int whatReflush) {
		// errorMess is reset at the start of getData, so null here means the request that just ran
		// succeeded.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHINGCASELIST:
				IntroductionCaseListAdapter.setList(teach_list);
				IntroductionCaseListAdapter.notifyDataSetChanged();
				lvTeacher_footer_progress.setVisibility(View.GONE);
				// Closes the pull header with the update time and scrolls back to the first row.
				if (whatReflush == 2) {
					inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
					inComeLv.setSelection(0);
				}
				if (isDataFull) {
					inComeLv.setTag(3);
					lvTeacher_footer_more.setText(R.string.load_full);
				} else {
					inComeLv.setTag(1);
					lvTeacher_footer_more.setText(R.string.load_more);
				}
				break;
			case AsyncCfg.DELETETEACHERCASE:
				ToastUtils.showToast(IntroductionCaseListActivity.this, "删除成功");
				// The deleted row is not removed locally; the list is reloaded through
				// clickRefresh instead.
				inComeLv.clickRefresh();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(IntroductionCaseListActivity.this, errorMess);
			if (action == AsyncCfg.GETTEACHINGCASELIST) {
				lvTeacher_footer_progress.setVisibility(View.GONE);
				if (whatReflush == 2)
					inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
				// A failed next-page request rolls page back and sets the tag to 1 again, so the
				// next scroll to the footer retries the same page.
				if (whatReflush == 1) {
					page--;
					inComeLv.setTag(1);
					lvTeacher_footer_more.setText(R.string.load_more);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back: // 返回
			finishs();
			break;
		case R.id.header_right_btn: // 添加
			Intent intent = new Intent(context,
					IntroductionCaseActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("teacherId", appContext.getUserId_2());
			startActivityForResult(intent, REQUEST_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	// 点击之后查看更新内容 activity结果返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_EDIT:
			// The add and edit screens are both opened with REQUEST_EDIT, so a RESULT_OK from
			// either reloads the list.
			if (resultCode == RESULT_OK)
				inComeLv.clickRefresh();
			break;
		default:
			break;
		}
	}
}
