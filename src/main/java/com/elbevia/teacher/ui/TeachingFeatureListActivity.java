/*
 * Shows the teacher's teaching features in a pull-to-refresh list and loads them with AsyncLoad.
 * It opens TeachingFeatureActivity to add a feature, edit one, or fill in a placeholder entry. The
 * list view's tag holds the shared paging state: 1 means more can load, 2 means a load-more is
 * running, and 3 means the list is full. The scroll listener, getData and Update all read or set
 * that tag. getData runs each request and fills feature_list, isDataFull or errorMess, and Update
 * then applies them to the adapter and footer or shows the error. Results from the editor come
 * back through onActivityResult, which reloads the list or closes the screen.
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
import com.elbevia.teacher.ui.adpater.TeachingFeatureListAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeachingFeature;
import com.elbevia.teacher.util.TeachingFeaturelistModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教学特色列表
 */
public class TeachingFeatureListActivity extends BaseActivity  implements View.OnClickListener, AsyncLoad.TaskListener{
	
	private PullToRefreshListView inComeLv; // 教学特色列表
	private TextView lvTeacher_footer_more;// 上拉加载及状态提示
	private ProgressBar lvTeacher_footer_progress;// 进度显示
	private View lvTeacher_footer;// 加载中布局
	private TeachingFeatureListAdapter TeachingFeatureListAdapter;
	/**
	 * Raised for each load-more and lowered again when that load fails.
	 */
	private int page = 1;
	private List<TeachingFeature> feature_list=new ArrayList<TeachingFeature>();
	/**
	 * Set before a delete task starts because getData reads it from this field.
	 */
	String delFeatureId;       //删除的特色ID
	
