/*
 * A form to add, edit or delete a teaching success case. The intent's "type" decides the mode: "1"
 * loads the case from "info" for editing and shows the delete button, and anything else means add.
 * Saving validates the seven fields and runs action 74 (update) or 75 (create); delete asks for
 * confirmation and then runs DELETETEACHERCASE. For each action getData makes the AppContext call
 * and stores any failure text in errorMess, and Update either shows that text or returns RESULT_OK
 * and closes.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.TeachingCase;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

//添加/修改 成功案例页面
public class IntroductionCaseActivity extends BaseActivity implements View.OnClickListener,
		AsyncLoad.TaskListener {

	private EditText caseStudentName;// 学生姓名
	private EditText caseSchool;// 就读学校
	private EditText caseGrade;// 年级
	private EditText caseSubject;// 科目
	private EditText caseBeforeScore;// 辅导前分数
	private EditText caseAfterScore;// 辅导后分数
	private EditText caseNote;// 成长手记
	private Button caseDeleteBtn;// 删除案例

	/**
	 * Only "1" is tested; a missing or other value means add.
	 */
	private String type;// "0"添加 "1"修改
	/**
	 * Null in add mode; the title, the delete button and the save action all test this field, not
	 * type.
	 */
	private TeachingCase info;// 修改时传入的案例
	private String teacherId;
	/**
	 * Declared here, so it hides BaseActivity.errorMess.
	 */
	private String errorMess;

	/**
	 * Copied from the inputs by checkCase and read by getData when a save runs.
	 */
	private String studentName, schoolName, inputGrade, subject, beforeScore, afterScore, note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introductioncase);
		type = getIntent().getStringExtra("type");
		// With type "1" but no "info" extra, info stays null and the page behaves as add.
		if ("1".equals(type)) {
			info = (TeachingCase) getIntent().getSerializableExtra("info");
		}
		// 添加时传入，修改时用当前登录的老师
		teacherId = getIntent().getStringExtra("teacherId");
		initHeader();
		init();
	}

	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("添加成功案例");
		// The add title is set first and replaced only when a case was passed in.
		if (info != null) {
			headViewTitle.setText("修改成功案例");
		}
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		caseStudentName = (EditText) findViewById(R.id.case_student_name);
		caseSchool = (EditText) findViewById(R.id.case_school);
		caseGrade = (EditText) findViewById(R.id.case_grade);
		caseSubject = (EditText) findViewById(R.id.case_subject);
		caseBeforeScore = (EditText) findViewById(R.id.case_before_score);
		caseAfterScore = (EditText) findViewById(R.id.case_after_score);
		caseNote = (EditText) findViewById(R.id.case_note);
		caseDeleteBtn = (Button) findViewById(R.id.case_delete_btn);
		caseDeleteBtn.setOnClickListener(this);
		// 修改时显示原有内容，并可删除
		if (info != null) {
			caseStudentName.setText(info.getStudentName());
			caseSchool.setText(info.getSchoolName());
			caseGrade.setText(info.getInputGrade());
			caseSubject.setText(info.getSubject());
			caseBeforeScore.setText(info.getBeforeScore());
			caseAfterScore.setText(info.getAfterScore());
			caseNote.setText(info.getNote());
			// Delete is only reachable in edit mode, which is what lets the delete action call
			// info.getId().
			caseDeleteBtn.setVisibility(View.VISIBLE);
		} else {
			caseDeleteBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			if (checkCase()) {
				if (info != null) {
					// The raw codes 74 and 75 must match the cases in getData and Update.
					new AsyncLoad(this, this, 74, 0, true).execute(1);
				} else {
					new AsyncLoad(this, this, 75, 0, true).execute(1);
				}
			}
			break;
		case R.id.case_delete_btn:
			new AlertDialog.Builder(this).setTitle("成功案例").setMessage("确定删除当前案例吗？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new AsyncLoad(IntroductionCaseActivity.this,
									IntroductionCaseActivity.this, AsyncCfg.DELETETEACHERCASE, 0, true).execute(1);
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证输入：依次检查，只提示第一个没填的
	 */
	private boolean checkCase() {
		// Text is not trimmed, so a field holding only spaces counts as filled.
		studentName = caseStudentName.getText().toString();
		schoolName = caseSchool.getText().toString();
		inputGrade = caseGrade.getText().toString();
		subject = caseSubject.getText().toString();
		beforeScore = caseBeforeScore.getText().toString();
		afterScore = caseAfterScore.getText().toString();
		note = caseNote.getText().toString();
		// Only the first empty field in form order is reported: if grade and subject are both
		// empty, only the grade message appears.
		if (studentName.equals("")) {
			ToastUtils.showToast(this, "请填写学生姓名");
		} else if (schoolName.equals("")) {
			ToastUtils.showToast(this, "请填写就读学校");
		} else if (inputGrade.equals("")) {
			ToastUtils.showToast(this, "请填写年级");
		} else if (subject.equals("")) {
			ToastUtils.showToast(this, "请填写辅导科目");
		} else if (beforeScore.equals("")) {
			ToastUtils.showToast(this, "请填写辅导前分数");
		} else if (afterScore.equals("")) {
			ToastUtils.showToast(this, "请填写辅导后分数");
		} else if (note.equals("")) {
			ToastUtils.showToast(this, "请填写成长手记");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		NoDataModel model = null;
		switch (action) {
		case AsyncCfg.DELETETEACHERCASE:// 删除案例
			model = appContext.deleteTeacherCase(info.getId());
			break;
		case 74:// 修改案例（学生、科目为手填，id传"0"）
			// inputGrade is passed twice and the teacher is the logged-in user; the school and
			// scores appear in a different argument order from createTeacherCase.
			model = appContext.updateTeacherCase(info.getId(), "0", "0", inputGrade, appContext.getUserId_2(),
					studentName, schoolName, inputGrade, subject, beforeScore, afterScore, note);
			break;
		case 75:// 添加案例
			// teacherId comes from the intent and is null if the opener did not pass it.
			model = appContext.createTeacherCase("0", "0", inputGrade, teacherId, studentName,
					beforeScore, afterScore, schoolName, inputGrade, subject, note);
			break;
		default:
			break;
		}
		// An unknown action leaves model null, which counts as success.
		if (model != null && !model.isSuccess()) {
			errorMess = model.getDesc();
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.DELETETEACHERCASE:
				ToastUtils.showToast(this, "删除成功");
				// RESULT_OK tells the opening page that the data changed.
				setResult(RESULT_OK);
				finishs();
				break;
			case 74:
			case 75:
				// Save closes without a toast; only delete confirms with a message.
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
