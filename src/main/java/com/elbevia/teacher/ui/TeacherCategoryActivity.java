/*
 * Lets the teacher pick one of four radio buttons and saves the choice as code "1" to "4". The
 * "info" extra preselects the matching button, and any other value leaves none checked. A save tap
 * turns the checked button into teacherType and starts an AsyncLoad for EDITTEACHEREXTENDINFO. Its
 * getData sends that code and sets errorMess on failure, and Update then closes with RESULT_OK or
 * shows the error as a toast.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * Picks one of four teacher types and saves it as code "1" to "4" through action EDITTEACHEREXTENDINFO.
 */
public class TeacherCategoryActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {

	private RadioButton retireTeacherRb;
	private RadioButton professionalTeacherRb;
	private RadioButton parttimeTeacherRb;
	private RadioButton studentsTeacherRb;
	private RadioGroup rgpTeacherType;

	private String errorMess;

	private String info;
	/**
	 * Stays empty until a save tap with a checked button; getData sends whatever this holds.
	 */
	private String teacherType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.teachercategory);
		info = getIntent().getStringExtra("info");
		initHeader();
		init();
	}

	private void initHeader() {
		TextView headtext = (TextView) findViewById(R.id.head_view_title);
		headtext.setText("教师类别");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		retireTeacherRb = (RadioButton) findViewById(R.id.retire_teacher_rb);
		professionalTeacherRb = (RadioButton) findViewById(R.id.professional_teacher_rb);
		parttimeTeacherRb = (RadioButton) findViewById(R.id.parttime_teacher_rb);
		studentsTeacherRb = (RadioButton) findViewById(R.id.students_teacher_rb);
		rgpTeacherType = (RadioGroup) findViewById(R.id.rgp_teacher_type);
		// This code-to-button mapping must match the one in onClick, so that saving without a
		// change sends the same code back.
		if (info.equals("1")) {
			retireTeacherRb.setChecked(true);
		} else if (info.equals("2")) {
			professionalTeacherRb.setChecked(true);
		} else if (info.equals("3")) {
			parttimeTeacherRb.setChecked(true);
		} else if (info.equals("4")) {
			studentsTeacherRb.setChecked(true);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.EDITTEACHEREXTENDINFO:

			// The first argument is always "0" for requests from this screen; only the type code
			// varies.
			NoDataModel info = appContext.editTeacherExtendInfo("0", teacherType);
			if (!info.isSuccess()) {
				errorMess = info.getDesc();
			}

			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (null == errorMess) {
			switch (action) {
			case AsyncCfg.EDITTEACHEREXTENDINFO:
				setResult(-1);
				finishs();
				break;
			}
		} else {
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
			// -1 means no button in the group is checked, so no request is started.
			if (rgpTeacherType.getCheckedRadioButtonId() == -1) {
				// 空
				ToastUtils.showToast(this, "请选择教师类型");
				return;
			} else {
				// teacherType is set only here, so action EDITTEACHEREXTENDINFO sends the type chosen at the latest
				// save tap.
				if (retireTeacherRb.isChecked()) {
					teacherType = "1";
				} else if (professionalTeacherRb.isChecked()) {
					teacherType = "2";
				} else if (parttimeTeacherRb.isChecked()) {
					teacherType = "3";
				} else if (studentsTeacherRb.isChecked()) {
					teacherType = "4";
				}
			}

			AsyncLoad asyncLoad = new AsyncLoad(this, this, AsyncCfg.EDITTEACHEREXTENDINFO);
			asyncLoad.execute(new Integer[]{Integer.valueOf(1)});
			break;
		}
	}
}
