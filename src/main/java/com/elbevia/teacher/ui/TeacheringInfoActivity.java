/*
 * Loads the teacher's teaching details, shows them in eight rows, and opens a separate editor when
 * a row is tapped. getData fetches the record into teacherextendInfo and subject_list, or stores
 * its failure description in errorMess. Update reads those three fields, so for a given action it
 * has to run after getData: it either fills the rows or shows errorMess as a toast. onClick passes
 * current values from teacherextendInfo to each editor. onActivityResult repeats the same load
 * after an editor returns RESULT_OK.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.Subject;
import com.elbevia.teacher.util.TeacherExtendInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the teacher's teaching details. Each row opens its own editor, and any editor that returns
 * RESULT_OK triggers a full reload of action GETTEACHEREXTENDINFO, so single fields are never patched in place.
 */
public class TeacheringInfoActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	/**
	 * One request code is shared by all eight editors. onActivityResult does not need to know
	 * which row was edited, because any successful edit reloads everything.
	 */
	private static final int REQUEST_INFO_EDIT = 0;
	/**
	 * Clickable row containers. init registers this activity as their click listener, and onClick
	 * tells them apart by view id.
	 */
	private LinearLayout teacherCategoryLI;
	private LinearLayout professorSubjectLI;
	private LinearLayout teacherSeniorityLI;
	private LinearLayout teachingSchoolLI;
	private LinearLayout classhourCostLI;
	private LinearLayout provideTrialLI;
	private LinearLayout teachingMethodsLI;
	private LinearLayout teacherAddressLI;
	/**
	 * Value labels inside those rows. Only Update writes them, after a successful load.
	 */
	private TextView teacherCategory;
	private TextView professorSubject;
	private TextView teacherSeniority;
	private TextView teachingSchool;
	private TextView classhourCost;
	private TextView provideTrial;
	private TextView teachingMethods;
	private TextView teacherAddress;
	/**
	 * Starts empty. getData replaces the reference wholesale on a successful load and leaves it
	 * unchanged on failure.
	 */
	private List<Subject> subject_list = new ArrayList<Subject>();
	/**
	 * Filled by getData for action GETTEACHEREXTENDINFO; the row handlers read it to hand the current values to each
	 * editor.
	 */
	TeacherExtendInfo teacherextendInfo;
	/**
	 * Null means the last getData call succeeded. getData clears it at the start of every call, so
	 * an earlier failure cannot hide a later success.
	 */
	String errorMess;
	/**
	 * Update makes this content container visible only after a successful load. A failed load
	 * leaves whatever visibility the layout gives it.
	 */
	ScrollView goneLI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacheringinfo);
		initHeader();
		
		// The views looked up here must exist before the load starts, because Update writes into
		// them.
		init();
		// Action GETTEACHEREXTENDINFO selects the teaching-info branch in both getData and Update; onActivityResult
		// issues the same request.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO).execute(1); // 获取授课信息

	}

	private void initHeader() {
		TextView header_title = (TextView) findViewById(R.id.head_view_title);
		header_title.setText("授课信息");
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(this);

	}

	private void init() {
		teacherCategoryLI = (LinearLayout) findViewById(R.id.teacher_category_LI); // 教师类型
		teacherCategoryLI.setOnClickListener(this);
		professorSubjectLI = (LinearLayout) findViewById(R.id.professor_subject_LI);// 授课科目
		professorSubjectLI.setOnClickListener(this);
		teacherSeniorityLI = (LinearLayout) findViewById(R.id.teacher_seniority_LI); // 教龄
		teacherSeniorityLI.setOnClickListener(this);
		teachingSchoolLI = (LinearLayout) findViewById(R.id.teaching_school_LI);// 曾任教学校
		teachingSchoolLI.setOnClickListener(this);
		classhourCostLI = (LinearLayout) findViewById(R.id.classhour_cost_LI); // 课时收费
		classhourCostLI.setOnClickListener(this);
		provideTrialLI = (LinearLayout) findViewById(R.id.provide_trial_LI); // 提供试听
		provideTrialLI.setOnClickListener(this);
		teachingMethodsLI = (LinearLayout) findViewById(R.id.teaching_methods_LI); // 授课方式
		teachingMethodsLI.setOnClickListener(this);
		teacherAddressLI = (LinearLayout) findViewById(R.id.teacher_address_LI);// 授课地址
		teacherAddressLI.setOnClickListener(this);

		teacherCategory = (TextView) findViewById(R.id.teacher_category); // 教师类型
		professorSubject = (TextView) findViewById(R.id.professor_subject); // 授课科目
		teacherSeniority = (TextView) findViewById(R.id.teacher_seniority); // 教龄
		teachingSchool = (TextView) findViewById(R.id.teaching_school); // 曾任教学校
		classhourCost = (TextView) findViewById(R.id.classhour_cost); // 课时收费
		provideTrial = (TextView) findViewById(R.id.provide_trial); // 提供试听
		teachingMethods = (TextView) findViewById(R.id.teaching_methods); // 授课方式
		teacherAddress = (TextView) findViewById(R.id.teacher_address); // 授课地址

		goneLI = (ScrollView) findViewById(R.id.goneLI); // 非空界面
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHEREXTENDINFO: // 授课信息
			// The returned object carries both the success flag and the data. On failure only its
			// description is kept, and subject_list and the rows keep their previous contents.
			teacherextendInfo = appContext.getTeacherExtendInfo();
			if (teacherextendInfo.isSuccess()) {
				subject_list = teacherextendInfo.getTeachingSubjectList();
			} else {
				errorMess = teacherextendInfo.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// An error skips every view update and only shows a toast, so the rows keep their previous
		// text.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHEREXTENDINFO: // 授课信息返回
				goneLI.setVisibility(View.VISIBLE);
				TeachingSubjectView(subject_list);
				teachingSchool.setText(teacherextendInfo.getTeachingOrg());
				teacherCategory.setText(teacherextendInfo.getTeacherTypeName());
				// A unit suffix is appended to whatever the getter returns. For example, a
				// teaching age of 5 shows as "5年", and a course price of 120 shows as "120元".
				teacherSeniority.setText(teacherextendInfo.getTeachingAge()
						+ "年");
				provideTrial.setText(teacherextendInfo.getTrialCourseName());
				teachingMethods.setText(teacherextendInfo.getTeachingTypeName());
				classhourCost.setText(teacherextendInfo.getCoursePrise() + "元");
				teacherAddress.setText(teacherextendInfo.getAddress());
				break;

			default:
				break;
			}
		} else
			ToastUtils.showToast(this, errorMess);
	}

	/**
	 * Joins each subject as stage name followed by subject name, separated by commas with no
	 * trailing comma. For example, entries (A, x) and (B, y) give "Ax,By", and an empty list sets
	 * the row to an empty string.
	 */
	private void TeachingSubjectView(List<Subject> subject_list) {
		String teacherSunject = "";
		for (int j = 0; j < subject_list.size(); j++) {
			Subject subjects = subject_list.get(j);
			teacherSunject += subjects.getStageName()
					+ subjects.getSubjectName();
			// Adds a comma only between entries. With three items, commas follow indexes 0 and 1
			// but not 2.
			if (j < subject_list.size() - 1)
				teacherSunject += ",";
		}
		professorSubject.setText(teacherSunject);
	}

	@Override
	public void onClick(View v) {
		// Each row case logs an analytics event through MobclickAgent and puts the current value
		// under the extra "info". It then starts the editor with REQUEST_INFO_EDIT and plays the
		// slide-left transition.
		switch (v.getId()) {
		case R.id.but_header_back: // 返回
			finishs();
			break;
		case R.id.teacher_category_LI: // 教师类型
			MobclickAgent.onEvent(this, "jiaoshileixing");// 友盟统计
			Intent teacher_category_LI = new Intent(this,
					TeacherCategoryActivity.class);
			teacher_category_LI.putExtra("info", teacherextendInfo.getTeacherType());
			startActivityForResult(teacher_category_LI,
					REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.professor_subject_LI: // 授课科目
			MobclickAgent.onEvent(this, "jiaoshoukemu");// 友盟统计
			Intent professor_subject_LI = new Intent(this,
					ProfessorSubjectActivity.class);
			// The subject editor and the address editor receive the whole teacherextendInfo object
			// rather than a single field.
			professor_subject_LI.putExtra("info", teacherextendInfo);
			startActivityForResult(professor_subject_LI,
					REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.teacher_seniority_LI: // 教龄
			MobclickAgent.onEvent(this, "jiaoling");// 友盟统计
			Intent teacher_seniority_LI = new Intent(this,
					TeacherSeniorityActivity.class);
			teacher_seniority_LI.putExtra("info", teacherextendInfo.getTeachingAge());
			startActivityForResult(teacher_seniority_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.teaching_school_LI: // 曾任教学校
			MobclickAgent.onEvent(this, "cengrenjiaoxuexiao");// 友盟统计
			Intent teaching_school_LI = new Intent(this,
					TeacherFormerOrganizationActivity.class);
			teaching_school_LI.putExtra("info", teacherextendInfo.getTeachingOrg());
			startActivityForResult(teaching_school_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.classhour_cost_LI: // 课时收费
			MobclickAgent.onEvent(this, "keshishoufei");// 友盟统计
			Intent classhour_cost_LI = new Intent(this,
					ClasshourCostActivity.class);
			classhour_cost_LI.putExtra("info", teacherextendInfo.getCoursePrise());
			// The price editor is the only one that gets a second extra, "info2", holding the
			// value from getOrgCoursePrise.
			classhour_cost_LI.putExtra("info2", teacherextendInfo.getOrgCoursePrise());
			startActivityForResult(classhour_cost_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.provide_trial_LI: // 提供试听
			MobclickAgent.onEvent(this, "tigongshijiang");// 友盟统计
			Intent provide_trial_LI = new Intent(this,
					ProvideTrialActivity.class);
			provide_trial_LI.putExtra("info", teacherextendInfo.getTrialCourse());
			startActivityForResult(provide_trial_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.teaching_methods_LI: // 授课方式
			MobclickAgent.onEvent(this, "shoukefangshi");// 友盟统计
			Intent teaching_methods_LI = new Intent(this,
					TeachingMethodsActivity.class);
			teaching_methods_LI.putExtra("info", teacherextendInfo.getTeachingType());
			startActivityForResult(teaching_methods_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.teacher_address_LI: // 授课地址
			MobclickAgent.onEvent(this, "dizhi");// 友盟统计
			Intent teacher_address_LI = new Intent(this,
					ModifyAddressActivity.class);
			teacher_address_LI.putExtra("info", teacherextendInfo);
			startActivityForResult(teacher_address_LI, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, and any result code other than RESULT_OK (such as a cancelled
		// editor), leave the screen unchanged.
		switch (requestCode) {
		case REQUEST_INFO_EDIT:
			if (RESULT_OK == resultCode) {
				new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO).execute(1); // 获取授课信息
			}
			break;
		}
	}

}
