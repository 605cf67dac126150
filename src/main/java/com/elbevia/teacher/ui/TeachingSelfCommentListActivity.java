/*
 * Lists the teacher's self-evaluations in a pull-to-refresh list with a load-more footer, and
 * opens TeachingSelfCommentActivity to add, edit or fill in a first entry. Every fetch and delete
 * runs through AsyncLoad: getData calls appContext and stores the result, then Update pushes it to
 * the adapter, footer and list tag. The list's tag acts as a small state: 1 means more can be
 * loaded, 2 means a load-more is running, 3 means no more data. getData appends when the tag is 2
 * and replaces the list otherwise. onActivityResult reloads the list after a saved edit or add,
 * and closes this screen once the first-time edit returns.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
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
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.TeachingSelfCommentListAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeachingSelfComment;
import com.elbevia.teacher.util.TeachingSelfCommentlistModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeachingSelfCommentListActivity extends BaseActivity implements View.OnClickListener,AsyncLoad.TaskListener{
	private PullToRefreshListView inComeLv;
	private TeachingSelfCommentListAdapter TeachingSelfCommentListAdapter;
	private View lvTeacher_footer;
	private TextView lvTeacher_footer_more;
	private ProgressBar lvTeacher_footer_progress;
	private TeachingSelfCommentlistModel teachingSelfCommentlist;
	private String errorMess;
	 /**
	  * Incremented for each load-more and decremented when that load fails; pull-to-refresh resets
	  * it to 1.
	  */
	 private int page=1;
	private List<TeachingSelfComment> selfcomment_list=new ArrayList<TeachingSelfComment>();
	/**
	 * True when the last fetch returned fewer than 10 items; Update then sets tag 3 so load-more
	 * stops.
	 */
	private Boolean isDataFull=false;
	
	/**
	 * Used for row edits and adds; a RESULT_OK return triggers a reload.
	 */
	private static final int SELF_REQUEST_EDIT=0;
	/**
	 * Used only for the forced first-time edit; any return closes this list.
	 */
	private static final int SELF_REQUEST_EDIT_TWO=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachingselfcommentlist);
		initHeader();
		initListview();
		// The fourth argument matches the whatRefresh values Update branches on: 0 for this first
		// load, 1 for load-more, 2 for pull-to-refresh.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHINGSELFCOMMENTLIST, 0, false).execute(0);
		
	}
	private void initHeader() {
		TextView headViewTitle=(TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("自我评价");
		ImageView butHeaderBack = (ImageView)  findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button)  findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(this);
		header_right_btn.setText("添加");
	}
	private void initListview(){
		TeachingSelfCommentListAdapter=new TeachingSelfCommentListAdapter(this, selfcomment_list);
		lvTeacher_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTeacher_footer_more=(TextView) lvTeacher_footer.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress=(ProgressBar) lvTeacher_footer.findViewById(R.id.listview_foot_progress);
		inComeLv=(PullToRefreshListView) findViewById(R.id.myincom_pullListView);
		// The footer is added before setAdapter, which older ListView versions require.
		inComeLv.addFooterView(lvTeacher_footer);
		inComeLv.setAdapter(TeachingSelfCommentListAdapter);
		
		
		inComeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Rows are shifted by one: position 0 gives -1 and is rejected, and the footer's
				// position gives an index equal to the list size, which the size check also
				// rejects.
				int dataIndex = position - 1;
				if (selfcomment_list.size() <= dataIndex || dataIndex == -1)
	                return;
				Intent intent =new Intent(TeachingSelfCommentListActivity.this,TeachingSelfCommentActivity.class);
				//设置标记，区分修改还是添加自我评价
				intent.putExtra("type", "1");
				// Passes the tapped entry so the editor can prefill it and send its id with the
				// update.
				intent.putExtra("info",selfcomment_list.get(dataIndex));
				startActivityForResult(intent, SELF_REQUEST_EDIT);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});
		inComeLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int dataIndex = position - 1;
				if (selfcomment_list.size() <= dataIndex || dataIndex == -1)
	                return true;
				
				new AlertDialog.Builder(TeachingSelfCommentListActivity.this).setTitle("自我评价").setItems(
						new String[] { "删除当前评价" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									// Stored in a field because getData reads it during the delete
									// run; it is cleared after a successful delete.
									delSelfCommentId=selfcomment_list.get(dataIndex).getId();
									new AsyncLoad(TeachingSelfCommentListActivity.this,TeachingSelfCommentListActivity.this, AsyncCfg.DELETETEACHINGSELFCOMMENT, 0, false).execute(1);
								} 
								dialog.dismiss();
								}}).show();
				return true;
			}
		});
		inComeLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded so the pull-to-refresh list keeps its own scroll handling.
				inComeLv.onScrollStateChanged(view, scrollState);
				 if(selfcomment_list.isEmpty())
		                return;
				 //判断是否滚动到底部  

	                boolean scrollEnd = false;  

	                try {  

	                    // The end counts as reached only when the footer is the last visible row;
	                    // an exception from the lookup is treated as not at the end.
	                    if(view.getPositionForView(lvTeacher_footer) == view.getLastVisiblePosition())  
	                        scrollEnd = true;  

	                } catch (Exception e) {  
	                    scrollEnd = false;  
	                }  

	  
	                int lvDataState = StringUtils.toInt(inComeLv.getTag());  

	                // Tag 1 is required, so no second load starts while one is running (2) or
	                // after all data has arrived (3).
	                if(scrollEnd && lvDataState==1) {  

	                	inComeLv.setTag(2);  

	                 lvTeacher_footer_more.setText(R.string.load_ing);  

	                 lvTeacher_footer_progress.setVisibility(View.VISIBLE);  

	                    //当前pageIndex  
	                          page++;  
	                     // whatRefresh 1 lets Update undo page++ and reset the footer if this load
	                     // fails.
	                     new AsyncLoad(TeachingSelfCommentListActivity.this, TeachingSelfCommentListActivity.this, AsyncCfg.GETTEACHINGSELFCOMMENTLIST, 1, false).execute(1);
	                }  
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				inComeLv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		inComeLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page=1;
				// whatRefresh 2 makes Update finish the refresh animation and scroll back to the
				// top.
				new AsyncLoad(TeachingSelfCommentListActivity.this,TeachingSelfCommentListActivity.this, AsyncCfg.GETTEACHINGSELFCOMMENTLIST, 2, false).execute(0);
			}
		});
	}
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess=null;
		switch (action) {
		case AsyncCfg.GETTEACHINGSELFCOMMENTLIST://获取列表
			teachingSelfCommentlist=appContext.getTeachingSelfCommentList(appContext.getUserId_2());
			if(teachingSelfCommentlist.isSuccess()){
				// Tag 2 means this run is a load-more, so new items are added to the existing
				// ones.
				if(StringUtils.toInt(inComeLv.getTag()) == 2){
					// A copy is appended to, so the list the adapter shows is not changed off the
					// UI thread; Update hands the new list to the adapter.
					selfcomment_list=new ArrayList<TeachingSelfComment>(selfcomment_list);
					selfcomment_list.addAll(teachingSelfCommentlist.getTeachingSelfComment_list());
				}else{
					// Any other fetch replaces the shown items with the server's list.
					selfcomment_list=teachingSelfCommentlist.getTeachingSelfComment_list();
				}
				// Example: 7 items returned marks the data full and the footer shows the
				// three-entry message; 10 items returned keeps tag 1 so scrolling can load more.
				if(teachingSelfCommentlist.getTeachingSelfComment_list().size()<Integer.valueOf("10")){
					isDataFull=true;
				}else{
					isDataFull=false;
				}
			}else{
				errorMess=teachingSelfCommentlist.getDesc();
			}
			break;
		case AsyncCfg.DELETETEACHINGSELFCOMMENT://删除当前id的自我评价
			NoDataModel delInfo=appContext.deleteTeachingSelfComment(appContext.getUserId_2(), delSelfCommentId);
			if(delInfo.isSuccess()){
				delSelfCommentId=null;
			}else{
				errorMess=delInfo.getDesc();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void Update(int action, int whatRefresh) {
		if(errorMess==null){
			switch (action) {
			case AsyncCfg.GETTEACHINGSELFCOMMENTLIST://获取列表
				// The adapter is given the current reference because getData may have replaced the
				// list object.
				TeachingSelfCommentListAdapter.setList(selfcomment_list);
				TeachingSelfCommentListAdapter.notifyDataSetChanged();
				lvTeacher_footer_progress.setVisibility(View.GONE);  
				if (whatRefresh == 2) {  
	                inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());

	                //移动滚动条到头部  

	                inComeLv.setSelection(0);  

	            }  
				//设置提示内容
                if(isDataFull){  
                	inComeLv.setTag(3);  
                    lvTeacher_footer_more.setText("最多可添加3条自我评价");
                }
                else{  
                	inComeLv.setTag(1);  
                    lvTeacher_footer_more.setText(R.string.load_more);  
                }  
				
				if(teachingSelfCommentlist.getTeachingSelfComment_list()!=null&&teachingSelfCommentlist.getTeachingSelfComment_list().size()>0){
					TeachingSelfComment teachingSelfComment=teachingSelfCommentlist.getTeachingSelfComment_list().get(0);
					//id为"0"时进入首次编辑
					if(teachingSelfComment.getId().equals("0")){
						Intent intent =new Intent(TeachingSelfCommentListActivity.this,TeachingSelfCommentActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("info",teachingSelfComment);
						// Started with SELF_REQUEST_EDIT_TWO, so this list closes whatever the
						// editor returns.
						startActivityForResult(intent,SELF_REQUEST_EDIT_TWO);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
				}
				break;
			case AsyncCfg.DELETETEACHINGSELFCOMMENT://删除当前id评价
				ToastUtils.showToast(this,"删除成功");
				// Reloads through the pull-to-refresh path, so the deleted entry drops out of the
				// list.
				inComeLv.clickRefresh();
				break;
			}
		}else{
			// A failed load-more undoes page++ and puts the footer back to its load-more state.
			if(action==AsyncCfg.GETTEACHINGSELFCOMMENTLIST&&whatRefresh==1){
				page--;
				inComeLv.setTag(1);
				lvTeacher_footer_progress.setVisibility(View.GONE);
				lvTeacher_footer_more.setText(R.string.load_more);
			}else if(action==AsyncCfg.GETTEACHINGSELFCOMMENTLIST&&whatRefresh==2){
				inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
			}
			ToastUtils.showToast(this,errorMess);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			// New entries are allowed only while fewer than 3 are shown; type "0" makes the editor
			// start empty and save with the add call.
			if(selfcomment_list.size()<3){
				Intent intent =new Intent(TeachingSelfCommentListActivity.this,TeachingSelfCommentActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("teacherId", appContext.getUserId_2());
				startActivityForResult(intent, SELF_REQUEST_EDIT);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else{
				ToastUtils.showToast(this,"最多可添加3条自我评价");
			}
			break;
		}
	}
	String delSelfCommentId;//删除的self_comment_id
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor returns -1 only after a save succeeded, so the list reloads only when data
		// changed.
		if(requestCode==SELF_REQUEST_EDIT&&resultCode==RESULT_OK){
			inComeLv.clickRefresh();
		}else if(requestCode==SELF_REQUEST_EDIT_TWO){
			// Runs for any result code, so the first-time edit always returns the user to the
			// screen that opened this list.
			finish();
		}
	}

}