	private TeachingFeaturelistModel teachingFeatureList;
	private String errorMess;			//错误提示
	/**
	 * True when the last batch returned fewer than 10 entries; Update turns it into tag 3.
	 */
	private Boolean isDataFull = false;// 数据是否加载满了默认没有
	/**
	 * REQUEST_EDIT is used for a normal add or edit, REQUEST_EDIT_TWO for the placeholder entry
	 * opened from Update.
	 */
	private static final int REQUEST_EDIT = 0;
	private static final int REQUEST_EDIT_TWO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachingfeaturelist);
		initHeader();
		initListview();
		// whatRefresh 0 marks the first load: on failure it neither closes the pull header nor
		// rolls back the page.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHINGFEATURELIST, 0, false).execute(0);
	}
	
	private void initHeader() {
		TextView head_view_title=(TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("教学特色");
		ImageView but_header_back=(ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(this);
		Button header_right_btn=(Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(this);
		header_right_btn.setText("添加");
		
	}
	
	private void initListview() {
		TeachingFeatureListAdapter = new TeachingFeatureListAdapter(this, feature_list);
		lvTeacher_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTeacher_footer_more = (TextView) lvTeacher_footer.findViewById(R.id.listview_foot_more);
		lvTeacher_footer_progress = (ProgressBar) lvTeacher_footer.findViewById(R.id.listview_foot_progress);
		inComeLv = (PullToRefreshListView) findViewById(R.id.myincom_pullListView);
		inComeLv.addFooterView(lvTeacher_footer);
		inComeLv.setAdapter(TeachingFeatureListAdapter);
		inComeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row for feature i sits at position i+1, so position 0 gives -1 and the
				// footer gives a value equal to the list size; both are skipped.
				int pos = position - 1;
				if(feature_list.size()>pos && pos!=-1){
					Intent i = new Intent(TeachingFeatureListActivity.this, TeachingFeatureActivity.class);
					i.putExtra("type", "1");
					i.putExtra("info", (Serializable) feature_list.get(pos));
					startActivityForResult(i, REQUEST_EDIT);
					TeachingFeatureListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		inComeLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final int pos = position - 1;
				if(feature_list.size()>pos && pos!=-1){
					CharSequence[] str=new CharSequence[]{
						"删除当前特色"
					};
					new AlertDialog.Builder(TeachingFeatureListActivity.this).setTitle("教学特色")
					.setItems(str, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(which==0){
								delFeatureId=feature_list.get(pos).getId();
								new AsyncLoad(TeachingFeatureListActivity.this, TeachingFeatureListActivity.this, AsyncCfg.DELETETEACHINGFEATURE, 0, false).execute(1);
							}
							
							dialog.dismiss();
						}
					}).show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// open the editor.
				return true;
			}
		});
		inComeLv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				inComeLv.onScrollStateChanged(view, scrollState);

				if (feature_list.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// Loading more starts only when the footer is the last visible row; any
					// exception counts as not at the end.
					if (view.getPositionForView(lvTeacher_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(inComeLv.getTag());
				// 1: 可加载更多，2: 加载中
				if (scrollEnd && lvDataState == 1) {
					// Switching the tag to 2 first blocks repeat requests while scrolling and
					// tells getData to append rather than replace.
					inComeLv.setTag(2);
					lvTeacher_footer_more.setText(R.string.load_ing);
					lvTeacher_footer_progress.setVisibility(View.VISIBLE);
					page++;
					new AsyncLoad(TeachingFeatureListActivity.this, TeachingFeatureListActivity.this, AsyncCfg.GETTEACHINGFEATURELIST, 1, false).execute(1);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				inComeLv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		inComeLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// whatRefresh 2 lets Update close the pull header and scroll back to the top.
				page = 1;
				new AsyncLoad(TeachingFeatureListActivity.this, TeachingFeatureListActivity.this, AsyncCfg.GETTEACHINGFEATURELIST, 2, false).execute(0);
			}
		});
	}
	
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess=null;
		switch (action) {
		case AsyncCfg.GETTEACHINGFEATURELIST:
			teachingFeatureList=appContext.getTeachingFeatureList(appContext.getUserId_2());
				if(teachingFeatureList.isSuccess()){
					// Tag 2 means a load-more, so the batch is appended; a refresh or the first
					// load replaces the list.
					if (StringUtils.toInt(inComeLv.getTag()) == 2) {
						// A copy is appended to, so the list the adapter shows is not changed
						// off the UI thread; Update hands the new list to the adapter.
						feature_list = new ArrayList<TeachingFeature>(feature_list);
						feature_list.addAll(teachingFeatureList.getTeachingFeature_list());
					} else {
						feature_list = teachingFeatureList.getTeachingFeature_list();
					}
					// A batch of 9 or fewer entries marks the data as full; 10 or more keeps
					// loading enabled.
					if (teachingFeatureList.getTeachingFeature_list() .size() < Integer.valueOf("10")) {
						isDataFull = true;
					} else{
						isDataFull = false;
					}
				}else{
					errorMess=teachingFeatureList.getDesc();
				}
			break;
		case AsyncCfg.DELETETEACHINGFEATURE:
			// On success the stored id is cleared and Update refreshes the list.
			NoDataModel delInfo= appContext.deleteTeachingFeature(appContext.getUserId_2(), delFeatureId);
				if(delInfo.isSuccess()){
					delFeatureId=null;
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
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHINGFEATURELIST:
					TeachingFeatureListAdapter.setList(feature_list);
					TeachingFeatureListAdapter.notifyDataSetChanged();
					lvTeacher_footer_progress.setVisibility(View.GONE);
					if (whatRefresh == 2) {// 当是下拉刷新时更新状态
						inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
						inComeLv.setSelection(0);
					}
					// Tag 3 stops the scroll listener from loading more, since it only acts on tag
					// 1.
					if (isDataFull) {
						inComeLv.setTag(3);
						lvTeacher_footer_more.setText("最多可添加3条教学特色");
					} else {
						inComeLv.setTag(1);
						lvTeacher_footer_more.setText(R.string.load_more);
					}
					// A first entry with id "0" opens the editor at once with type "2"; whatever
					// that editor returns, onActivityResult then closes this screen.
					if(teachingFeatureList.getTeachingFeature_list() !=null && teachingFeatureList.getTeachingFeature_list() .size()>0){
						TeachingFeature teachingFeature=teachingFeatureList.getTeachingFeature_list() .get(0);
						if(teachingFeature.getId().equals("0")){
							Intent i = new Intent(TeachingFeatureListActivity.this, TeachingFeatureActivity.class);
							i.putExtra("type", "2");
							i.putExtra("info", teachingFeature);
							startActivityForResult(i, REQUEST_EDIT_TWO);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				break;
			case AsyncCfg.DELETETEACHINGFEATURE:
				ToastUtils.showToast(this, "删除成功");
				inComeLv.clickRefresh();
				break;
			default:
				break;
			}
		} else {
			// A failed load-more undoes the page increment and returns the tag to 1 so scrolling
			// can retry; a failed pull refresh still closes the header.
			if (action == AsyncCfg.GETTEACHINGFEATURELIST && whatRefresh == 1) {
				page--;
				inComeLv.setTag(1);
				lvTeacher_footer_progress.setVisibility(View.GONE);
				lvTeacher_footer_more.setText(R.string.load_more);
			} else if (action == AsyncCfg.GETTEACHINGFEATURELIST && whatRefresh == 2) {
				inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			}
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			// The count of loaded features limits additions to 3; type "0" starts the editor with
			// no feature, so it saves a new one.
			if (feature_list.size() < 3) {
				Intent i = new Intent(this, TeachingFeatureActivity.class);
				i.putExtra("type", "0");
				i.putExtra("teacherId", appContext.getUserId_2());
				startActivityForResult(i, REQUEST_EDIT);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				ToastUtils.showToast(this, "最多可添加3条教学特色");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful save reloads; a cancelled edit leaves
		// the list as it is.
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			inComeLv.clickRefresh();
		} else if (requestCode == REQUEST_EDIT_TWO) {
			// Any result from the placeholder editor, saved or cancelled, closes this list too.
			finish();
		}
	}
	
}
