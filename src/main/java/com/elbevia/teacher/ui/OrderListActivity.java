/*
 * Shows the teacher's orders, filtered by a status code from "0" to "4", in a pull-to-refresh list
 * whose footer loads the next page when the user scrolls to it. Each list request is an AsyncLoad
 * for task 12 whose data type gives the cause: 0 first load, 1 next page, 2 pull refresh. getData
 * fetches and leaves its results in fields (orders_list, isDataFull, errorMess), and Update then
 * applies them to the adapter, footer and list. The list view's tag holds the paging state, 1 more
 * can load, 2 a page is loading, 3 all loaded, and it keeps a second page load from starting. The
 * same getData and Update pair also run the confirm-trial and hurry-student actions for the
 * appointment the adapter reports, and then refresh the list.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.Order;
import com.elbevia.t_base.util.OrderListModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.OrderListAdapter;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/** 声明界面控件 */
	private ImageView order_loading;
	private TextView lvOrder_footer_more;
	private PullToRefreshListView orderListView;
	private LinearLayout order_li_view;

	private RadioGroup choice_group;
	private RadioButton choice_qb, choice_dxd, choice_dfk, choice_jxz,
			choice_yjs;

	/** 声明适配器 */
	private OrderListAdapter orderListAdapter;

	/** 声明加载更多 */
	private View lvOrder_footer;
	private ProgressBar lvOrder_footer_progress;

	// 声明数据加载写的参数
	private int order_page = 1;
	/** 订单状态，0 为全部 */
	private String status = "0";
	/** 是否加载完毕 */
	public static Boolean isDataFull = false;
	/**
	 * Reset at the start of each getData; when it is non-null, Update shows it as a toast and
	 * skips applying results.
	 */
	private String errorMess;

	/** 数据列表 */
	private List<Order> orders_list = new ArrayList<Order>();

	/** 异步返回参数标志 */
	public static final int REFRESH_ORDER_LISTVIEW = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_view);
		// A missing "status" extra means "0", all orders.
		status = getIntent().getStringExtra("status")==null?"0":getIntent().getStringExtra("status");
		initHeader();
		initOrderListView();

		// Task 12 with data type 0 marks the first load; Update turns on the list and hides
		// order_loading only once it succeeds.
		AsyncLoad loadFirst = new AsyncLoad(this, this,
				12,
				0, false);
		loadFirst.execute(1);
	}

	/** 初始化头部 */
	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("我的订单");

		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	/** 初始化界面 */
	private void initOrderListView() {
		// 给按钮设置侦听器
		choice_group = (RadioGroup) findViewById(R.id.choice_group);


		choice_qb = (RadioButton) findViewById(R.id.choice_qb);
		choice_dxd = (RadioButton) findViewById(R.id.choice_dxd);
		choice_dfk = (RadioButton) findViewById(R.id.choice_dfk);
		choice_jxz = (RadioButton) findViewById(R.id.choice_jxz);
		choice_yjs = (RadioButton) findViewById(R.id.choice_yjs);
		
		// Done before the change listener is set, so checking the starting button does not trigger
		// an extra refresh; any other value, "0" included, checks choice_qb.
		if (status.equals("1")) {
			choice_dxd.setChecked(true);
		}else if(status.equals("2")){
			choice_dfk.setChecked(true);
		}else if(status.equals("3")){
			choice_jxz.setChecked(true);
		}else if(status.equals("4")){
			choice_yjs.setChecked(true);
		}else{
			choice_qb.setChecked(true);
		}
		

		// Each tab maps back to its status code and then asks the list to refresh, which reloads
		// from page 1 with the new filter.
		choice_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == choice_qb.getId()) {
							status = "0";
						} else if (checkedId == choice_dxd.getId()) {
							status = "1";
						} else if (checkedId == choice_dfk.getId()) {
							status = "2";
						} else if (checkedId == choice_jxz.getId()) {
							status = "3";
						} else if (checkedId == choice_yjs.getId()) {
							status = "4";
						}

						orderListView.clickRefresh();
					}
				});

		orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
		order_li_view = (LinearLayout) findViewById(R.id.order_li_view);
		order_loading = (ImageView) findViewById(R.id.order_loading);

		// 实例化adapter
		orderListAdapter = new OrderListAdapter(this, orders_list);

		lvOrder_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvOrder_footer_more = (TextView) lvOrder_footer
				.findViewById(R.id.listview_foot_more);
		lvOrder_footer_progress = (ProgressBar) lvOrder_footer
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, and its position is what onScrollStateChanged
		// compares with the last visible row.
		orderListView.addFooterView(lvOrder_footer);
		orderListView.setAdapter(orderListAdapter);

		orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so PullToRefreshListView can still track pulls while this listener
				// also handles paging.
				orderListView.onScrollStateChanged(view, scrollState);
				// With no orders there is nothing to page past, so no next-page load can start.
				if (orders_list.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// The footer being the last visible row counts as reaching the end; if the
					// lookup throws, it counts as not at the end.
					if (view.getPositionForView(lvOrder_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				int lvDataState = StringUtils.toInt(orderListView.getTag());
				// 1：可加载更多，2：加载中
				if (scrollEnd && lvDataState == 1) {
					// Setting tag 2 before the request starts keeps further scroll events from
					// starting a second load of the same page.
					orderListView.setTag(2);
					lvOrder_footer_more.setText(R.string.load_ing);
					lvOrder_footer_progress.setVisibility(View.VISIBLE);
					// The page is advanced before the request; Update takes it back if the load
					// fails.
					order_page = order_page + 1;
					AsyncLoad loadNext = new AsyncLoad(
							OrderListActivity.this,
							OrderListActivity.this,
							12,
							1, false);
					loadNext.execute(1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				orderListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});

		orderListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh always starts again from page 1; getData then replaces the
						// list because the tag is not 2.
						order_page = 1;
						// 异步刷新页面数据
						AsyncLoad loadRefresh = new AsyncLoad(
								OrderListActivity.this,
								OrderListActivity.this,
								12,
								2, false);
						loadRefresh.execute(1);
					}
				});

	}

	/** 异步加载后台获取的数据 */
	@Override
	public void getData(int num, int data_type) {
		errorMess = null;
		switch (num) {
		case 12: {
			// 获取后台数据
			OrderListModel listInfo = appContext.getOrderList(
					order_page + "", status);
			if (listInfo.isSuccess()) {
				// Only a next-page load, marked by tag 2, appends; the first load and refreshes
				// replace the list outright.
				if (StringUtils.toInt(orderListView.getTag()) == 2) {
					// A copy is appended to, so the list the adapter shows is not changed
					// off the UI thread; Update hands the new list to the adapter.
					orders_list = new ArrayList<Order>(orders_list);
					orders_list.addAll(listInfo.getAppointment_list());
				} else {
					orders_list = listInfo.getAppointment_list();
				}

				// 每页 10 条，不足一页即已加载完
				if (listInfo.getAppointment_list().size() < 10) {
					isDataFull = true;
				} else {
					isDataFull = false;
				}
			} else {
				errorMess = listInfo.getDesc();
			}
			break;
		}
		case AsyncCfg.CONFIRMTRIAL: {
			String appointmentid = orderListAdapter.getAppointmentid();
			NoDataModel model = appContext.confirmTrial(appointmentid);
			if(!model.isSuccess()){
				errorMess = model.getDesc();
			}
			break;
		}
		case AsyncCfg.HURRYSTUDENT: {
			String appointmentid = orderListAdapter.getAppointmentid();
			NoDataModel model = appContext.hurryStudent(appointmentid);
			if(!model.isSuccess()){
				errorMess = model.getDesc();
			}
			break;
		}
		}
	}

	@Override
	public void Update(int num, int data_type) {

		// On failure only the list-loading task fixes up its views; confirm and hurry failures
		// just show the message.
		if (errorMess != null) {
			ToastUtils.showToast(this, errorMess);
			if (num == 12
					&& data_type == 2) {
				orderListView
						.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
				orderListView.setSelection(0);
			}
			// A failed first load still ends the pull animation and shows the load-error text in
			// the footer.
			if (num == 12
					&& data_type == 0) {
				orderListView
						.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
				orderListView.setSelection(0);
				lvOrder_footer_more.setText(R.string.load_error);
				lvOrder_footer_progress.setVisibility(View.GONE);
			}
			// Undoes the page step and sets the tag back to 1: if loading page 3 fails, order_page
			// returns to 2 and the next scroll to the end asks for page 3 again.
			if (num == 12
					&& data_type == 1) {
				order_page = order_page - 1;
				orderListView.setTag(1);
				lvOrder_footer_more.setText(R.string.load_more);
				lvOrder_footer_progress.setVisibility(View.GONE);
			}
			return;
		}

		switch (num) {
		case 12:

			// Only a successful load swaps the loading image for the list, so a first load that
			// fails leaves the list hidden.
			order_li_view.setVisibility(View.VISIBLE);
			order_loading.setVisibility(View.GONE);

			// The adapter gets the list object now held in orders_list, which getData may have
			// replaced with a new one.
			orderListAdapter.setList(orders_list);
			orderListAdapter.notifyDataSetChanged();

			lvOrder_footer_progress.setVisibility(View.GONE);

			if (data_type == 2) {
				orderListView
						.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
				orderListView.setSelection(0);
			}

			// 3：已全部加载，1：可加载更多
			if (isDataFull == true) {
				orderListView.setTag(3);
				lvOrder_footer_more.setText(R.string.load_full);
			} else {
				orderListView.setTag(1);
				lvOrder_footer_more.setText(R.string.load_more);
			}
			break;
		// After a confirm or hurry action succeeds, the list is refreshed so it shows the changed
		// order.
		case AsyncCfg.CONFIRMTRIAL:
			orderListView.clickRefresh();
			break;
		case AsyncCfg.HURRYSTUDENT:
			orderListView.clickRefresh();
			ToastUtils.showToast(this, "已通过短信、站内信通知学生");
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child opened with REFRESH_ORDER_LISTVIEW that returns RESULT_OK makes the list reload.
		if(requestCode==REFRESH_ORDER_LISTVIEW){
			if(resultCode==RESULT_OK){
				orderListView.clickRefresh();
			}
		}
	}
}
