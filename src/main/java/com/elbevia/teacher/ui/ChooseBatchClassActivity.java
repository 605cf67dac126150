/*
 * Loads the class entries for the order ids passed in "orderids", lets the user check any number
 * of them and hands the checked models back to the caller. The load started in onCreate with
 * action 0x0A4 reaches getData, which fetches a BatchListClassModel through appContext and appends
 * its list or keeps the server's desc in errorMess, and Update, which rebuilds the adapter or
 * shows that message as a toast. The select-all toggle sets or clears every model's ischeck and
 * relabels itself. Submit requires at least one checked id from the adapter and then returns the
 * checked models with result code 1.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.adpater.BatchEliminateClassAdapter;
import com.elbevia.teacher.util.BatchClassModel;
import com.elbevia.teacher.util.BatchListClassModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChooseBatchClassActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {

	private ImageView txt_choose_class_student_clean;
	private TextView txt_choose_class_student_selecter;
	private Button btn_choose_class_student_submit;
	private Context mcontext;
	private String orderids;
	/**
	 * True after select-all has checked every row; it starts false, so the first tap checks all
	 * rows.
	 */
	private Boolean statusSelecter = false;
	private BatchEliminateClassAdapter madapter;
	private List<BatchClassModel> list = new ArrayList<BatchClassModel>();
	private ListView batch_listview;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static ChooseBatchClassActivity activity;
	private BatchListClassModel listClassModel;
	private String errorMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_batch_class);
		mcontext = this;
		initView();
		initDate();
		initListener();
		activity = this;
		// Read before the load starts below, because getData passes orderids to
		// getToRemindStudent.
		orderids = getIntent().getStringExtra("orderids");

		new AsyncLoad(this, this, 0x0A4, 0, false).execute(0);
	}

	/**
	 * 初始化控件组件
	 */
	private void initView() {
		txt_choose_class_student_clean = (ImageView) findViewById(R.id.txt_choose_class_student_clean);
		txt_choose_class_student_selecter = (TextView) findViewById(R.id.txt_choose_class_student_selecter);
		btn_choose_class_student_submit = (Button) findViewById(R.id.btn_choose_class_student_submit);
		batch_listview = (ListView) findViewById(R.id.batch_listview);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// The adapter wraps the shared list while it is still empty, so the list view already has
		// an adapter before the data arrives.
		madapter = new BatchEliminateClassAdapter(mcontext, list);
		batch_listview.setAdapter(madapter);
	}

	/**
	 * 条目选择后按钮样式切换
	 */

	public void handeUiBackgroud() {
		// Posted through runOnUiThread, so this public method can safely be called from any
		// thread, for example from the adapter.
		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// 返回选中条目的ID
				String ids = madapter.getSelectedIdsString();
				// A non-empty id string means at least one row is checked, and the submit button
				// then gets the highlighted background.
				if (!StringUtils.isEmpty(ids)) {
					btn_choose_class_student_submit
							.setBackgroundResource(R.drawable.yes_ordering_button2);
				} else {
					btn_choose_class_student_submit
							.setBackgroundResource(R.drawable.ic_btn_bg);
				}
			}
		});
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		txt_choose_class_student_clean.setOnClickListener(this);
		txt_choose_class_student_selecter.setOnClickListener(this);
		btn_choose_class_student_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_choose_class_student_clean) {
			finish();
		}
		if (v == txt_choose_class_student_selecter) {
			if (!statusSelecter) {
				// 修改选中状态
				for (BatchClassModel m : list) {
					m.ischeck = true;
					txt_choose_class_student_selecter.setText("取消全选");
				}
				statusSelecter = true;
			} else if (statusSelecter) {
				// 修改选中状态
				for (BatchClassModel m : list) {
					m.ischeck = false;
					txt_choose_class_student_selecter.setText("全选");
				}
				statusSelecter = false;
			}
			// The adapter redraws its checkboxes from the changed ischeck flags, then the submit
			// button background is updated to match.
			madapter.notifyDataSetChanged();
			handeUiBackgroud();
		}
		if (v == btn_choose_class_student_submit) {
			String ids = madapter.getSelectedIdsString();
			// The id string is only checked for emptiness; the result itself is rebuilt from the
			// ischeck flags.
			if (!StringUtils.isEmpty(ids)) {
				startActivityForResult(ids);
			} else {
				Toast.makeText(mcontext, "至少选择一项", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared at the start of each load, so an earlier failure cannot make Update show an old
		// message.
		errorMess = null;
		switch (action) {
		case 0x0A4:
			listClassModel = appContext.getToRemindStudent(orderids);
			if (listClassModel.isSuccess()) {
				// Appends to the same list object the adapter and the submit logic use.
				list.addAll(listClassModel.getList());
			} else {
				// On failure the server's desc is kept, and Update then shows it.
				errorMess = listClassModel.getDesc();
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
			case 0x0A4:
				// 绘制UI
				if (list.size() != 0) {
					madapter = new BatchEliminateClassAdapter(mcontext, list);
					batch_listview.setAdapter(madapter);
				}
				break;
			}
		} else {
			Toast.makeText(mcontext, errorMess, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Collects every model whose ischeck is set, in list order, so with three rows and rows 0 and
	 * 2 checked the result is [row 0, row 2]. It returns them under "list" with result code 1,
	 * which is not RESULT_OK (-1), so the caller must test for 1.
	 */
	private void startActivityForResult(String ids) {
		final List<BatchClassModel> mList = new ArrayList<BatchClassModel>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).ischeck) {
				BatchClassModel model = list.get(i);
				mList.add(model);
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) mList);
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}
}
