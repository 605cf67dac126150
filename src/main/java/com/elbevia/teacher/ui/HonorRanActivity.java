/*
 * Shows the signed-in teacher's honor score with a row of level shields, a pull-to-refresh task
 * list, and up to three subject ranking groups chosen by radio buttons. onCreate binds the views
 * and fills the score from the cached user model. It then starts two AsyncLoad tasks. For each
 * action, getData stores the result from AppContext in task_list or honorRanList, or else stores
 * an error text for that action. Update then applies that result to the views or shows the error
 * as a toast. The radio listener and setHonorRanView both read honorRanList, so a new ranking load
 * changes what the buttons select.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.TaskListAdapter;
import com.elbevia.teacher.util.HonorRan;
import com.elbevia.teacher.util.HonorRanListModel;
import com.elbevia.teacher.util.Task;
import com.elbevia.teacher.util.TeacherTaskListModel;
import com.elbevia.teacher.util.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the teacher's honor score, level shields, task list and per-subject top rankings. Two
 * loads feed it: action GETTEACHERTASK fills the task list and action GETHONORRAN fills the ranking groups.
 */
public class HonorRanActivity extends BaseActivity implements AsyncLoad.TaskListener {
    /**
     * Its rows come from taskListAdapter, and it also carries honor_header_view, which holds the
     * score and level views.
     */
    private PullToRefreshListView honorListView;
	private TaskListAdapter taskListAdapter;
	private String errorMess;
	private String honorErrorMess;
	private TextView header_title_txt;//主标题
	/**
	 * Indexed by an entry's position in a ranking group (0 to 4); setHonorRanView uses it for
	 * every entry except the signed-in teacher's.
	 */
	private int[] rank_blue_image = { R.drawable.sorthigh_blue1, R.drawable.sorthigh_blue2, 
			R.drawable.sorthigh_blue3, R.drawable.sorthigh_blue4, R.drawable.sorthigh_blue5 };
	/**
	 * Same positions as rank_blue_image; used only for the entry whose teacher id matches the
	 * signed-in user.
	 */
	private int[] rank_green_image = { R.drawable.sorthigh_green1, R.drawable.sorthigh_green2, 
			R.drawable.sorthigh_green3, R.drawable.sorthigh_green4, R.drawable.sorthigh_green5 };
	private RadioGroup honor_group;//荣誉榜分组
	private RadioButton hoor_radio_button1,hoor_radio_button2,hoor_radio_button3;
	private TextView honor_score,subject_ranking;
	private LinearLayout honor_layout;
	private LinearLayout honor_lv_li;
	private TextView honor_lv_text;
	/**
	 * getData replaces this list with the fetched one rather than appending, and Update hands it
	 * to the adapter again.
	 */
	private List<Task> task_list = new ArrayList<Task>();
	private View honor_header_view;
	/**
	 * One inner list per subject group. Indexes 0, 1 and 2 belong to radio buttons 1, 2 and 3, and
	 * each group's first entry gives the button label.
	 */
	private List<List<HonorRan>> honorRanList = new ArrayList<List<HonorRan>>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainteachernew2);
        initHeader();
        initView();
        // Must come after initView, because it writes into honor_score and honor_lv_li, which
        // initView looks up in the header.
        upHonorView();
        new AsyncLoad(HonorRanActivity.this,this, AsyncCfg.GETTEACHERTASK, 0,true).execute(1);
        new AsyncLoad(HonorRanActivity.this,this, AsyncCfg.GETHONORRAN, 0,true).execute(1);
    }
	private void initHeader() {
		header_title_txt=(TextView) findViewById(R.id.head_view_title);
		header_title_txt.setText("我的排行");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}
	public void upHonorView(){
		UserModel userModel=AppContext.getInstance().getUserModel();
		honor_score.setText(userModel.getHonorScore());
		// An empty score counts as 0, which leaves the shields and level text untouched. A
		// non-numeric score makes Integer.valueOf throw NumberFormatException. Example: "350"
		// parses to 350, which gives LV2 with two blue shields.
		int lv=StringUtils.isEmpty(userModel.getHonorScore())?0:Integer.valueOf(userModel.getHonorScore()).intValue();
		setHonorLvView(lv, honor_lv_li,honor_lv_text);
	}
	private void initView(){ 
		honorListView = (PullToRefreshListView) findViewById(R.id.honor_list_view);
		taskListAdapter = new TaskListAdapter(this, task_list);
		// The header is inflated without a parent and added before setAdapter, since older
		// ListView versions refuse addHeaderView after an adapter is set.
		honor_header_view=LayoutInflater.from(this).inflate(R.layout.main_honor_header, null);
		honorListView.addHeaderView(honor_header_view);
		honorListView.setAdapter(taskListAdapter);
		honorListView.setClickable(false);
		honorListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The task reload passes whatRefresh 2, so Update ends the pull animation when it
				// finishes. The ranking reload passes 0, so its own result never ends the
				// animation.
				new AsyncLoad(HonorRanActivity.this,HonorRanActivity.this, AsyncCfg.GETTEACHERTASK, 2,false).execute(1);
				 new AsyncLoad(HonorRanActivity.this,HonorRanActivity.this, AsyncCfg.GETHONORRAN, 0,false).execute(1);
			}
		});
		honor_group=(RadioGroup) findViewById(R.id.honor_group);
		honor_layout=(LinearLayout) findViewById(R.id.honor_layout);
		// Score and level views live in the inflated header, so they are looked up there; the
		// ranking views come from the activity layout.
		honor_lv_li=(LinearLayout) honor_header_view.findViewById(R.id.honor_lv_li);
		honor_lv_text=(TextView) honor_header_view.findViewById(R.id.honor_lv_text);
		honor_score=(TextView) honor_header_view.findViewById(R.id.honor_score);
		subject_ranking=(TextView) findViewById(R.id.subject_ranking);
		hoor_radio_button1=(RadioButton) findViewById(R.id.hoor_radio_button1);
		hoor_radio_button2=(RadioButton) findViewById(R.id.hoor_radio_button2);
		hoor_radio_button3=(RadioButton)findViewById(R.id.hoor_radio_button3);
		// Buttons 1, 2 and 3 show groups 0, 1 and 2 of honorRanList; a missing group, as before
		// loading, is ignored.
		honor_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (honorRanList == null) {
					return;
				}
				if (checkedId == hoor_radio_button1.getId() && honorRanList.size() > 0) {
					setHonorRanView(honorRanList.get(0));
				}else if (checkedId == hoor_radio_button2.getId() && honorRanList.size() > 1){
					setHonorRanView(honorRanList.get(1));
				}else if (checkedId == hoor_radio_button3.getId() && honorRanList.size() > 2){
					setHonorRanView(honorRanList.get(2));
				}
			}
		});
	}
	@Override
	public void getData(int action,int whatRefresh) {
		// Each load clears its own error first so that an earlier failure does not block this result.
		switch (action) {
		case AsyncCfg.GETTEACHERTASK:
			errorMess = null;
			TeacherTaskListModel taskInfo = AppContext.getInstance().getTeacherTask();
			if (taskInfo.isSuccess())
				task_list = taskInfo.getTeacherTask_list();
			else
				errorMess = taskInfo.getDesc();
			break;
		case AsyncCfg.GETHONORRAN:
			honorErrorMess = null;
			HonorRanListModel honorranmode = AppContext.getInstance().getHonorRan();
			if (honorranmode.isSuccess()){ 
				// A successful result replaces the whole group list. If the model returns null,
				// Update hides all three buttons.
				honorRanList = honorranmode.getHonorran();
			}
			else
				honorErrorMess = honorranmode.getDesc();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void Update(int action, int whatRefresh) {
		// Each action reports only its own error field, so a ranking failure cannot suppress a
		// task result, and a task failure cannot suppress a ranking result.
		String mess = action == AsyncCfg.GETHONORRAN ? honorErrorMess : errorMess;
		if (mess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHERTASK:
				taskListAdapter.setList(task_list);
				taskListAdapter.notifyDataSetChanged();
				// Only a pull-triggered task load (whatRefresh 2) closes the refresh header and
				// stamps it with the current time.
				if (whatRefresh==2) {
					honorListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		            honorListView.setSelection(0);
				}
				break;
			case AsyncCfg.GETHONORRAN:
				// Relabels the buttons first, then shows group 0, so the first subject is visible
				// without any tap.
				setHonorRadioView(honorRanList);
				if (honorRanList != null && !honorRanList.isEmpty()) {
					setHonorRanView(honorRanList.get(0));
				}
				break;
			default:
				break;
			}
		} else{
			ToastUtils.showToast(HonorRanActivity.this, mess);
			// Failures also close the refresh header, so a failed pull does not keep spinning.
			if (whatRefresh==2) {
				honorListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				honorListView.setSelection(0);
			}
		}
	}
	/**
	 * Each button label is the subject name of the first entry in its group, so every group must
	 * be non-empty. An empty or null list hides every button, and a list longer than 3 leaves the
	 * buttons as they were.
	 */
	private void setHonorRadioView(List<List<HonorRan>> honorList){
		if (honorList==null || honorList.size()==0) {
			hoor_radio_button1.setVisibility(View.GONE);
			hoor_radio_button2.setVisibility(View.GONE);
			hoor_radio_button3.setVisibility(View.GONE);
			return;
		}
		if (honorList.size()==1) {
			// get(0) reads the group's first entry; its subject name labels the button for the
			// whole group.
			hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
			hoor_radio_button1.setVisibility(View.VISIBLE);
			hoor_radio_button2.setVisibility(View.GONE);
			hoor_radio_button3.setVisibility(View.GONE);
		}else if (honorList.size()==2){
			hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
			hoor_radio_button2.setText(honorList.get(1).get(0).getStageSubjectName());
			hoor_radio_button1.setVisibility(View.VISIBLE);
			hoor_radio_button2.setVisibility(View.VISIBLE);
			hoor_radio_button3.setVisibility(View.GONE);
		}else if (honorList.size()==3){
			hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
			hoor_radio_button2.setText(honorList.get(1).get(0).getStageSubjectName());
			hoor_radio_button3.setText(honorList.get(2).get(0).getStageSubjectName());
			hoor_radio_button1.setVisibility(View.VISIBLE);
			hoor_radio_button2.setVisibility(View.VISIBLE);
			hoor_radio_button3.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Rebuilds honor_layout from scratch for one group. A null or empty group returns early and
	 * keeps the previous rows. Each row gets weight 1, so the rows share the width equally.
	 */
	private void setHonorRanView(List<HonorRan> ranList){
		if (ranList==null || ranList.size()==0) {
			return;
		}
		honor_layout.removeAllViews();
		for (int i = 0; i < ranList.size(); i++) {
			HonorRan honorRan=ranList.get(i);
			View honor_layout_item=LayoutInflater.from(this).inflate(R.layout.honor_layout_item, null);
			honor_layout_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			ImageView honor_avatar=(ImageView) honor_layout_item.findViewById(R.id.honor_avatar);
			TextView honor_name=(TextView) honor_layout_item.findViewById(R.id.honor_name);
			ImageView honor_image=(ImageView) honor_layout_item.findViewById(R.id.honor_image);
			TextView honor_ranking=(TextView) honor_layout_item.findViewById(R.id.honor_ranking);
			// This local shadows the field of the same name; it is the score view inside the row,
			// not the header.
			TextView honor_score=(TextView) honor_layout_item.findViewById(R.id.honor_score);
			honor_score.setText(honorRan.getHonorScore());
			honor_name.setText(honorRan.getTeacherName());
			honor_ranking.setText(honorRan.getRankNumber());
			honor_image.setImageResource(rank_blue_image[i]);
			// The signed-in teacher's entry gets the green icon and writes its rank into
			// subject_ranking. If the teacher is absent from the group, subject_ranking keeps its
			// earlier text.
			if (honorRan.getTeacherId().equals(AppContext.getInstance().getUserId_2())) {
				honor_image.setImageResource(rank_green_image[i]);
				subject_ranking.setText(honorRan.getRankNumber());
			}
			honor_layout.addView(honor_layout_item);
			// A non-empty avatar path is fetched from URLs.IMG_HOST plus that path, at 30dp
			// square; otherwise the bundled default avatar is shown.
			if (honorRan.getAvatar()!=null && !honorRan.getAvatar().equals("")) {
				bmpManager.loadBitmap(URLs.IMG_HOST+honorRan.getAvatar(), honor_avatar,FileUtils.dip2px(this, 30) ,FileUtils.dip2px(this, 30),true );
			}else{
				honor_avatar.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
			}
		}
	}
	/**
	 * LV1 to LV4 show 1 to 4 blue shields, and LV5 to LV8 show 1 to 4 orange shields. Each upper
	 * bound is inclusive: 5000 gives LV4 with four blue shields, and 5001 gives LV5 with one
	 * orange shield. A score of 0 or less returns without clearing shields or text already shown.
	 */
	private void setHonorLvView(int score,final ViewGroup honorLvView, TextView lvText){
		if (score<=0) {
			return;
		}else if (score<=100 ) {
			this.addHonorLvView(1, honorLvView, 1);
			lvText.setText("LV1");
		} else if (100<score && score<=500) {
			this.addHonorLvView(1, honorLvView, 2);
			lvText.setText("LV2");
		} else if (500<score && score<=2000) {
			this.addHonorLvView(1, honorLvView, 3);
			lvText.setText("LV3");
		} else if (2000<score && score<=5000) {
			this.addHonorLvView(1, honorLvView, 4);
			lvText.setText("LV4");
		} else if (5000<score && score<=9000) {
			this.addHonorLvView(2, honorLvView, 1);
			lvText.setText("LV5");
		} else if (9000<score && score<=15000) {
			this.addHonorLvView(2, honorLvView, 2);
			lvText.setText("LV6");
		} else if (15000<score && score<=30000) {
			this.addHonorLvView(2, honorLvView, 3);
			lvText.setText("LV7");
		} else if (30000<score) {
			this.addHonorLvView(2, honorLvView, 4);
			lvText.setText("LV8");
		}
	}
	/**
	 * Clears the container and then adds `times` shield images with a 3dp right margin. type 1
	 * picks blue and type 2 picks orange; any other type adds images with no picture.
	 */
	private void addHonorLvView(int type,ViewGroup view,int times) {
		view.removeAllViews();
		for (int i = 0; i < times; i++) {
			ImageView image = new ImageView(this);
			if (type==1) {
				image.setImageResource(R.drawable.blueshield);
			}else if (type==2) {
				image.setImageResource(R.drawable.orangeshield);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = FileUtils.dip2px(this, 3);
			image.setLayoutParams(lp);
			view.addView(image);
		}
	}
}
