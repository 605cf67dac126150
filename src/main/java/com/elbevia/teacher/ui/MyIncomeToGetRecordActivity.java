/*
 * Shows the teacher's cash withdrawal records as a paged list, with the received and pending
 * totals in a list header and a load-more footer below the rows. Every load uses AsyncLoad with
 * PAY_CASH_INFO: getData fetches page `page` and stores the totals, the page rows, a full flag or
 * an error in fields, and Update applies them to the views. The list's tag holds the paging state
 * that the scroll listener and Update share: 1 means more can load, 2 means a load-more is
 * running, and 3 means the last page is in. The page counter moves forward before each load-more
 * request and moves back if that load fails.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.inject.InjectView;
import com.elbevia.t_base.inject.NoTitle;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.t_base.ui.wight.MyTitle;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.MyIncomeToGetRecordAdapter;
import com.elbevia.teacher.util.PayCash;
import com.elbevia.teacher.util.PayCashInfoModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提现记录
 */
@NoTitle
@SetContentView(R.layout.activity_my_income_to_get_record)
public class MyIncomeToGetRecordActivity extends BaseActivity implements AsyncLoad.TaskListener {

	@InjectView(R.id.mytitle)
	private MyTitle myTitle;
	
	@InjectView(R.id.my_income_to_get_record_pullListView)
	private PullToRefreshListView myPtrListView;
	private MyIncomeToGetRecordAdapter myIncomeToGetRecordAdapter;//适配器
	/**
	 * Backing list handed to the adapter once in initData; Update clears and refills it in place
	 * and never reassigns it, so notifyDataSetChanged works on the same list.
	 */
	private List<PayCash> mlist = new ArrayList<PayCash>();//数据源
	private List<PayCash> pageList;//本页数据
	/**
	 * Page number sent to the server; the scroll listener raises it before a load-more, and
	 * pull-to-refresh sets it back to 1.
	 */
	private int page = 1;//默认第一页
	
	private TextView lvTeacher_footer_more;
	private ProgressBar lvTeacher_footer_progress;

	/**
	 * Set by getData when a page has fewer than 10 rows, which tells Update there is nothing more
	 * to load.
	 */
	private Boolean isDataFull = false;
	/**
	 * Null after a successful getData, otherwise the server's message; Update takes its error
	 * branch whenever this is set.
	 */
	private String errorMess;
	
	//header
	private View headerView;
	private TextView myIncomeToGetRecord_got;//已收到
	private TextView myIncomeToGetRecord_willGet;//将收到
	
	//footer
	private View footerView;// 底部视图
	
