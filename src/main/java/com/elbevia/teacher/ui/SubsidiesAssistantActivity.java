/*
 * Paged list titled 待支付 whose rows come from appContext.getFlyorderList, fetched one page at a
 * time through AsyncLoad action 157. The list view's tag is paging state shared by the scroll
 * listener, getData and Update. Tag 1 means more pages may load, 2 means a next-page load is
 * running and its rows must be appended, and 3 means the last page was reached. whatRefresh is 0
 * for onCreate and onResume loads, 1 for load-more and 2 for pull-to-refresh.
 */
package com.elbevia.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.ui.adpater.SubsidiesAssistantAdapter;
import com.elbevia.teacher.util.SubsidiesAssistantModel;
import com.elbevia.teacher.util.SubsidiesAssistantModelList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubsidiesAssistantActivity extends BaseActivity implements
		AsyncLoad.TaskListener,View.OnClickListener {
	
	/**
	 * Request code checked in onActivityResult; a RESULT_OK from that child is passed on to this
	 * screen's caller, and this screen closes.
	 */
	public static final int REQUSET = 1;

	private ImageView but_header_back;
	private Button message_subsidies_submit;
	private TextView head_view_title;

	private PullToRefreshListView pullToRefreshListView;

	private List<SubsidiesAssistantModel> list = new ArrayList<SubsidiesAssistantModel>();

	private SubsidiesAssistantAdapter adapter;
	
	private String errorMess;
	
	private SubsidiesAssistantModelList modelList;
	
	/**
	 * One-based page number read by getData; it is incremented before each load-more request and
	 * reset to 1 on refresh and on resume.
	 */
	private int page = 1;
	
	private Boolean isDataFull = false;
	
	private View lvTeacher_footer;
	private TextView lvTeacher_footer_more;
	private ProgressBar lvTeacher_footer_progress;
	
	
	private LinearLayout line_view;

	private Context mcontext;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_subsidies_assistant_list);
		mcontext = getApplicationContext();
		initView();
		initData();
		initListener();
		new AsyncLoad(this, this,157,0,false).execute(1);
	}
    
    private void initListener() {
    	
		but_header_back.setOnClickListener(this);
		
	}

	private void initView() {
		adapter = new SubsidiesAssistantAdapter(this, list);
		but_header_back = (ImageView) findViewById(R.id.but_header_back);
		head_view_title = (TextView) findViewById(R.id.head_view_title);
		
		lvTeacher_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvTeacher_footer_more = (TextView) lvTeacher_footer
				.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress = (ProgressBar) lvTeacher_footer
				.findViewById(R.id.listview_foot_progress);

		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.addFooterView(lvTeacher_footer);

		pullToRefreshListView.setAdapter(adapter);
		line_view = (LinearLayout) findViewById(R.id.line_view);
		
		message_subsidies_submit = (Button)findViewById(R.id.message_subsidies_submit);
		message_subsidies_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Returns the extra key set to invite_list, together with RESULT_OK, to whichever
				// screen started this one.
				Intent intent = new Intent();   
				intent.putExtra("key", "invite_list");
		        setResult(RESULT_OK, intent);
		        finish();
			
			}
		});
	}

	private void initData() {
		head_view_title.setText("待支付");
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Scroll callbacks are forwarded so the list view's own pull-to-refresh handling
				// still receives them.
				pullToRefreshListView.onScrollStateChanged(view, scrollState);
				
				if(!list.isEmpty()){
					
					boolean loadMore = false;
					try{
						// Load-more fires only when the footer row is the last visible position;
						// any exception from the lookup counts as not being at the bottom.
						loadMore = view.getPositionForView(lvTeacher_footer) == view.getLastVisiblePosition();
					}catch(Exception e){
						loadMore = false;
					}
					
					int lvDataState = StringUtils.toInt(pullToRefreshListView.getTag());
					
					// Requiring tag 1 and then setting tag 2 stops repeated scroll events from
					// requesting the same page twice. For example, after a first page of 10 rows
					// the tag is 1; reaching the footer sets tag 2, raises page to 2 and loads it.
					if(loadMore && lvDataState == 1){
						
						pullToRefreshListView.setTag(2);
						lvTeacher_footer_more.setText(R.string.load_ing);
						lvTeacher_footer_progress.setVisibility(View.VISIBLE);
						page++;
						new AsyncLoad(SubsidiesAssistantActivity.this, SubsidiesAssistantActivity.this,157,1,false).execute(1);
					
					}
				
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				pullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				
			}
			
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				page = 1;
				new AsyncLoad(SubsidiesAssistantActivity.this, SubsidiesAssistantActivity.this,157,2,false).execute(0);	
			}
		});
	}

	

	@Override
	public void onClick(View v) {
		if(v == but_header_back){
			finish();
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch(action){
			case 157:
				modelList = appContext.getFlyorderList(page+"");
				if(modelList.isSuccess()){
					// Tag 2 marks a load-more, so the rows are appended; any other tag replaces
					// the list with the page just fetched.
					if(StringUtils.toInt(pullToRefreshListView.getTag()) == 2){
						list.addAll(modelList.getList());
					}else {
						list = modelList.getList();
					}
					// A page with fewer than 10 rows counts as the last one: 7 rows set
					// isDataFull, and Update then sets tag 3.
					if (modelList.getList().size() < Integer.valueOf("10").intValue()) {
						isDataFull = true;
					}else {
						isDataFull = false;
					}
				}else{
					errorMess = modelList.getDesc();
				}
				break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if(errorMess ==null){
			switch (action) {
			case 157:
				// An empty result swaps the list for the placeholder line_view and leaves the tag
				// and footer as they were.
				if (list.size() == 0) {
					line_view.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					lvTeacher_footer_progress.setVisibility(View.GONE);
					if(whatRefresh == 2){
						pullToRefreshListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
						pullToRefreshListView.setSelection(0);
					}
					//最后一页显示
					if (isDataFull){
						// Tag 3 blocks further load-more, since the scroll listener loads only
						// when the tag is 1.
						pullToRefreshListView.setTag(3);
						lvTeacher_footer_more
						.setText(R.string.load_full);
					} else {
						pullToRefreshListView.setTag(1);
						lvTeacher_footer_more.setText(R.string.load_more);
					}
				}
				break;
			}
		}else {
			ToastUtils.showToast(this, errorMess);
			// Any failure, including a failed later page, hides the list and shows the
			// placeholder.
			line_view.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSET:
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first display both of them issue a page-1
		// load; later resumes reload page 1.
		page = 1;
		new AsyncLoad(SubsidiesAssistantActivity.this, SubsidiesAssistantActivity.this,157,0,false).execute(0);
	}
	
}
