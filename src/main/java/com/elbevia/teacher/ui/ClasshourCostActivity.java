/*
 * Lets a teacher edit two fees, prefilled from the intent extras info and info2, and save them
 * through appContext.editTeacherFee. The header's save button starts an AsyncLoad task with id
 * EDITTEACHERFEE. For that task, getData validates the fields and sends the request, recording any
 * failure text in errorMess. Update then reads errorMess to either close the screen with RESULT_OK
 * or show a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/*
 * 课时收费
 */
public class ClasshourCostActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	private EditText myClasshourEdit, mechanismhourEdit;
	/**
	 * Initial text for the two fee fields, copied into them by init.
	 */
	String info, info2;
	/**
	 * Null means the last task succeeded; Update branches on this.
	 */
	String errorMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classhourcost);
		info = getIntent().getStringExtra("info");
		info2 = getIntent().getStringExtra("info2");
		initHeader();
		init();
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.head_view_title);
		title.setText("课时收费");
		ImageView headerBack = (ImageView) findViewById(R.id.but_header_back);
		headerBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		myClasshourEdit = (EditText) findViewById(R.id.my_classhour_edit);
		mechanismhourEdit = (EditText) findViewById(R.id.mechanismhour_edit);

		myClasshourEdit.setText(info);
		mechanismhourEdit.setText(info2);

	}

	@Override
	public void getData(int taskId, int whatRefresh) {
		// Cleared first so a failure from an earlier save does not reach this run's Update.
		errorMess = null;
		switch (taskId) {
		case AsyncCfg.EDITTEACHERFEE:
			// Example: an empty first field sets errorMess and breaks before editTeacherFee, so no
			// request is sent and Update shows the prompt.
			String hourfee = myClasshourEdit.getText().toString();
			String organizationfee = mechanismhourEdit.getText().toString();
			// Both fees are required before saving
			if(hourfee.equals("")){
				errorMess = "请填写相关费用";
				break;
			}
			if(organizationfee.equals("")){
				errorMess = "请填写相关费用";
				break;
			}
			if(organizationfee.equals("")&&hourfee.equals("")){
				errorMess = "请填写相关费用";
				break;
			}
			// Only reached when both fields are non-empty; the text is passed as typed, with no
			// numeric check.
			NoDataModel nodatamodel = appContext.editTeacherFee(
					appContext.getUserId_2(), hourfee, organizationfee);
			if (!nodatamodel.isSuccess()) {
				errorMess = nodatamodel.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int taskId, int whatRefresh) {
		// RESULT_OK is returned to the caller before the screen closes.
		if (errorMess == null) {
			switch (taskId) {
			case AsyncCfg.EDITTEACHERFEE:
				setResult(RESULT_OK);
				finishs();
				break;
			}
		} else {
			ToastUtils.showToast(ClasshourCostActivity.this, errorMess);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right_btn:
			// Task id EDITTEACHERFEE must match the case handled in getData and Update.
			new AsyncLoad(this, this, AsyncCfg.EDITTEACHERFEE).execute(1);
			break;
		case R.id.but_header_back:
			finishs();
			break;
		}

	}

}