	//数据
	private String paycashAmount;
	private String unPaycashAmount;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
		// Initial load: the fourth argument 0 is neither the load-more kind (1) nor the
		// pull-to-refresh kind (2) that Update checks as whatRefresh.
		new AsyncLoad(this, this, AsyncCfg.PAY_CASH_INFO, 0, false).execute(1);// 加载数据
	}
	

	private void initView() {
		//头部
		headerView = getLayoutInflater().inflate(R.layout.my_income_to_get_record_header_view, null);
		myIncomeToGetRecord_got = (TextView) headerView.findViewById(R.id.myIncomeToGetRecord_got);
		myIncomeToGetRecord_willGet = (TextView) headerView.findViewById(R.id.myIncomeToGetRecord_willGet);
		
		
		//尾部
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTeacher_footer_more = (TextView) footerView.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
	}
	

	/**
	 * 初始化数据
	 */
	private void initData() {
		myTitle.setTitle("提现记录").setBack(this);// 标题
		// Header and footer are added before setAdapter so the list wraps them together with the
		// adapter rows.
		myPtrListView.addHeaderView(headerView);
		myPtrListView.addFooterView(footerView);
		myIncomeToGetRecordAdapter = new MyIncomeToGetRecordAdapter(MyIncomeToGetRecordActivity.this, mlist);
		myPtrListView.setAdapter(myIncomeToGetRecordAdapter);
	}

	private void initListener() {
		// 添加滚动监听事件
		myPtrListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变时调用
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				myPtrListView.onScrollStateChanged(view, scrollState);
				// With no rows yet there is nothing to page past, so load-more is never started
				// from an empty list.
				if (mlist.isEmpty())
					return;
				boolean scrollEnd = false;// 记录是否滑动到底部
				try {
					// The footer is the last item in the list, so finding it at the last visible
					// position means the user has reached the bottom; any exception counts as not
					// at the bottom.
					if (view.getPositionForView(footerView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				//当前listView的状态
				int lvDataState = StringUtils.toInt(myPtrListView.getTag());
				
				// Load-more starts only from state 1: state 2 blocks a second request while one is
				// running, and state 3 stops paging after the last page.
				if (scrollEnd && lvDataState == 1) {
					myPtrListView.setTag(2);// 一定要设置状态
					lvTeacher_footer_more.setText(R.string.load_ing);
					lvTeacher_footer_progress.setVisibility(View.VISIBLE);
					// The page rises before the request so that getData asks for the next page;
					// Update takes it back if this load fails.
					page ++;
					new AsyncLoad(MyIncomeToGetRecordActivity.this // 加载数据
							, MyIncomeToGetRecordActivity.this, AsyncCfg.PAY_CASH_INFO, 1,
							false).execute(1);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				myPtrListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		// 添加下拉刷新事件
		myPtrListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Refresh restarts from page 1, dropping whatever page count load-more had
				// reached.
				page = 1;
				new AsyncLoad(MyIncomeToGetRecordActivity.this, MyIncomeToGetRecordActivity.this, AsyncCfg.PAY_CASH_INFO, 2, false)
						.execute(1);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so a message left from an earlier failed load cannot send this result to
		// the error branch.
		errorMess = null;
		switch (action) {

		case AsyncCfg.PAY_CASH_INFO:
			PayCashInfoModel listInfo = appContext.getPayCashInfo(page+"");//获取现金流动信息
			if (listInfo.isSuccess()) {
				paycashAmount = listInfo.getPaycashAmount();
				unPaycashAmount = listInfo.getUnPaycashAmount();
				pageList = listInfo.getPaycashMOs();
				// Fewer than 10 rows marks the last page. For example, 7 rows sets isDataFull,
				// while exactly 10 keeps paging, and the next request may then return no rows.
				if (listInfo.getPaycashMOs().size() < Integer.valueOf("10")) {// 每页条数
																				// 并获得本页内容条数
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
	
	/**
	 * 刷新界面
	 */
	@Override
	public void Update(int action, int whatRefresh) {
		if(errorMess == null){
			
				switch (action) {
				
				case AsyncCfg.PAY_CASH_INFO:
					//头部
					myIncomeToGetRecord_got.setText(paycashAmount+"");//已收到
					myIncomeToGetRecord_willGet.setText(unPaycashAmount+"");//即将收到
					//主体
					// Only the scroll listener sets tag 2, so only a load-more appends. The first load
					// and pull-to-refresh replace the list with page 1.
					if (StringUtils.toInt(myPtrListView.getTag()) == 2) {
						mlist.addAll(pageList);
					} else {
						mlist.clear();
						mlist.addAll(pageList);
					}
					myIncomeToGetRecordAdapter.notifyDataSetChanged();
					lvTeacher_footer_progress.setVisibility(View.GONE);
					// Only a pull-to-refresh load (whatRefresh 2) closes the refresh header and
					// jumps back to the first row.
					if(whatRefresh == 2){
						myPtrListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());// 记得呼叫
						myPtrListView.setSelection(0);// 返回第一行
					}
					// Sets the paging state for the next scroll: 3 shows load_full and stops
					// load-more, and 1 re-arms it.
					if(isDataFull){
						myPtrListView.setTag(3);
						lvTeacher_footer_more.setText(R.string.load_full);
					}else{
						myPtrListView.setTag(1);
						lvTeacher_footer_more.setText(R.string.load_more);
					}
					break;
				}
		} else {
			lvTeacher_footer_progress.setVisibility(View.GONE);
			if (whatRefresh == 2) {
				myPtrListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
			}
			// A failed load-more gives back the page it took and re-arms paging, so the next
			// scroll retries the same page. For example, a failure while loading page 3 leaves
			// page at 2.
			if (whatRefresh == 1) {
				page --;
				myPtrListView.setTag(1);
				lvTeacher_footer_more.setText(R.string.load_more);
			}
			ToastUtils.showToast(this, errorMess);
		}
	}

	
	
}
