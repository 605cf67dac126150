/*
 * Shows the signed-in teacher's honor score, a shield badge for their level, a city ranking strip
 * for up to three subjects and a pull-to-refresh task list, all inside one list whose header holds
 * the honor views. onActivityCreated binds the views, fills the header from the cached user model
 * and starts two AsyncLoad requests. Each result passes through getData, which stores the data or
 * an error string in fields, and then through Update, which reads those fields to either redraw
 * the matching views or show a toast. The radio buttons reuse the stored honorRanList, so
 * switching subjects needs no new request.
 */
package com.elbevia.teacher.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BitmapManager;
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
 * 教师荣誉排行榜
 *
 */
public class MaHonorRanFragment extends Fragment implements AsyncLoad.TaskListener {
    /**
     * Inflated root; initView looks up most views through it, so onCreateView must have run first.
     */
    private View fatherView;//布局View
    public BitmapManager bmpManager;
    private TaskListAdapter taskListAdapter;
    private TextView header_title_txt;//标题
    private PullToRefreshListView honorListView;//toprefresh的listview
    /**
     * setHonorRanView indexes both arrays by row position, so they cover ranking rows 0 to 4; blue
     * marks other teachers and green marks the current one.
     */
    private int[] rank_blue_image = new int[]{R.drawable.sorthigh_blue1, R.drawable.sorthigh_blue2, R.drawable.sorthigh_blue3,
            R.drawable.sorthigh_blue4, R.drawable.sorthigh_blue5};
    private int[] rank_green_image = new int[]{R.drawable.sorthigh_green1, R.drawable.sorthigh_green2, R.drawable.sorthigh_green3,
            R.drawable.sorthigh_green4, R.drawable.sorthigh_green5};
    private RadioButton hoor_radio_button1, hoor_radio_button2, hoor_radio_button3;
    private LinearLayout honor_layout;
    private TextView subject_ranking;//某科目全市排名数值
    private RadioGroup honor_group;
    private LinearLayout honor_lv_li;//荣誉LV的盾牌的容器
    private TextView honor_lv_text, honor_score;//荣誉值，等级值
    private View honor_header_view;//listview头部的荣誉布局
    /**
     * Replaced, not appended to, by getData on each successful task load, then handed to the
     * adapter in Update.
     */
    private List<Task> task_list = new ArrayList<Task>();
    /**
     * One inner list per subject; the subject's button label comes from the first element of its
     * list.
     */
    private List<List<HonorRan>> honorRanList = new ArrayList<List<HonorRan>>();
    private String errorMess;
    private String honorErrorMess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fatherView = inflater.inflate(R.layout.mainteachernew2, container, false);
        return fatherView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bmpManager = new BitmapManager(BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar));
        initView();
        // Must follow initView, because it writes to honor_score, honor_lv_li and honor_lv_text,
        // which initView assigns.
        upHonorView();
        // Action GETTEACHERTASK loads the task list and GETHONORRAN loads the city ranking. Both results come back
        // through getData and Update.
        new AsyncLoad(getActivity(), this, AsyncCfg.GETTEACHERTASK, 0, true).execute(1);
        new AsyncLoad(getActivity(), this, AsyncCfg.GETHONORRAN, 0, true).execute(1);
    }

    /**
     * 刷新荣誉数值和等级
     */
    public void upHonorView() {
        UserModel userModel = AppContext.getInstance().getUserModel();
        honor_score.setText(userModel.getHonorScore());
        // An empty score becomes 0, which setHonorLvView ignores; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException. For example, "500" gives LV2 with two blue
        // shields.
        setHonorLvView(StringUtils.isEmpty(userModel.getHonorScore()) ? 0 : Integer.valueOf(userModel.getHonorScore()), honor_lv_li, honor_lv_text);
    }

    private void initView() {
        header_title_txt = (TextView) fatherView.findViewById(R.id.header_title_txt);
        header_title_txt.setText("我的排行");
        honorListView = (PullToRefreshListView) fatherView.findViewById(R.id.honor_list_view);
        taskListAdapter = new TaskListAdapter(getActivity(), task_list);
        // The header is inflated without a parent, so its child views are found through
        // honor_header_view rather than fatherView.
        honor_header_view = LayoutInflater.from(getActivity()).inflate(R.layout.main_honor_header, null);
        honorListView.addHeaderView(honor_header_view);
        honorListView.setAdapter(taskListAdapter);
        //置listview下拉刷新接口
        honorListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Passing 2 for the task load marks a pull refresh, so Update ends the refresh
                // indicator; the ranking load passes 0 and leaves the indicator alone.
                new AsyncLoad(getActivity(), MaHonorRanFragment.this, AsyncCfg.GETTEACHERTASK, 2, false).execute(1);
                new AsyncLoad(getActivity(), MaHonorRanFragment.this, AsyncCfg.GETHONORRAN, 0, false).execute(1);
            }
        });
        honor_group = (RadioGroup) fatherView.findViewById(R.id.honor_group);
        honor_layout = (LinearLayout) fatherView.findViewById(R.id.honor_layout);
        // These three views live in the list header, unlike the others, which come from
        // fatherView.
        honor_lv_li = (LinearLayout) honor_header_view.findViewById(R.id.honor_lv_li);
        honor_lv_text = (TextView) honor_header_view.findViewById(R.id.honor_lv_text);
        honor_score = (TextView) honor_header_view.findViewById(R.id.honor_score);
        subject_ranking = (TextView) fatherView.findViewById(R.id.subject_ranking);
        hoor_radio_button1 = (RadioButton) fatherView.findViewById(R.id.hoor_radio_button1);
        hoor_radio_button2 = (RadioButton) fatherView.findViewById(R.id.hoor_radio_button2);
        hoor_radio_button3 = (RadioButton) fatherView.findViewById(R.id.hoor_radio_button3);
        honor_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button N shows honorRanList index N-1. setHonorRadioView hides buttons beyond
                // the list size; indices missing from the list, as before loading, are ignored.
                if (honorRanList == null) {
                    return;
                }
                if (checkedId == hoor_radio_button1.getId() && honorRanList.size() > 0) {
                    setHonorRanView(honorRanList.get(0));
                } else if (checkedId == hoor_radio_button2.getId() && honorRanList.size() > 1) {
                    setHonorRanView(honorRanList.get(1));
                } else if (checkedId == hoor_radio_button3.getId() && honorRanList.size() > 2) {
                    setHonorRanView(honorRanList.get(2));
                }
            }
        });
    }


    @Override
    public void getData(int action, int whatRefresh) {
        // Each load clears its own error. Update reads it to choose between showing data and
        // showing a toast, so neither load's error may carry over to the other or to the next.
        switch (action) {
            case AsyncCfg.GETHONORRAN://个人全市排行
                honorErrorMess = null;
                HonorRanListModel honorRanModel = AppContext.getInstance().getHonorRan();
                if (honorRanModel.isSuccess()) {
                    // The new list replaces the old one, so the radio listener reads the latest
                    // data.
                    honorRanList = honorRanModel.getHonorran();
                } else
                    honorErrorMess = honorRanModel.getDesc();
                break;
            case AsyncCfg.GETTEACHERTASK://教师成绩关于任务列表
                errorMess = null;
                TeacherTaskListModel taskInfo = AppContext.getInstance().getTeacherTask();
                if (taskInfo.isSuccess()) {
                    task_list = taskInfo.getTeacherTask_list();
                } else
                    errorMess = taskInfo.getDesc();
                break;
            default:
                break;
        }
    }

    @Override
    public void Update(int action, int whatRefresh) {
        // Selects the error string set by the matching getData branch, so a failure of one load
        // does not block display of the other.
        String mess = action == AsyncCfg.GETHONORRAN ? honorErrorMess : errorMess;
        if (mess == null) {
            switch (action) {
                case AsyncCfg.GETHONORRAN://个人全市排行
                    setHonorRadioView(honorRanList);
                    if (honorRanList != null && !honorRanList.isEmpty()) {
                        // Shows the first subject by default; the radio group's checked state is
                        // not changed here.
                        setHonorRanView(honorRanList.get(0));
                    }
                    break;
                case AsyncCfg.GETTEACHERTASK://教师成绩关于任务列表
                    taskListAdapter.setList(task_list);
                    taskListAdapter.notifyDataSetChanged();
                    // Only a pull refresh (whatRefresh 2) started the indicator, so only it is
                    // completed here; the initial load uses 0.
                    if (whatRefresh == 2) {
                        honorListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                        honorListView.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(getActivity(), mess);
            // A failed task reload still completes the pull gesture and resets the header label,
            // so the indicator does not stay active.
            if (whatRefresh == 2) {
                honorListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                honorListView.setSelection(0);
            }
        }
    }

    /**
     * 对荣誉排行精需要显示的科目
     *
     * @param honorList
     */
    private void setHonorRadioView(List<List<HonorRan>> honorList) {
        // An empty or null list hides every button. Sizes above 3 change nothing.
        if (honorList == null || honorList.size() == 0) {
            hoor_radio_button1.setVisibility(View.GONE);
            hoor_radio_button2.setVisibility(View.GONE);
            hoor_radio_button3.setVisibility(View.GONE);
            return;
        }
        if (honorList.size() == 1) {
            // Each inner list must hold at least one entry, because the label reads element 0.
            hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
            hoor_radio_button1.setVisibility(View.VISIBLE);
            hoor_radio_button2.setVisibility(View.GONE);
            hoor_radio_button3.setVisibility(View.GONE);
        } else if (honorList.size() == 2) {
            hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
            hoor_radio_button2.setText(honorList.get(1).get(0).getStageSubjectName());
            hoor_radio_button1.setVisibility(View.VISIBLE);
            hoor_radio_button2.setVisibility(View.VISIBLE);
            hoor_radio_button3.setVisibility(View.GONE);
        } else if (honorList.size() == 3) {
            hoor_radio_button1.setText(honorList.get(0).get(0).getStageSubjectName());
            hoor_radio_button2.setText(honorList.get(1).get(0).getStageSubjectName());
            hoor_radio_button3.setText(honorList.get(2).get(0).getStageSubjectName());
            hoor_radio_button1.setVisibility(View.VISIBLE);
            hoor_radio_button2.setVisibility(View.VISIBLE);
            hoor_radio_button3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置荣耀排行的列表数据
     *
     * @param ranList
     */
    private void setHonorRanView(List<HonorRan> ranList) {
        if (ranList == null || ranList.size() == 0) {
            return;
        }
        View honor_layout_item;
        TextView honor_score, honor_name, honor_ranking;
        ImageView honor_avatar, honor_image;
        // Clears the previous subject's rows, so switching subjects replaces the strip instead of
        // appending to it.
        honor_layout.removeAllViews();
        for (int i = 0; i < ranList.size(); i++) {
            HonorRan honorRan = ranList.get(i);
            honor_layout_item = LayoutInflater.from(getActivity()).inflate(R.layout.honor_layout_item, null);
            // Weight 1 on each row splits the strip's width evenly among the entries.
            honor_layout_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            honor_avatar = (ImageView) honor_layout_item.findViewById(R.id.honor_avatar);
            honor_name = (TextView) honor_layout_item.findViewById(R.id.honor_name);
            honor_image = (ImageView) honor_layout_item.findViewById(R.id.honor_image);
            honor_ranking = (TextView) honor_layout_item.findViewById(R.id.honor_ranking);
            honor_score = (TextView) honor_layout_item.findViewById(R.id.honor_score);
            honor_score.setText(honorRan.getHonorScore());
            honor_name.setText(honorRan.getTeacherName());
            honor_ranking.setText(honorRan.getRankNumber());
            honor_image.setImageResource(rank_blue_image[i]);
            // Only the current teacher's row turns green and writes its rank to subject_ranking;
            // if the teacher is absent, subject_ranking keeps its earlier text.
            if (honorRan.getTeacherId().equals(AppContext.getInstance().getUserId_2())) {//本教师
                honor_image.setImageResource(rank_green_image[i]);
                subject_ranking.setText(honorRan.getRankNumber());
            }
            honor_layout.addView(honor_layout_item);
            // A null or empty avatar path uses the default avatar; otherwise the image is loaded
            // from IMG_HOST plus the path at 30dp square.
            if (honorRan.getAvatar() != null && !honorRan.getAvatar().equals(""))
                bmpManager.loadBitmap(URLs.IMG_HOST + honorRan.getAvatar(), honor_avatar, FileUtils.dip2px(getActivity(), 30), FileUtils.dip2px(getActivity(), 30), true);
            else
                honor_avatar.setImageDrawable(this.getResources().getDrawable(R.drawable.avatar));
        }
    }

    /**
     * 设置荣耀盾牌数量和文字等级
     *
     * @param score
     * @param honorLvView
     */
    private void setHonorLvView(int score, ViewGroup honorLvView, TextView lvText) {
        // A score of zero or below returns before touching the views, so earlier shields and level
        // text stay. Upper bounds are inclusive: 100 gives LV1 (one blue shield), 101 gives LV2,
        // 9000 gives LV5 (one orange shield) and 9001 gives LV6 (two orange shields).
        if (score <= 0) {
            return;
        }
        if (score <= 100) {
            addHonorLvView(1, honorLvView, 1);
            lvText.setText("LV1");
        } else if (100 < score && score <= 500) {
            addHonorLvView(1, honorLvView, 2);
            lvText.setText("LV2");
        } else if (500 < score && score <= 2000) {
            addHonorLvView(1, honorLvView, 3);
            lvText.setText("LV3");
        } else if (2000 < score && score <= 5000) {
            addHonorLvView(1, honorLvView, 4);
            lvText.setText("LV4");
        } else if (5000 < score && score <= 9000) {
            addHonorLvView(2, honorLvView, 1);
            lvText.setText("LV5");
        } else if (9000 < score && score <= 15000) {
            addHonorLvView(2, honorLvView, 2);
            lvText.setText("LV6");
        } else if (15000 < score && score <= 30000) {
            addHonorLvView(2, honorLvView, 3);
            lvText.setText("LV7");
        } else if (30000 < score) {
            addHonorLvView(2, honorLvView, 4);
            lvText.setText("LV8");
        }
    }

    /**
     * 动态添加盾牌
     *
     * @param type  盾牌模式
     * @param view  添加目标view
     * @param times 添加数量
     */
    private void addHonorLvView(int type, ViewGroup view, int times) {
        // Removes earlier shields, so repeated calls redraw rather than accumulate.
        view.removeAllViews();
        for (int i = 0; i < times; i++) {
            ImageView image = new ImageView(getActivity());
            // A type other than 1 or 2 still adds image views, but with no image set.
            if (type == 1) {//蓝色盾牌
                image.setImageResource(R.drawable.blueshield);
            } else if (type == 2) {//橙色盾牌
                image.setImageResource(R.drawable.orangeshield);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 3dp right margin spaces the shields apart.
            lp.rightMargin = FileUtils.dip2px(getActivity(), 3);
            image.setLayoutParams(lp);
            view.addView(image);
        }
    }


}
