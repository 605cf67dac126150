/*
 * Lets a teacher report the student on an order: a reason is picked from a fixed list, optional
 * extra text is typed, and the header's 提交 button sends both. onClick checks that a reason is
 * chosen and starts an AsyncLoad with action 65. getData then submits the report and leaves
 * errorMess null on success or sets it to the server's desc. Update reads errorMess afterwards, so
 * the code relies on getData running before Update for the same action. On success the page
 * returns RESULT_OK to its caller and closes; on failure it shows the message and stays open.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.ui.adpater.ReasonListAdapter;
import com.elbevia.teacher.util.GeneralModel;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报订单：选择举报原因，可补充说明
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener,
		AsyncLoad.TaskListener {

	/** 举报原因：id为提交的类型，name为显示的文字 */
	private static final String[][] REASONS = { { "1", "学生信息虚假" },
			{ "2", "学生要求私下交易" }, { "3", "学生无故取消或不来上课" },
			{ "4", "学生言语辱骂、骚扰" }, { "5", "其他" } };

	/**
	 * Order id from the intent extra "id"; it is sent as-is and may be null if the caller did not
	 * pass it.
	 */
	private String id;// 订单id
	private String name;// 学生姓名
	/**
	 * Shared between getData and Update: null means the last submit succeeded.
	 */
	private String errorMess;
	/** 选中的原因，null表示还没选 */
	private GeneralModel choiceReason;
	/**
	 * Filled from the edit box at submit time, so it is an empty string, not null, when nothing
	 * was typed.
	 */
	private String reason;// 补充说明

	private List<GeneralModel> reason_list = new ArrayList<GeneralModel>();
	private ListView report_reason_list;
	private TextView report_reason_choice;
	private EditText report_reason_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		initHeader();
		init();
	}

	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("举报");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("提交");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		TextView report_name = (TextView) findViewById(R.id.report_name);
		report_name.setText("举报学生：" + (name == null ? "" : name));
		report_reason_choice = (TextView) findViewById(R.id.report_reason_choice);
		report_reason_choice.setText("请选择举报原因");
		report_reason_edit = (EditText) findViewById(R.id.report_reason_edit);

		// Row i of REASONS becomes list item i, with column 0 as the id and column 1 as the label.
		// List position and REASONS index therefore match: tapping position 2 picks id "3".
		for (int i = 0; i < REASONS.length; i++) {
			GeneralModel g = new GeneralModel();
			g.setId(REASONS[i][0]);
			g.setName(REASONS[i][1]);
			reason_list.add(g);
		}
		report_reason_list = (ListView) findViewById(R.id.report_reason_list);
		report_reason_list.setAdapter(new ReasonListAdapter(this, reason_list));
		report_reason_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Each tap replaces the previous choice; there is no way to clear it once set.
				choiceReason = reason_list.get(position);
				report_reason_choice.setText("举报原因：" + choiceReason.getName());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			// The text is read on the UI thread before the load starts, so the background call
			// sends what was in the box at the moment of the click.
			reason = report_reason_edit.getText().toString();
			// Blocking submit here is what keeps choiceReason non-null when getData calls
			// choiceReason.getId().
			if (choiceReason == null) {
				ToastUtils.showToast(this, "请选择举报原因");
			} else {
				new AsyncLoad(this, this, 65, 0, true).execute(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Reset on every run, so a failure from an earlier attempt does not make a later
		// successful retry look failed.
		errorMess = null;
		switch (action) {
		case 65:
			// Sends the user id, the order id, the chosen reason's id and the extra text.
			NoDataModel model = appContext.orderAccusation(appContext.getUserId_2(), id,
					choiceReason.getId(), reason);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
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
			case 65:
				ToastUtils.showToast(this, "举报成功");
				// RESULT_OK is set before finishing so the opener can tell that a report was
				// filed.
				setResult(RESULT_OK);
				finishs();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}
}
