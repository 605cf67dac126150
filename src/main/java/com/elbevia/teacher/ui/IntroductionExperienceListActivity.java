/*
 * Lists a teacher's teaching experiences in a pull-to-refresh list that loads more pages on scroll
 * and lets the user open, add or delete an entry. Every request goes through AsyncLoad with this
 * activity as listener. getData performs the call and leaves its results in teach_list, isDataFull
 * and errorMess. Update then applies them to the adapter, the footer and the list's tag.
 * whatRefresh selects the load mode: 0 for the first load, 1 for the next page from scrolling, 2
 * for a pull refresh. A successful delete, or a RESULT_OK return from the edit screen, asks the
 * list to refresh through clickRefresh.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.t_base.ui.adpater.TeachingExperienceAdapter;
import com.elbevia.t_base.ui.wight.PullToRefreshListView;
import com.elbevia.t_base.ui.wight.PullToRefreshListView.OnRefreshListener;
import com.elbevia.t_base.util.TeachingExperience;
import com.elbevia.t_base.util.TeachingExperienceModel;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教学经历列表
 * */
public class IntroductionExperienceListActivity extends BaseActivity implements OnClickListener,
        TaskListener {
    /**
     * Request code shared by the add button and the item click. onActivityResult reloads the list
     * only for this code with RESULT_OK.
     */
    private static final int REQUEST_EDIT = 0;
    private TeachingExperienceAdapter TeachingExperienceAdapter;
    private PullToRefreshListView inComeLv;
    private View lvTeacher_footer;
    private TextView lvTeacher_footer_more;
    private ProgressBar lvTeacher_footer_progress;
    /**
     * Page number sent to the server, starting at 1. It is incremented before a scroll load, reset
     * to 1 on pull refresh, and decremented again in Update when a scroll load fails.
     */
    private int page = 1;
    /**
     * Set to null at the start of every getData. A non-null value makes Update show it as a toast
     * instead of applying the results.
     */
    private String errorMess;
    /**
     * getData reassigns this field instead of mutating it in place, so Update passes the current
     * reference to the adapter through setList.
     */
    private List<TeachingExperience> teach_list = new ArrayList<TeachingExperience>();
    /**
     * True when the last fetched page held fewer than ten items. Update turns it into tag 3 and
     * the "all loaded" footer text.
     */
    private Boolean isDataFull = false;

    String delCaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introductionexperiencelist);
        initHeader();
        initListview();
        // Action GETTEACHINGEXPERIENCELIST is the list load. whatRefresh 0 marks the first load, which neither appends
        // nor completes a pull refresh.
        new AsyncLoad(this, this, AsyncCfg.GETTEACHINGEXPERIENCELIST, 0, false)
                .execute(1);
    }

    private void initHeader() {
        TextView tv = (TextView) findViewById(R.id.head_view_title);
        tv.setText("教学经历");
        ImageView butHeaderBack = (ImageView)findViewById(R.id.but_header_back);
        butHeaderBack.setOnClickListener(this);
        Button header_right_btn = (Button)findViewById(R.id.header_right_btn);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setOnClickListener(this);
        header_right_btn.setText("添加");
    }

    private void initListview() {
        TeachingExperienceAdapter = new TeachingExperienceAdapter(this, teach_list);
        lvTeacher_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvTeacher_footer_more = (TextView)lvTeacher_footer.findViewById(R.id.listview_foot_more);
        lvTeacher_footer_progress = (ProgressBar)lvTeacher_footer
                .findViewById(R.id.listview_foot_progress);
        inComeLv = (PullToRefreshListView)findViewById(R.id.myincom_pullListView);

        inComeLv.addFooterView(lvTeacher_footer);
        inComeLv.setAdapter(TeachingExperienceAdapter);
        inComeLv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                int i = position - 1;
                // i == -1 is the header row, and i >= size is the footer row. With 3 items the
                // footer sits at position 4, so i = 3 and the tap is ignored.
                if (teach_list.size() <= i || i == -1) {
                    return;
                } else {
                    Intent intent = new Intent(IntroductionExperienceListActivity.this,
                            IntroductionExperienceActivity.class);
                    // The cast needs the TeachingExperience object to be Serializable at runtime,
                    // otherwise a ClassCastException is thrown here.
                    intent.putExtra("info", (Serializable)teach_list.get(i));
                    startActivityForResult(intent, REQUEST_EDIT);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        inComeLv.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int i = position - 1;
                if (teach_list.size() <= i || i == -1) {
                    return false;
                } else {
                    // The id is kept in a field because the delete runs later under action DELETETEACHEREXPERIENCE. It
                    // is cleared only when the delete succeeds.
                    delCaseId = teach_list.get(i).getId();
                    // The dialog has a single item, so which == 0 is the only case that starts the
                    // delete.
                    new AlertDialog.Builder(IntroductionExperienceListActivity.this).setTitle("教学经历")
                            .setItems(new String[] {
                                "删除当前经历"
                    }, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            new AsyncLoad(IntroductionExperienceListActivity.this,
                                                    IntroductionExperienceListActivity.this,
                                                    AsyncCfg.DELETETEACHEREXPERIENCE,
                                                    0, false).execute(1);
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                    // Returning true consumes the long press, so the normal click does not also
                    // open the entry.
                    return true;
                }
            }
        });

        inComeLv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes the event on to the list's own scroll handling before the paging check
                // runs.
                inComeLv.onScrollStateChanged(view, scrollState);
                // With no items there is nothing to page, and the footer check is skipped.
                if (teach_list.isEmpty()) {
                    return;
                }
                boolean scrollEnd = false;
                try {
                    // The end is reached when the footer is the last visible row. Any exception
                    // from the lookup counts as not at the end.
                    if (view.getPositionForView(lvTeacher_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // tag 1: more data available, 2: loading, 3: all loaded
                int lvDataState = StringUtils.toInt(inComeLv.getTag());
                // Only tag 1 starts a load. Setting tag 2 before the request means further scroll
                // events do nothing until Update sets tag 1 or 3.
                if (scrollEnd && lvDataState == 1) {
                    inComeLv.setTag(2);
                    lvTeacher_footer_more.setText(R.string.load_ing);
                    lvTeacher_footer_progress.setVisibility(View.VISIBLE);

                    // getData reads this field, so it must be advanced before execute. For
                    // example, page 2 becomes 3 and page 3 is requested.
                    page++;
                    new AsyncLoad(IntroductionExperienceListActivity.this,
                            IntroductionExperienceListActivity.this,
                            AsyncCfg.GETTEACHINGEXPERIENCELIST, 1, false).execute(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                inComeLv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        inComeLv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the refresh fetch the first page, and getData replaces the
                // list with it.
                page = 1;
                new AsyncLoad(IntroductionExperienceListActivity.this,
                        IntroductionExperienceListActivity.this,
                        AsyncCfg.GETTEACHINGEXPERIENCELIST, 2, false).execute(1);
            }
        });
    }

    @Override
    public void getData(int action, int whatRefresh) {
        errorMess = null;
        switch (action) {
            case AsyncCfg.GETTEACHINGEXPERIENCELIST:
                // The page number is sent as a string, for example "3".
                TeachingExperienceModel listInfo = appContext.getTeachingExperienceList(page + "");
                if (listInfo.isSuccess()) {
                    // whatRefresh 1 comes only from the scroll listener, so only that path appends.
                    // Any other load replaces the list with the fetched page.
                    if (whatRefresh == 1) {
                        // Builds a new list from the current items plus the fetched page, then
                        // swaps the field. For example, 10 loaded items plus a page of 4 gives 14.
                        List<TeachingExperience> merged = new ArrayList<TeachingExperience>(teach_list);
                        merged.addAll(listInfo.getList());
                        teach_list = merged;
                    } else {
                        teach_list = listInfo.getList();
                    }
                    // Integer.valueOf("10") is 10. A page of 4 marks everything as loaded. A full
                    // page of 10 keeps paging open, even if the next page turns out empty.
                    if (listInfo.getList().size() < Integer.valueOf("10")) {
                        isDataFull = true;
                    } else {
                        isDataFull = false;
                    }
                } else {
                    errorMess = listInfo.getDesc();
                }
                break;
            case AsyncCfg.DELETETEACHEREXPERIENCE:
                // Deletes the id that the long press stored just before showing the dialog.
                NoDataModel delInfo = appContext.deleteTeacherExperience(delCaseId);
                if (delInfo.isSuccess()) {
                    delCaseId = null;
                } else {
                    errorMess = delInfo.getDesc();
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
                case AsyncCfg.GETTEACHINGEXPERIENCELIST:
                    // The adapter is handed the current list reference, since getData may have
                    // replaced it.
                    TeachingExperienceAdapter.setList(teach_list);
                    TeachingExperienceAdapter.notifyDataSetChanged();
                    lvTeacher_footer_progress.setVisibility(View.GONE);
                    // Only a pull refresh ends the header's refresh state, shows the update time
                    // and scrolls back to the top. A scroll load keeps the position.
                    if (whatRefresh == 2) {
                        inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + ""
                                + new Date().toLocaleString());
                        inComeLv.setSelection(0);
                    }
                    // The tag set here is what the scroll listener checks before loading the next
                    // page.
                    if (isDataFull) {
                        inComeLv.setTag(3);
                        lvTeacher_footer_more.setText(R.string.load_full);
                    } else {
                        inComeLv.setTag(1);
                        lvTeacher_footer_more.setText(R.string.load_more);
                    }
                    break;
                case AsyncCfg.DELETETEACHEREXPERIENCE:
                    ToastUtils.showToast(IntroductionExperienceListActivity.this, "删除成功");
                    // The deleted row is not removed locally. The whole list is reloaded from the
                    // server instead.
                    inComeLv.clickRefresh();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showToast(IntroductionExperienceListActivity.this, errorMess);
            // A failed next-page load undoes the page increment and restores tag 1, so scrolling
            // to the end retries. For example, page 3 fails and page goes back to 2.
            if (action == AsyncCfg.GETTEACHINGEXPERIENCELIST && whatRefresh == 1) {
                page--;
                inComeLv.setTag(1);
                lvTeacher_footer_progress.setVisibility(View.GONE);
                lvTeacher_footer_more.setText(R.string.load_more);
            } else if (action == AsyncCfg.GETTEACHINGEXPERIENCELIST && whatRefresh == 2) {
                inComeLv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + ""
                        + new Date().toLocaleString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_header_back:
                finishs();
                break;
            case R.id.header_right_btn:
                Intent intent = new Intent(this, IntroductionExperienceActivity.class);
                // Adding passes only the teacher id and no "info" extra, under the same request
                // code as editing an existing entry.
                intent.putExtra("teacherId", appContext.getUserId_2());
                startActivityForResult(intent, REQUEST_EDIT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads after an add or edit only when the target screen returned RESULT_OK.
                    inComeLv.clickRefresh();
                }
                break;

            default:
                break;
        }
    }
}
