/*
 * Lets the teacher pick one or more teaching modes with three check boxes and saves the choice as
 * a comma-separated code string. onCreate reads the current codes from the "info" extra, and init
 * ticks a box for each digit the string contains. The save button starts an AsyncLoad whose
 * getData checks that at least one box is ticked, builds the codes with getSchoolMode and sends
 * them. Update then closes the screen with RESULT_OK or shows errorMess.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 
 * 授课方式
 */
public class TeachingMethodsActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {	
    CheckBox teacherDoorBtn,studentDoorBtn,publicPlaceBtn;
    String info;
    String errorMess;
	
	@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.teachingmethods);
				Intent intent=getIntent();
				info=intent.getStringExtra("info");
				initHeader();
				init();
				}
			
			
	private void initHeader() {
		TextView head_view_title=(TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("授课方式");
		ImageView but_header_back=(ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(this);
		Button header_right_btn=(Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
		
	}
	
	private void init() {
		teacherDoorBtn=(CheckBox) findViewById(R.id.teacher_door_btn);
		studentDoorBtn=(CheckBox) findViewById(R.id.student_door_btn);
		publicPlaceBtn=(CheckBox) findViewById(R.id.public_place_btn);
		// Each box is matched by its digit: "1,3" ticks the teacher-door and public-place boxes,
		// and an empty or missing info leaves all three clear.
		if(StringUtils.isEmpty(info) || info.indexOf("1")<0){
			teacherDoorBtn.setChecked(false);
		}else{
			teacherDoorBtn.setChecked(true);
		}
		if(StringUtils.isEmpty(info) || info.indexOf("2")<0){
			studentDoorBtn.setChecked(false);
		}else{
			studentDoorBtn.setChecked(true);
		}
		if(StringUtils.isEmpty(info) || info.indexOf("3")<0){
			publicPlaceBtn.setChecked(false);
		}else{
			publicPlaceBtn.setChecked(true);
		}
		
	}
	
			
			
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.EDITTEACHEREXTENDINFO:
			 Boolean teacher_door=teacherDoorBtn.isChecked() ;
			 Boolean student_door=studentDoorBtn.isChecked() ;
			 Boolean public_place=publicPlaceBtn.isChecked() ;
			 // With no box ticked, no request is made and Update shows the prompt.
			 if(teacher_door==false && student_door==false && public_place==false){
				 errorMess = "请选择授课方式";
			 }else{
				 
				String teaching_mode =  getSchoolMode(teacher_door, student_door, public_place);
				NoDataModel result=appContext.editTeacherExtendInfo("3", teaching_mode);
				 // Success leaves errorMess null, which Update treats as a completed save.
				 if(result.isSuccess()){
				 }else{
				 errorMess = result.getDesc();
				 }
			 }
			break;
			
		default:
			break;
		}
	}
	@Override
	public void Update(final int action, final int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.EDITTEACHEREXTENDINFO:
				// RESULT_OK is set only after a successful save; the back button finishes without
				// setting a result.
				setResult(RESULT_OK);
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
				new AsyncLoad(this, this, AsyncCfg.EDITTEACHEREXTENDINFO).execute(1);
				break;
			default:
				break;
			}
		}

		/**
		 * 根据选中的授课方式拼接方式编号
		 * 
		 * @return 以逗号分隔的编号，如 "1,3"
		 */
		private String getSchoolMode(Boolean teacher_door,Boolean student_door,Boolean public_place) {
			// The seven conditions exclude each other, so at most one assignment runs and the
			// codes are always in ascending order. All three false leaves the empty string, a case
			// getData never passes in.
			String teach_mode="";
			if (teacher_door && student_door==false && public_place==false) {
				teach_mode="1";
			}
			if (teacher_door==false && student_door && public_place==false) {
				teach_mode="2";
			}
			if (teacher_door==false && student_door==false && public_place) {
				teach_mode="3";
			}
			if (teacher_door && student_door && public_place==false) {
				teach_mode="1,2";
			}
			if (teacher_door==false && student_door && public_place) {
				teach_mode="2,3";
			}
			if (teacher_door && student_door==false && public_place) {
				teach_mode="1,3";
			}
			if (teacher_door && student_door && public_place) {
				teach_mode="1,2,3";
			}
			return teach_mode;
		}
	
}
