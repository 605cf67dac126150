/*
 * Shows a teacher's public profile for the id in the "teacherId" extra. onCreate binds the views
 * and starts an AsyncLoad with GETTEACHERINFO. getData fetches the profile and keeps it in info on
 * success, or puts the server's desc in errorMess. Update then either fills the views through
 * showInfo or shows that message as a toast. The four rows below the profile open the
 * certification, evaluation, case and experience pages, always passing the teacher id where the
 * target takes one. Counts from info are added only once it has loaded. The distance row appears
 * only when the caller passed a distance.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.util.TeacherInfoMO;
import com.elbevia.t_base.util.TeachingSubject;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;

import java.util.List;

/**
 * 老师详情（学生看到的老师主页）：基本资料、授课科目、教育理念，
 * 以及认证、评价、成功案例、教学经历的入口
 */
public class TeacherInfoActivity extends BaseActivity implements View.OnClickListener,
		AsyncLoad.TaskListener {

	private String teacherId;
	/**
	 * Shown as received, with no unit added and no formatting.
	 */
	private String distance;// 地图页传入的距离
	/**
	 * Set by getData and read by Update: null means the fetch succeeded.
	 */
	private String errorMess;
	/** 加载成功前为null */
	private TeacherInfoMO info;

	private ImageView teacher_info_avatar;
	private TextView teacher_info_name;
	private LinearLayout teacher_info_stars;
	private TextView teacher_info_score;
	private TextView teacher_info_price;
	private TextView teacher_info_age;
	private TextView teacher_info_distance;
	private TextView teacher_info_subjects;
	private TextView teacher_info_signature;
	private TextView teacher_info_authentication_num;
	private TextView teacher_info_evaluation_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_info);
		teacherId = getIntent().getStringExtra("teacherId");
		distance = getIntent().getStringExtra("distance");
		initHeader();
		init();
		// Started after init so that every view showInfo writes to has already been looked up.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHERINFO, 0, true).execute(1);
	}

	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("老师详情");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
	}

	private void init() {
		teacher_info_avatar = (ImageView) findViewById(R.id.teacher_info_avatar);
		teacher_info_name = (TextView) findViewById(R.id.teacher_info_name);
		teacher_info_stars = (LinearLayout) findViewById(R.id.teacher_info_stars);
		teacher_info_score = (TextView) findViewById(R.id.teacher_info_score);
		teacher_info_price = (TextView) findViewById(R.id.teacher_info_price);
		teacher_info_age = (TextView) findViewById(R.id.teacher_info_age);
		teacher_info_distance = (TextView) findViewById(R.id.teacher_info_distance);
		teacher_info_subjects = (TextView) findViewById(R.id.teacher_info_subjects);
		teacher_info_signature = (TextView) findViewById(R.id.teacher_info_signature);
		teacher_info_authentication_num = (TextView) findViewById(R.id.teacher_info_authentication_num);
		teacher_info_evaluation_num = (TextView) findViewById(R.id.teacher_info_evaluation_num);

		RelativeLayout authenticationRl = (RelativeLayout) findViewById(R.id.teacher_info_authentication_rl);
		authenticationRl.setOnClickListener(this);
		RelativeLayout evaluationRl = (RelativeLayout) findViewById(R.id.teacher_info_evaluation_rl);
		evaluationRl.setOnClickListener(this);
		RelativeLayout caseRl = (RelativeLayout) findViewById(R.id.teacher_info_case_rl);
		caseRl.setOnClickListener(this);
		RelativeLayout experienceRl = (RelativeLayout) findViewById(R.id.teacher_info_experience_rl);
		experienceRl.setOnClickListener(this);

		// 只有从地图进来才有距离
		if (StringUtils.isEmpty(distance)) {
			teacher_info_distance.setVisibility(View.GONE);
		} else {
			teacher_info_distance.setVisibility(View.VISIBLE);
			teacher_info_distance.setText("距离：" + distance);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHERINFO:
			TeacherInfoMO model = appContext.getTeacherInfoMo(teacherId);
			// info is assigned only on success, so after a failed load it stays null and the click
			// handlers skip the extras that come from it.
			if (model.isSuccess()) {
				info = model;
			} else {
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
			case AsyncCfg.GETTEACHERINFO:
				showInfo();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * 显示老师资料
	 */
	private void showInfo() {
		teacher_info_name.setText(info.getName());
		teacher_info_score.setText(info.getCommentTotalScore());
		// Clears the star container first, so an earlier call's star views are dropped before
		// drawing stars for the current score.
		teacher_info_stars.removeAllViews();
		ViewUtils.StarsView(this, info.getCommentTotalScore(), teacher_info_stars, 1);
		// Price is shown as received with the per-lesson unit appended, for example 120 becomes
		// "120元/课时".
		teacher_info_price.setText(info.getCoursePrise() + "元/课时");
		teacher_info_age.setText("教龄：" + info.getTeachingAge() + "年");
		teacher_info_subjects.setText(subjectsText(info.getTeachingSubjects()));
		teacher_info_signature.setText(info.getSignature());
		teacher_info_authentication_num.setText("已完成" + authenticationNum() + "项认证");
		// The same expression is passed as countNum when the evaluation list is opened, so the
		// header count and the list page agree.
		teacher_info_evaluation_num.setText("评价(" + (info.getEffectEval() + info.getSysEval()) + ")");
		// 头像存的是上传后返回的文件名，和其它页面一样加上IMG_HOST；没有时用默认头像
		if (StringUtils.isEmpty(info.getAvatar())) {
			teacher_info_avatar.setImageResource(R.drawable.avatar);
		} else {
			// Requests an 80dp square, converted to pixels for the current screen density.
			bmpManager.loadBitmap(URLs.IMG_HOST + info.getAvatar(), teacher_info_avatar,
					FileUtils.dip2px(this, 80), FileUtils.dip2px(this, 80), true);
		}
	}

	/**
	 * 学段加科目，以空格分开，如"初中数学   高中物理"
	 */
	private String subjectsText(List<TeachingSubject> subject_list) {
		// A separator goes only between items, never after the last one. A null or empty list
		// yields an empty string, which clears the subject text.
		StringBuilder sb = new StringBuilder();
		if (subject_list != null) {
			for (int i = 0; i < subject_list.size(); i++) {
				TeachingSubject subject = subject_list.get(i);
				sb.append(subject.getStageName()).append(subject.getSubjectName());
				if (i < subject_list.size() - 1) {
					sb.append("   ");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Counts how many of the four certification flags are true, so the result is 0 to 4. With
	 * real-name and degree certification only, it returns 2 and the row reads "已完成2项认证".
	 */
	private int authenticationNum() {
		int num = 0;
		if (info.isRealNameAuthentication())
			num++;
		if (info.isTeacherAuthentication())
			num++;
		if (info.isAcademicDegreeAuthentication())
			num++;
		if (info.isPrsAuthentication())
			num++;
		return num;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.teacher_info_authentication_rl:// 认证说明
			Intent authentication = new Intent(this, AuthenticationInfoActivity.class);
			// Before the load finishes, or after it fails, the certification page opens without
			// these extras.
			if (info != null) {
				authentication.putExtra("realNameAuthentication", info.isRealNameAuthentication());
				authentication.putExtra("teacherAuthentication", info.isTeacherAuthentication());
				authentication.putExtra("academicDegreeAuthentication",
						info.isAcademicDegreeAuthentication());
				authentication.putExtra("prsAuthentication", info.isPrsAuthentication());
			}
			startActivitys(authentication);
			break;
		case R.id.teacher_info_evaluation_rl:// 评价
			Intent evaluation = new Intent(this, EvaluationListActivity.class);
			evaluation.putExtra("teacherId", teacherId);
			if (info != null) {
				// countNum is the combined figure, defultNum the system part and validNum the
				// effective part. All three are omitted while info is null.
				evaluation.putExtra("countNum", info.getEffectEval() + info.getSysEval());
				evaluation.putExtra("defultNum", info.getSysEval());
				evaluation.putExtra("validNum", info.getEffectEval());
			}
			startActivitys(evaluation);
			break;
		case R.id.teacher_info_case_rl:// 成功案例
			Intent teachingCase = new Intent(this, TeachingCaseListActivity.class);
			// The case and experience pages need only the id, so they open the same way whether or
			// not the profile has loaded.
			teachingCase.putExtra("teacherId", teacherId);
			startActivitys(teachingCase);
			break;
		case R.id.teacher_info_experience_rl:// 教学经历
			Intent experience = new Intent(this, TeachingExperienceListActivity.class);
			experience.putExtra("teacherId", teacherId);
			startActivitys(experience);
			break;
		default:
			break;
		}
	}
}
