/*
 * Shows the teacher profile sections as rows and opens an editor for each one. The rows become
 * visible only once the extended info has loaded. The signature and service editors are started
 * for a result under REQUEST_INFO_EDIT, and a RESULT_OK from either one reloads the info. The
 * other rows open their screens through startActivitys with no result, so their edits trigger no
 * reload here. getData leaves the loaded info or an error in fields that Update reads.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.TeacherExtendInfo;

/**
 * Teacher profile overview. It loads the extended info (action GETTEACHEREXTENDINFO) and opens the editor for each
 * section.
 */
public class TeacherIntroductionActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {
	/**
	 * Shared by the signature and service editors, so onActivityResult cannot tell which one
	 * returned and reloads for either.
	 */
	private static final int REQUEST_INFO_EDIT = 0;// 个性签名、个人服务等编辑界面请求码
	RelativeLayout introductionSignRl; // 个性签名
	RelativeLayout introductionExperienceRl; // 教学经历
	RelativeLayout introductionCharacteristicRl; // 教学特色
	RelativeLayout introductionEvaluationRl; // 自我评价
	RelativeLayout introductionCaseRl; // 指导案列
	RelativeLayout introductionServiceRl; // 个人服务
	RelativeLayout introductionPhotoRl;// 教学相册
	TextView introductionExamineState;// 认证状态
	/**
	 * Made visible only after action GETTEACHEREXTENDINFO succeeds.
	 */
	LinearLayout goneLI;// 数据加载后显示
	String errorMess;
	/**
	 * Written by getData on each load; its signature, personal service and teaching type are
	 * handed to the editors.
	 */
	TeacherExtendInfo teacherextendInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherintroduction);
		initHeader();
		init();
		// The rows stay hidden in goneLI until action GETTEACHEREXTENDINFO returns and sets
		// teacherextendInfo, which the signature and service rows read.
		new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO)
				.execute(1);
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("教师简介");

		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
	}

	private void init() {
		introductionExamineState = (TextView) findViewById(R.id.introduction_examine_state);

		introductionSignRl = (RelativeLayout) findViewById(R.id.introduction_sign_rl);
		introductionSignRl.setOnClickListener(this);

		introductionExperienceRl = (RelativeLayout) findViewById(R.id.introduction_experience_rl);
		introductionExperienceRl.setOnClickListener(this);

		introductionCharacteristicRl = (RelativeLayout) findViewById(R.id.introduction_characteristic_rl);
		introductionCharacteristicRl.setOnClickListener(this);

		introductionEvaluationRl = (RelativeLayout) findViewById(R.id.introduction_evaluation_rl);
		introductionEvaluationRl.setOnClickListener(this);

		introductionCaseRl = (RelativeLayout) findViewById(R.id.introduction_case_rl);
		introductionCaseRl.setOnClickListener(this);

		introductionServiceRl = (RelativeLayout) findViewById(R.id.introduction_service_rl);
		introductionServiceRl.setOnClickListener(this);

		introductionPhotoRl = (RelativeLayout) findViewById(R.id.introduction_photo_rl);
		introductionPhotoRl.setOnClickListener(this);

		goneLI = (LinearLayout) findViewById(R.id.goneLI);

	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that a failure from an earlier load does not carry over to this one.
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHEREXTENDINFO:
			teacherextendInfo = appContext.getTeacherExtendInfo();
			if (!teacherextendInfo.isSuccess()) {
				errorMess = teacherextendInfo.getDesc();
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
			case AsyncCfg.GETTEACHEREXTENDINFO:
				// On failure goneLI keeps its current visibility: hidden after a failed first
				// load, still shown after a failed reload.
				goneLI.setVisibility(View.VISIBLE);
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
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.introduction_sign_rl:
			Intent sign_rl = new Intent(this, TeacherIntroductInfoActivity.class);
			// Type 0 makes TeacherIntroductInfoActivity edit the signature, under its
			// 100-character limit.
			sign_rl.putExtra("type", 0);
			sign_rl.putExtra("info", teacherextendInfo.getSignature());
			startActivityForResult(sign_rl, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.introduction_experience_rl:
			Intent introduction_experience_rl = new Intent(this,
					IntroductionExperienceListActivity.class);
			startActivitys(introduction_experience_rl);
			break;
		case R.id.introduction_characteristic_rl:
			Intent characteristic_rl = new Intent(this,
					TeachingFeatureListActivity.class);
			startActivitys(characteristic_rl);
			break;
		case R.id.introduction_evaluation_rl:
			Intent evaluation_rl = new Intent(this,TeachingSelfCommentListActivity.class);
			startActivitys(evaluation_rl);
			break;
		case R.id.introduction_case_rl:
			Intent introduction_case_rl = new Intent(this,
					IntroductionCaseListActivity.class);
			startActivitys(introduction_case_rl);
			break;
		case R.id.introduction_service_rl:
			Intent service_rl = new Intent(this, TeacherServicesActivity.class);
			// The service editor gets the current personal service and teaching type under the
			// info and schoolmode keys.
			service_rl.putExtra("info", teacherextendInfo.getTeachingPersonalService());
			service_rl.putExtra("schoolmode", teacherextendInfo.getTeachingType());
			startActivityForResult(service_rl, REQUEST_INFO_EDIT);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.introduction_photo_rl:
			Intent photo_rl = new Intent(this,
					TeacherPhotoShowActivity.class);
			startActivitys(photo_rl);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_INFO_EDIT:
			// Only a successful save reloads; backing out of an editor leaves the shown info as it
			// was.
			if (resultCode == RESULT_OK) {
				new AsyncLoad(this, this, AsyncCfg.GETTEACHEREXTENDINFO)
						.execute(1);
			}
			break;
		default:
			break;
		}
	}
}
