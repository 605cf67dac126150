/*
 * Shows two subsidy leaderboards, a friend ranking and a same-city ranking, built from inflated
 * rows inside a scroll view. onCreate binds the views, sets the header texts and back handler, and
 * starts the RANKING_LIST load. getData keeps the returned model in teacherRankingModel. On
 * success, Update rebuilds both sections from that model and only then makes the scroll view
 * visible; on failure it shows the error message instead. The two builders share one section
 * layout and one row layout, and both highlight the row marked as the current teacher.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.TeacherRanking;
import com.elbevia.teacher.util.TeacherRankingModel;

/**
 * 补贴排行榜
 */
public class RankingActivity extends BaseActivity implements AsyncLoad.TaskListener {
    /**
     * Header views; the right-hand slot stays in the layout but is made invisible in initData.
     */
    private LinearLayout back_left, img_right;
    private TextView back_left_text, detail_title;
    private TextView rank_timestamp;
    private LinearLayout layout_friend;
    private LinearLayout layout_area;
    private ScrollView ranking_view;

    /**
     * Assigned in getData even when the request fails; the builders read it only after Update has
     * seen no error.
     */
    TeacherRankingModel teacherRankingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_rank_view);
        initView();
        initData();
        initListener();
        // Action RANKING_LIST fetches both rankings. The list view stays hidden until Update succeeds.
        new AsyncLoad(this, this, AsyncCfg.RANKING_LIST, 0, true).execute(0);
    }

    private void initView() {
        back_left = (LinearLayout) findViewById(R.id.back_left);
        back_left_text = (TextView) findViewById(R.id.back_left_text);
        detail_title = (TextView) findViewById(R.id.detail_title);
        img_right = (LinearLayout) findViewById(R.id.img_right);

        layout_friend = (LinearLayout) findViewById(R.id.layout_friend);
        layout_area = (LinearLayout) findViewById(R.id.layout_area);
        rank_timestamp = (TextView) findViewById(R.id.rank_timestamp);

        ranking_view = (ScrollView) findViewById(R.id.ranking_view);

    }

    private void initData() {
        back_left_text.setText("订单助手");
        detail_title.setText("补贴排行榜");
        img_right.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        back_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
    }

    /**
     * Both sections are rebuilt from the current teacherRankingModel, so this should run only
     * after a successful load.
     */
    private void UpdateView() {
        initFriendRanking();// 初始化好友排行榜
        initAreaRanking();// 初始化同城排行榜
    }

    /** 初始化好友排行榜 **/
    private void initFriendRanking() {
        // Clearing first keeps a repeat call from stacking a second section under the first.
        layout_friend.removeAllViews();

        // The section is inflated with no parent and then added by hand; its include_view receives
        // one item row per entry.
        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.teacher_rank_layout, null);
        layout_friend.addView(convertView);

        LinearLayout include_view = (LinearLayout) convertView.findViewById(R.id.include_view);
        // Rows are added in the order the model returns them, and the rank number shown comes from
        // each entry, not from the loop position.
        for (final TeacherRanking teacherRanking : teacherRankingModel.getFriendRanking()) {
            LinearLayout item_view = (LinearLayout) getLayoutInflater().inflate(R.layout.teacher_rank_layout_item,
                    null);
            TextView ranking = (TextView) item_view.findViewById(R.id.ranking);
            TextView rank_title = (TextView) item_view.findViewById(R.id.rank_title);
            TextView ranking_money = (TextView) item_view.findViewById(R.id.ranking_money);

            ranking.setText(teacherRanking.getRanking());
            rank_title.setText(teacherRanking.getTeacherName());
            ranking_money.setText(teacherRanking.getAllowanceAmount());
            // The current teacher's row shows 我 in place of the name and colours all three texts
            // with ranking_me_text.
            if (teacherRanking.isMe()) {
                rank_title.setText("我");
                ranking.setTextColor(getResources().getColor(R.color.ranking_me_text));
                rank_title.setTextColor(getResources().getColor(R.color.ranking_me_text));
                ranking_money.setTextColor(getResources().getColor(R.color.ranking_me_text));
            }
            include_view.addView(item_view);
        }
    }

    /** 初始化同城排行榜 **/
    private void initAreaRanking() {
        layout_area.removeAllViews();

        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.teacher_rank_layout, null);
        layout_area.addView(convertView);

        LinearLayout include_view = (LinearLayout) convertView.findViewById(R.id.include_view);
        // These lookups run inside the newly inflated section, so the heading texts set here
        // change only the area section. The local rank_timestamp shadows the field of the same
        // name.
        TextView rank_timestamp = (TextView) convertView.findViewById(R.id.rank_timestamp);
        TextView layout_rank_title = (TextView) convertView.findViewById(R.id.rank_title);
        // The heading is the model's city name followed by the suffix 排行.
        rank_timestamp.setText(teacherRankingModel.getCityName() + "排行");
        layout_rank_title.setText("老师排名");
        for (final TeacherRanking teacherRanking : teacherRankingModel.getAreaRanking()) {
            LinearLayout item_view = (LinearLayout) getLayoutInflater().inflate(R.layout.teacher_rank_layout_item,
                    null);
            TextView ranking = (TextView) item_view.findViewById(R.id.ranking);
            TextView rank_title = (TextView) item_view.findViewById(R.id.rank_title);
            TextView ranking_money = (TextView) item_view.findViewById(R.id.ranking_money);

            ranking.setText(teacherRanking.getRanking());
            rank_title.setText(teacherRanking.getTeacherName());
            ranking_money.setText(teacherRanking.getAllowanceAmount());
            if (teacherRanking.isMe()) {
                rank_title.setText("我");
                ranking.setTextColor(getResources().getColor(R.color.ranking_me_text));
                rank_title.setTextColor(getResources().getColor(R.color.ranking_me_text));
                ranking_money.setTextColor(getResources().getColor(R.color.ranking_me_text));
            }
            include_view.addView(item_view);
        }
    }

    @Override
    public void getData(int action, int whatRefresh) {
        // Cleared on each call so only this load's failure reaches Update.
        errorMess = null;

        switch (action) {
        case AsyncCfg.RANKING_LIST:// 补贴排行榜
            teacherRankingModel = appContext.getRankingList();
            if (!teacherRankingModel.isSuccess()) {
                errorMess = teacherRankingModel.getDesc();
            }
            break;
        }
    }

    @Override
    public void Update(int action, int whatRefresh) {
        if (errorMess == null) {
            switch (action) {
            case AsyncCfg.RANKING_LIST:// 补贴排行榜
                UpdateView();
                // Made visible only after both sections are filled, so the list is never seen half
                // built.
                ranking_view.setVisibility(View.VISIBLE);
                break;
            }
        } else {
            // On failure the scroll view stays hidden and only the message is shown.
            showMessage(errorMess);
        }
    }
}
