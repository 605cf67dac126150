/*
 * Shows the paged list of group messages already sent, with pull-to-refresh, load-more paging and
 * a button to start a new send. Action 146 fetches page order_page; whatRefresh 0 is the first
 * load, 1 a load-more from the scroll listener, 2 a pull refresh. The list view's tag carries
 * paging state between the scroll listener, getData and Update: 1 more can load, 2 a load-more is
 * running, 3 all loaded. getData sets send_list and isDataFull or errorMess, and Update applies
 * them to the adapter and footer. Action SEND_MESSAGE_TO_USERS resends the adapter's selected
 * message and then refreshes.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.SendedListAdapter;
import com.elbevia.teacher.util.GeneralModel;
import com.elbevia.teacher.util.MessageToUsers;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.SendedData;
import com.elbevia.teacher.util.SendedListData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @说明 短信列表
 */
public class SendedListActivity extends BaseActivity implements AsyncLoad.TaskListener {
	/********************* 下拉刷新列表 **************** */
	private PullToRefreshListView orderListView;// 带下拉刷新listView
	private SendedListAdapter orderListAdapter;
	private View lvOrder_footer;
	private TextView lvOrder_footer_more;
	private ProgressBar lvOrder_footer_progress;
	/**
	 * Static; getData sets it true for a page under 10 items, and Update turns that into tag 3 so
	 * no further page is requested.
	 */
	public static Boolean isDataFull = false;
	/**
	 * 1-based page sent to getMessagePagelist: reset to 1 on refresh, raised before a load-more
	 * and lowered again if that load fails.
	 */
	private int order_page = 1;
	private String errorMess;
	private List<SendedData> send_list = new ArrayList<SendedData>();
	private LinearLayout send_list_add_new_lila;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sended_list);
		initHeader();
		initView();
		new AsyncLoad(SendedListActivity.this, SendedListActivity.this,
				146, 0, false).execute(1);
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("群发助手");
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initView() {
		send_list_add_new_lila = (LinearLayout)findViewById(R.id.send_list_add_new_lila);
		orderListView = (PullToRefreshListView) findViewById(R.id.sendedList_Content_lv);
		orderListAdapter = new SendedListAdapter(SendedListActivity.this,
				send_list);
		lvOrder_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvOrder_footer_more = (TextView) lvOrder_footer
				.findViewById(R.id.listview_foot_more);
		lvOrder_footer_progress = (ProgressBar) lvOrder_footer
				.findViewById(R.id.listview_foot_progress);
		orderListView.addFooterView(lvOrder_footer);
		orderListView.setAdapter(orderListAdapter);
		orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				orderListView.onScrollStateChanged(view, scrollState);
				// Nothing to page while the list is empty; scrollEnd then means the footer is the
				// last visible row.
				if (send_list.isEmpty()) {
					return;
				}
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvOrder_footer) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Only state 1 starts a load; setting tag 2 at once stops later scroll events from
				// requesting the same page twice.
				int lvDataState = StringUtils.toInt(orderListView.getTag());
				// 滚动到底部且还有更多数据时加载下一页
				if (scrollEnd && lvDataState == 1) {
					orderListView.setTag(2);
					lvOrder_footer_more.setText(R.string.load_ing);
					lvOrder_footer_progress.setVisibility(View.VISIBLE);
					order_page++;
					new AsyncLoad(SendedListActivity.this,
							SendedListActivity.this,
							146, 1, false)
							.execute(1);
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
						// Back to page 1; the tag is not 2 here, so getData replaces the list
						// instead of appending.
						order_page = 1;
						new AsyncLoad(SendedListActivity.this,
								SendedListActivity.this,
								146, 2, false)
								.execute(1);
					}
				});
		send_list_add_new_lila.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendedListActivity.this, ContactsMulChoiceActivity.class);
				intent.putExtra("isSendMessage", true);
				startActivity(intent);
				// The current screen closes after opening the contact chooser.
				finish();
			}
		});
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
			case 146 :
				SendedListData listInfo = appContext.getMessagePagelist(String
						.valueOf(order_page));
				if (listInfo.isSuccess()) {
					// Tag 2 marks a load-more, so the page is appended; any other state replaces
					// the list with this page.
					if (StringUtils.toInt(orderListView.getTag()) == 2) {
						// A copy is appended to, so the list the adapter shows is not changed
						// off the UI thread; Update hands the new list to the adapter.
						send_list = new ArrayList<SendedData>(send_list);
						send_list.addAll(listInfo.getData());
					} else {
						send_list = listInfo.getData();
					}
					// A page under 10 entries is taken as the last, e.g. 7 rows sets isDataFull; a
					// full page of 10 keeps loading open.
					if (listInfo.getData().size() < Integer.valueOf(
							"10").intValue()) {
						isDataFull = true;
					} else {
						isDataFull = false;
					}
				} else {
					errorMess = listInfo.getDesc();
				}
				break;
			case AsyncCfg.SEND_MESSAGE_TO_USERS :
				MessageToUsers mtu = new MessageToUsers();
				mtu.setFromUserId(appContext.getHXUserName());
				// Collects the receiver ids of the adapter's current SendedData into a
				// MessageToUsers with the same content and posts it as JSON.
				for(GeneralModel gm : orderListAdapter.getSendedData().getReceivers()){
					mtu.getToUsersId().add(gm.getId());
				}
				mtu.setMessage(orderListAdapter.getSendedData().getContent());
				NoDataModel ndm = appContext.sendMessageToUsers(JSON.toJSONString(mtu));
				if (!ndm.isSuccess()) {
					errorMess = ndm.getDesc();					
				}				
				break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
				case 146 :
					orderListAdapter.setList(send_list);
					orderListAdapter.notifyDataSetChanged();
					lvOrder_footer_progress.setVisibility(View.GONE);
					// Only a pull refresh needs the header reset and a jump back to the top.
					if (whatRefresh == 2) {
						orderListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)
								+ new Date().toLocaleString());
						orderListView.setSelection(0);
					}
					if (isDataFull) {
						orderListView.setTag(3);
						lvOrder_footer_more.setText(R.string.load_full);
					} else {
						orderListView.setTag(1);
						lvOrder_footer_more.setText(R.string.load_more);
					}
					break;
				case AsyncCfg.SEND_MESSAGE_TO_USERS :
					orderListView.clickRefresh();
					showMessage("发送成功");
					break;
			}
		} else {
			showMessage(errorMess);
			if (action == 146
					&& whatRefresh == 2) {
				orderListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				orderListView.setSelection(0);
			}
			if (action == 146
					&& whatRefresh == 0) {
				orderListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)
						+ new Date().toLocaleString());
				orderListView.setSelection(0);
				lvOrder_footer_more.setText(R.string.load_error);
				lvOrder_footer_progress.setVisibility(View.GONE);
			}
			// A failed load-more steps the page back and restores tag 1, so the next scroll to the
			// end retries the same page.
			if (action == 146
					&& whatRefresh == 1) {
				order_page--;
				orderListView.setTag(1);
				lvOrder_footer_more.setText(R.string.load_more);
				lvOrder_footer_progress.setVisibility(View.GONE);
			}
		}
	}
	
}
