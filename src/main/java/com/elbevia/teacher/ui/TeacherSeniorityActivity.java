/*
 * Edits the teacher's teaching-seniority value. The screen starts with the text passed in the
 * intent extra "info", and Save sends the edited text through the AsyncLoad action
 * EDITTEACHEREXTENDINFO. getData checks for empty input, calls editTeacherExtendInfo and leaves
 * any failure in errorMess. Update then either returns RESULT_OK and closes, or shows the error as
 * a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class TeacherSeniorityActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	/**
	 * errorMess carries getData's outcome to Update; null means success. info holds the starting
	 * text from the intent.
	 */
	String errorMess, info;// 错误信息
	private EditText seniorityEdit;
	private ImageView editCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherseniority);
		info = getIntent().getStringExtra("info");
		initHeader();
		init();
	}

	// 加载头部控制
	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("教龄");
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		seniorityEdit = (EditText) findViewById(R.id.seniority_edit);
		editCancel = (ImageView) findViewById(R.id.edit_cancel);
		editCancel.setOnClickListener(this);
		seniorityEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear icon only while the field has text. This watcher also runs for
				// setText calls, including the clear button's.
				if(!seniorityEdit.getText().toString().equals("")){
					editCancel.setVisibility(View.VISIBLE);
				}else{
					editCancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Set after the watcher is attached so the clear icon already matches the starting text.
		seniorityEdit.setText(info);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Reset so that an earlier failure, such as empty input, does not block the next save.
		errorMess=null;
		switch (action) {
		case AsyncCfg.EDITTEACHEREXTENDINFO:

			if (seniorityEdit.getText().toString().equals("")) {
				errorMess = "请输入教龄";
			} else {
				// This local model shadows the info field inside this branch.
				NoDataModel info = appContext.editTeacherExtendInfo("1",
						seniorityEdit.getText().toString());
				if (!info.isSuccess()) {
					errorMess = info.getDesc();
				}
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
			case AsyncCfg.EDITTEACHEREXTENDINFO:
				setResult(RESULT_OK);
				finishs();
				break;
			default:
				break;
			}

		}else{
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_cancel:
			// Emptying the field fires the watcher, which hides the clear icon.
			seniorityEdit.setText("");
			break;
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			// Validation and saving both happen in getData under action EDITTEACHEREXTENDINFO.
			new AsyncLoad(this, this, AsyncCfg.EDITTEACHEREXTENDINFO).execute(1);
			break;
		}

	}
}
