/*
 * Shows the teacher's wallet: a header with the balance and links to withdraw, see withdrawal
 * records and open a web page, above a paged list of payments. Every load goes through AsyncLoad
 * with an action and a whatRefresh code (0 for the first load or a balance reload, 1 for the next
 * page, 2 for pull-to-refresh). getData fetches into fields and errorMess, and Update reads those
 * fields to change the views. The list's tag holds its paging state (1 more pages may exist, 2 a
 * next page is loading, 3 all loaded), which the scroll listener checks before asking for a page
 * and Update sets after each page.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.MyIncomeAdapter;
import com.elbevia.teacher.util.TeacherData;
import com.elbevia.teacher.util.TeachingPayMents;
import com.elbevia.teacher.util.TeachingPayMentsModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @功能：学费宝钱包
 */
public class MyIncomeActivity extends BaseActivity implements AsyncLoad.TaskListener {

	/**
	 * Request code that ties onActivityResult to the withdrawal screen started from the header.
	 */
	private static final int REQUEST_GET_MONEY = 12;
	private View lvHeader;
	private ProgressBar lvTeacher_footer_progress;// 加载进度
	private TextView lvTeacher_footer_more;// 加载更多
	private View lvTeacher_footer;// 加载更多
	private MyIncomeAdapter MyIncomeAdapter;
	/**
	 * Page number sent with action GETPAYMENTLIST. It is reset to 1 on pull-to-refresh and raised
	 * before a next-page load. It is lowered again if that load fails, so the same page is asked
	 * for on the next scroll.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter; Update changes it in place and then notifies the
	 * adapter, so it must stay the same object.
	 */
	private List<TeachingPayMents> teach_list = new ArrayList<TeachingPayMents>();
	/**
	 * Rows of the last fetched page, handed from getData to Update.
	 */
	private List<TeachingPayMents> pageList;// 本页数据
	private PullToRefreshListView inComeLv;
	private String errorMess;
	/**
	 * True when the last page had fewer than 10 rows; Update turns it into tag 3.
	 */
	private Boolean isDataFull = false;
	private TextView nopay_money;
	private LinearLayout getMoney;
	/**
	 * Balance, frozen amount and pay account as strings from the last successful action
	 * GETTEACHERDATACOUNT, null until then.
	 */
	private String nopaymoney;
	private String toGetMoney;
	private String payAccount;
	private LinearLayout myincomlistview_LI;
	private LinearLayout xfb_withdraw_cash_infor;
	private LinearLayout xfb_add_cash_infor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myincome_list_view);
		initHeader();
		initListview();
		initListener();

		// Action GETTEACHERDATACOUNT loads the balance, frozen amount and pay account. Action GETPAYMENTLIST loads page 1 of
		// the payment list. Both use whatRefresh 0, so neither closes a pull-refresh header.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHERDATACOUNT, 0,
				true).execute(1);
		new AsyncLoad(this, this, AsyncCfg.GETPAYMENTLIST, 0, true)
				.execute(1);
	}

	private void initHeader() {
		TextView head_view_title = (TextView) this
				.findViewById(R.id.head_view_title);
		head_view_title.setText("学费宝钱包");
		ImageView but_header_back = (ImageView) this
				.findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyIncomeActivity.this.finishs();
			}
		});
	}

	private void initListview() {
		myincomlistview_LI = (LinearLayout) this
				.findViewById(R.id.myincomlistview_LI);

		MyIncomeAdapter = new MyIncomeAdapter(this, teach_list);
		lvTeacher_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvTeacher_footer_more = (TextView) lvTeacher_footer
				.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress = (ProgressBar) lvTeacher_footer
				.findViewById(R.id.listview_foot_progress);
		inComeLv = (PullToRefreshListView) this
				.findViewById(R.id.myincom_pullListView); // 获取listview对象
		// The footer doubles as the next-page trigger: the scroll listener compares its position
		// with the last visible one.
		inComeLv.addFooterView(lvTeacher_footer); // 先加入底部进度条
		lvHeader = getLayoutInflater().inflate(R.layout.myincome_list_header,
				null);
		nopay_money = (TextView) lvHeader.findViewById(R.id.nopay_money);
		getMoney = (LinearLayout) lvHeader.findViewById(R.id.xfb_withdraw_cash);
		xfb_withdraw_cash_infor = (LinearLayout) lvHeader
				.findViewById(R.id.xfb_withdraw_cash_infor);
		xfb_add_cash_infor = (LinearLayout) lvHeader
				.findViewById(R.id.xfb_add_cash_infor);
		// The header with the balance and the three links scrolls with the list rather than
		// staying fixed.
		inComeLv.addHeaderView(lvHeader);
		inComeLv.setAdapter(MyIncomeAdapter);
	}

	private void initListener() {
		getMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyIncomeActivity.this,
						MyIncomeToGetActivity.class);
				// Withdrawable amount is balance minus frozen amount, e.g. "100.5" and "20" give
				// "80.5". Both strings are set only after action GETTEACHERDATACOUNT succeeds, and they must parse
				// as numbers.
				if (nopaymoney == null || toGetMoney == null) {
					return;
				}
				float temp = Float.parseFloat(nopaymoney) - Float.parseFloat(toGetMoney);
				intent.putExtra("nopaymoney", nopaymoney);
				intent.putExtra("payAccount", payAccount);
				intent.putExtra("toGetMoney", String.valueOf(temp));
				startActivityForResult(intent, REQUEST_GET_MONEY);
			}
		});
		
		xfb_withdraw_cash_infor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyIncomeActivity.this,
						MyIncomeToGetRecordActivity.class);
				
				startActivity(intent);
			}
		});
		
		xfb_add_cash_infor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyIncomeActivity.this,MyWebViewActivity.class);
				String url = WebViewUrls.getMyAddCashInfor(appContext
						.getUserId_2());
				intent.putExtra("url", url);
				intent.putExtra("backTitle", "学费宝钱包");
				intent.putExtra("hideTitle", false);
				startActivity(intent);
			}
		});
		
		// 为listview的滚动监听事件绑定一个监听器
		inComeLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 当滑动状态发生改变的时候回调
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list's own handler gets each event first; the next-page logic runs after it.
				inComeLv.onScrollStateChanged(view, scrollState);

				// 如果列表不为空的时候才执行,没有数据的时候不设置脚的显示和隐藏
				if (!teach_list.isEmpty()) {
					boolean loadMore = false;
					try {
						// loadMore is true when the footer is at the last visible position,
						// meaning the user has scrolled to the end; if the lookup throws, it stays
						// false and no page is asked for.
						loadMore = view.getPositionForView(lvTeacher_footer) == view
								.getLastVisiblePosition();
					} catch (Exception e) {
					}
					// Tag 1 is required, so no second request starts while one is loading (tag 2)
					// or after all rows are in (tag 3). Example: page 1 returns 10 rows and the
					// tag becomes 1. Scrolling to the footer sets tag 2 and page 2, and Update
					// then sets 1 or 3 from page 2's size.
					int lvDataState = StringUtils
							.toInt(inComeLv.getTag());
					if (loadMore && lvDataState == 1) {
						inComeLv.setTag(2); // 设置为正在加载状态
						lvTeacher_footer_more.setText(R.string.load_ing);
						lvTeacher_footer_progress.setVisibility(View.VISIBLE);
						// 加载下一页数据
						page++;
						new AsyncLoad(MyIncomeActivity.this,
								MyIncomeActivity.this,
								AsyncCfg.GETPAYMENTLIST, 1, false)
								.execute(1);
					}
				}
			}

			// 当滚动的时候回调 firstVisibleItem:当前能看见的第一个列表项id，从头部开始算
			// visibleItemCount:当前能看见的列表项个数 totalItemCount 列表项总数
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
				// Refresh restarts from page 1 with whatRefresh 2, so Update replaces the list and
				// closes the refresh header; it also reloads the balance with whatRefresh 0.
				page = 1;
				new AsyncLoad(MyIncomeActivity.this, MyIncomeActivity.this,
						AsyncCfg.GETPAYMENTLIST, 2, false)
						.execute(1);
				new AsyncLoad(MyIncomeActivity.this, MyIncomeActivity.this,
						AsyncCfg.GETTEACHERDATACOUNT, 0, false).execute(1);
			}
		});
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// errorMess is cleared first so that Update sees only this load's failure.
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHERDATACOUNT:
			TeacherData teacherData = appContext.getTeacherDataCount();
			if (teacherData.isSuccess()) {
				nopaymoney = teacherData.getBalance();
				toGetMoney = teacherData.getFrozenAmount();
				payAccount = teacherData.getPayAccount();
			} else {
				errorMess = teacherData.getDesc();
			}
			break;
		case AsyncCfg.GETPAYMENTLIST:
			// page is read here, so it must be set before the load starts; it is sent as a string.
			TeachingPayMentsModel about_Info = appContext.getPaymentList(page
					+ "");
			if (about_Info.isSuccess()) {// 请求成功
				pageList = about_Info.getList();
				// 本页数据不足一页时，表示已全部加载
				int pageSize = Integer.valueOf("10");
				// Example: 10 rows leave isDataFull false and the footer offers more, while 7 rows
				// set it true. If the last page holds exactly 10 rows, one more load runs and
				// returns fewer rows.
				if (about_Info.getList().size() < pageSize) {
					isDataFull = true;
				} else {
					isDataFull = false;
				}
			} else {
				errorMess = about_Info.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHERDATACOUNT:
				nopay_money.setText(nopaymoney);
				break;
			case AsyncCfg.GETPAYMENTLIST:
				myincomlistview_LI.setVisibility(View.VISIBLE);
				// Tag 2 means this result is a next page, so its rows are appended; a first load
				// or a refresh replaces the list instead.
				if (StringUtils.toInt(inComeLv
						.getTag()) == 2) {
					teach_list.addAll(pageList);
				} else {
					teach_list.clear();
					teach_list.addAll(pageList);
				}
				MyIncomeAdapter.notifyDataSetChanged();
				lvTeacher_footer_progress.setVisibility(View.GONE);
				// Only a pull-to-refresh closes the refresh header, stamped with the time of the
				// update, and goes back to the top.
				if (whatRefresh == 2) {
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
			}
		} else {
			ToastUtils.showToast(this, errorMess);
			// A failed next page undoes the page increment and puts the list back to tag 1, so the
			// same page is asked for on the next scroll; the rows already shown stay.
			if (action == AsyncCfg.GETPAYMENTLIST && whatRefresh == 1) {
				page--;
				inComeLv.setTag(1);
				lvTeacher_footer_more.setText(R.string.load_more);
				lvTeacher_footer_progress.setVisibility(View.GONE);
			}
			// A failed pull-to-refresh still closes the refresh header; the list keeps its old
			// rows and tag.
			if (action == AsyncCfg.GETPAYMENTLIST && whatRefresh == 2) {
				inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GET_MONEY:
			// A finished withdrawal changes the balance, so only action GETTEACHERDATACOUNT is reloaded and the
			// payment list is left as it is.
			if (resultCode == Activity.RESULT_OK) {
				new AsyncLoad(MyIncomeActivity.this, MyIncomeActivity.this,
						AsyncCfg.GETTEACHERDATACOUNT, 0, false)
						.execute(1);
			}
			break;

		default:
			break;
		}
	}
}
