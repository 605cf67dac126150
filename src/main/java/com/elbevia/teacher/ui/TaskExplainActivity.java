/*
 * Task explanation screen: a pull-to-refresh list with a fixed header row, filled from
 * appContext.getAllHonorTask through AsyncLoad action AsyncCfg.GETALLHONORTASK. The load runs once
 * in onCreate with whatRefresh 0 and again on each pull with whatRefresh 2. getData replaces
 * task_list on success or stores the failure text in errorMess. Update hands the list to the
 * adapter or shows the error as a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.TaskExplainAdapter;
import com.elbevia.teacher.util.AllHonorTaskModel;
import com.elbevia.teacher.util.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskExplainActivity extends BaseActivity implements AsyncLoad.TaskListener{
	/**
	 * getData replaces this list as a whole rather than filling it in place, so Update must pass
	 * the new reference to the adapter with setList.
	 */
	private List<Task> task_list=new ArrayList<>();
	private PullToRefreshListView allHonorLv;
	private TaskExplainAdapter taskExplainAdapter;
	private String errorMess;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskexplain);
		initHeader();
		initListview();
		new AsyncLoad(this, this, AsyncCfg.GETALLHONORTASK,0,false)
		.execute(1);
	}

	private void initHeader() {
		ImageView but_header_back=(ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishs();			
			}
		});
		TextView head_view_title=(TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("任务说明");
	}

	private void initListview() {
		taskExplainAdapter=new TaskExplainAdapter(this, task_list);
		allHonorLv = (PullToRefreshListView)findViewById(R.id.taskexpain_pullListView);
		allHonorLv.setAdapter(taskExplainAdapter);		
		allHonorLv.addHeaderView(LayoutInflater.from(TaskExplainActivity.this).inflate(R.layout.taskexplain_list_header,
				null));

		//下拉刷新功能
				allHonorLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
					@Override
					public void onRefresh() {	    						
   			  				// whatRefresh 2 tells Update to end the pull-to-refresh state and jump
   			  				// to the top.
   			  				new AsyncLoad(TaskExplainActivity.this, TaskExplainActivity.this, AsyncCfg.GETALLHONORTASK,2,false)
	   			  				.execute(1);
					}
				});
	}
	
	@Override
	public void getData(int action, int whatRefresh) {
		// Reset on every run so that an earlier failure does not block showing a later successful
		// result.
		errorMess = null;
		switch(action){
		
			case AsyncCfg.GETALLHONORTASK://任务标签说明
				AllHonorTaskModel listInfo = appContext.getAllHonorTask();
				if(listInfo.isSuccess()){
					task_list = listInfo.getTask_list();
				}else{
					errorMess = listInfo.getDesc();
				}
				
				break;
		}
			
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// On error the list keeps its previous contents and a toast is shown.
		if(errorMess ==null){
			switch(action){
			
				case AsyncCfg.GETALLHONORTASK://任务标签说明
					
					taskExplainAdapter.setList(task_list);
			    	taskExplainAdapter.notifyDataSetChanged();
			    	// The initial load uses whatRefresh 0, so it skips onRefreshComplete and does
			    	// not move the list to the first row.
			    	if(whatRefresh == 2){
			  			allHonorLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			  			allHonorLv.setSelection(0);//下拉刷新后在第一行
			    	}
					break;
			}
			
		}else{
			ToastUtils.showToast(TaskExplainActivity.this, errorMess);
			// A failed pull still calls onRefreshComplete, so the refresh ends as it would on
			// success, but the scroll position is not reset.
			if(whatRefresh == 2){
				allHonorLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			}
		}
		
	}
	

}
