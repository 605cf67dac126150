/*
 * Lets the teacher add a teaching experience, or edit one passed in as "info", with school,
 * description and start and end dates. Date taps post a message to dateandtimeHandler, which calls
 * showDialog. onPrepareDialog resets each picker to the stored date, and the chosen date is
 * written to its label as yyyy-MM-dd. Save checks the fields, then starts an AsyncLoad whose
 * getData calls appContext's update or create and sets IS_RESULT_OK to -1 on success; Update then
 * closes the screen. The back key, the back button and a successful save all return RESULT_OK only
 * after a save went through.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.TeachingExperience;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//添加/修改 教学经历页面
public class IntroductionExperienceActivity extends BaseActivity implements View.OnClickListener,AsyncLoad.TaskListener{
	
	private EditText experienceTechingschool;  //任教学校
	private EditText experienceDescription;  //描述
	private LinearLayout experienceStarttimeLI;  //选择开始时间
	private LinearLayout experienceEndtimeLI;  //选择结束时间
	private TextView start_time_text;  //开始时间显示text
	private TextView end_time_text;  //结束时间显示
	
	private TeachingExperience info;  //编辑时传入的经历数据
	private String school;
	private String details;
	private String starttime;
	private String endtime;
	private String teacherId;
	/**
	 * -7 means nothing has been saved yet. getData sets -1 after a successful update or create,
	 * and each exit sets RESULT_OK only in that case.
	 */
	private int IS_RESULT_OK = -7;  //判断是否更新
	
	/**
	 * Dialog ids 1 and 3 and message codes 0 and 2 are separate sets; the handler maps message 0
	 * to dialog 1 and message 2 to dialog 3.
	 */
	private static final int START_DATE_DIALOG_ID = 1;
	private static final int END_DATE_DIALOG_ID = 3;
	/**
	 * Held as DatePicker values with the month counted from 0; they seed the pickers and build the
	 * labels.
	 */
	private int start_year, end_year;
	private int start_month, end_month;
	private int start_day, end_day;
	private static final int SHOW_START_DATA = 0;
	private static final int SHOW_END_DATA = 2;
	
	@SuppressLint("HandlerLeak")
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_START_DATA:
				showDialog(START_DATE_DIALOG_ID);
				break;
			case SHOW_END_DATA:
				showDialog(END_DATE_DIALOG_ID);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introductionexperience);
		
		// Both dates start at today, so each picker first opens on the current date.
		final Calendar c = Calendar.getInstance();
		start_year = c.get(Calendar.YEAR);
		start_month = c.get(Calendar.MONTH);
		start_day = c.get(Calendar.DAY_OF_MONTH);
		
		end_year = c.get(Calendar.YEAR);
		end_month = c.get(Calendar.MONTH);
		end_day = c.get(Calendar.DAY_OF_MONTH);

		// Passing an experience means edit mode. This changes the title, and saving then uses
		// action UPDATETEACHEREXPERIENCE instead of CREATETEACHEREXPERIENCE.
		if(getIntent().getSerializableExtra("info")!=null)
			info = (TeachingExperience) getIntent().getSerializableExtra("info");
		// The launching intent must carry extras. teacherId is only sent by the create request,
		// while an update takes the teacher id from info.
		teacherId = getIntent().getExtras().getString("teacherId");

		initHeader();
		init();
	}

	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(com.elbevia.teacher.R.id.head_view_title);  //设置标题
		headViewTitle.setText("添加教学经历");
		if(info!=null){
			headViewTitle.setText("修改教学经历");
		}
		
		ImageView butHeaderBack = (ImageView) findViewById(com.elbevia.teacher.R.id.but_header_back);  //返回
		butHeaderBack.setOnClickListener(this);
		
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);  
		header_right_btn.setOnClickListener(this);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
	}

	private void init(){
		experienceStarttimeLI = (LinearLayout) findViewById(R.id.experience_starttime_LI);
		experienceStarttimeLI.setOnClickListener(this);
		experienceEndtimeLI = (LinearLayout) findViewById(R.id.experience_endtime_LI);
		experienceEndtimeLI.setOnClickListener(this);
		
		experienceTechingschool = (EditText) findViewById(R.id.experience_techingschool);
		experienceDescription = (EditText) findViewById(R.id.experience_description);
		
		start_time_text = (TextView) findViewById(R.id.start_time_text);
		end_time_text = (TextView) findViewById(R.id.end_time_text);
		//添加输入内容控制
		experienceTechingschool.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before the latest change, so an over-long edit can be
			// undone.
			String se="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each character in the regex range counts as two by becoming "**", so the limit
				// of 10 allows 5 such characters or 10 others. Four of them plus "ab" count as 10
				// and pass; six of them count as 12 and the old text comes back.
				if (new String(s.toString()).replaceAll("[\u4e00-\u9fa5]", "**")
						.length() > 10) {
					// setText fires this watcher again with the restored text, which is within the
					// limit, so it does not loop.
					experienceTechingschool.setText(se);
					ToastUtils.showToast(IntroductionExperienceActivity.this,"最多只能输入5个中文,10个字符");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		experienceDescription.addTextChangedListener(new TextWatcher() {
			String se="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same counting as the school field, with a limit of 1024, so up to 512
				// double-counted characters.
				if (new String(s.toString()).replaceAll("[\u4e00-\u9fa5]", "**")
						.length() > 1024) {
					experienceDescription.setText(se);
					ToastUtils.showToast(IntroductionExperienceActivity.this,"最多只能输入512个中文,1024个字符");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//如果界面有传进来数据，那么界面就是为了编辑
        if(info!=null){
			// Stored dates go through StringUtils.TimeProcessTODAY before display, and checkTime
			// later parses these labels as yyyy-MM-dd.
			start_time_text.setText(StringUtils
					.TimeProcessTODAY(info.getStartDate()));
			end_time_text.setText(StringUtils.TimeProcessTODAY(info.getEndDate()));
			experienceTechingschool.setText(info.getSchoolName());
			experienceDescription.setText(info.getDescription());
		}
		
	}
	
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			start_year = year;
			start_month = monthOfYear;
			start_day = dayOfMonth;
			// Redraws only the start label; the end date and its label are left unchanged.
			updateDateDisplay(START_DATE_DIALOG_ID);
		}
	};

	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			end_year = year;
			end_month = monthOfYear;
			end_day = dayOfMonth;
			updateDateDisplay(END_DATE_DIALOG_ID);
		}
	};
	
	/**
	 * Returns true when the start date is after the end date, which blocks the save; equal dates
	 * pass. Both labels must be in the yyyy-MM-dd form that updateDateDisplay writes. A label that
	 * fails to parse leaves its calendar at the current time.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean checkTime(){
		boolean returnResult=false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(start_time_text.getText().toString()));// 开始时间与结束时间判断
			c2.setTime(df.parse(end_time_text.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int result = c1.compareTo(c2);
		if(result > 0){
			returnResult=true;
		}
		return	returnResult;
	}

	@Override
	public void onBackPressed(){
		// Ends through finishs like the header back button, with the same RESULT_OK rule.
		if(IS_RESULT_OK==-1){
			setResult(RESULT_OK);
		}
		finishs();
	}
	
	@Override
	public void Update(int action, int whatReflush) {
		// errorMess is reset at the start of getData, so null means the save request just made
		// succeeded.
		if(errorMess == null){
			switch(action){
			case AsyncCfg.UPDATETEACHEREXPERIENCE:
				if(IS_RESULT_OK==-1)
					setResult(RESULT_OK);
				finishs();
				break;
			case AsyncCfg.CREATETEACHEREXPERIENCE:
				if(IS_RESULT_OK==-1)
					setResult(RESULT_OK);				
				finishs();
				break;
			default:
				break;
			}
		}else{
			ToastUtils.showToast(IntroductionExperienceActivity.this, errorMess);
		}
	}

	@Override
	public void getData(int action, int whatReflush) {
		errorMess=null;
		switch(action){
		case AsyncCfg.UPDATETEACHEREXPERIENCE:
			// The update sends the experience's own id and teacher id. This branch runs only when
			// "info" was passed, so info is set.
			NoDataModel editInfo=appContext.updateTeacherExperience((info==null?"0":info.getId()),
					info.getTeacherId(), starttime, endtime, school, details);
			if(editInfo.isSuccess())
				IS_RESULT_OK=-1;
			else
				errorMess=editInfo.getDesc();
			break;
		case AsyncCfg.CREATETEACHEREXPERIENCE:
			// Create uses the teacherId extra read in onCreate.
			NoDataModel createInfo=appContext.createTeacherExperience(teacherId, starttime, endtime,
					school, details);
			if(createInfo.isSuccess())
				IS_RESULT_OK=-1;
			else
				errorMess=createInfo.getDesc();
			break;
		default:break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_header_back:
			if (IS_RESULT_OK == -1) 
				setResult(RESULT_OK);
			finishs();
			break;
		case R.id.header_right_btn:
			school = experienceTechingschool.getText().toString();
			details = experienceDescription.getText().toString();
			starttime = start_time_text.getText().toString();
			endtime = end_time_text.getText().toString();
			// The checks run in order and only the first failure is shown. A label still holding
			// the prompt text counts the same as an empty one, so a date must be picked.
			if(StringUtils.isEmpty(starttime)||starttime.equals("请选择时间"))
				ToastUtils.showToast(IntroductionExperienceActivity.this, "请选择开始时间");
			else if(StringUtils.isEmpty(endtime)||endtime.equals("请选择时间"))
				ToastUtils.showToast(IntroductionExperienceActivity.this, "请选择结束时间");
			else if(checkTime()){
				ToastUtils.showToast(IntroductionExperienceActivity.this, "结束时间不能小于开始时间");
			}else if(school.equals("")){
					ToastUtils.showToast(IntroductionExperienceActivity.this, "请填写任教学校");
			}else if(details.equals("")){
				ToastUtils.showToast(IntroductionExperienceActivity.this, "请填写描述");				
			}else if((getIntent().getSerializableExtra("info"))!=null){
					// Chooses update when the launching intent carried "info", the same test
					// onCreate used to fill info.
					new AsyncLoad(IntroductionExperienceActivity.this,
							IntroductionExperienceActivity.this,AsyncCfg.UPDATETEACHEREXPERIENCE).execute(1);
			}else{
					new AsyncLoad(IntroductionExperienceActivity.this,
							IntroductionExperienceActivity.this,AsyncCfg.CREATETEACHEREXPERIENCE).execute(1);
			}
			
			break;
		case R.id.experience_starttime_LI:  //开始时间选择
			Message startMsg = new Message();
			startMsg.what = SHOW_START_DATA;
			dateandtimeHandler.sendMessage(startMsg);
			break;
		case R.id.experience_endtime_LI:  //结束时间选择
			Message endMsg = new Message();
			endMsg.what = SHOW_END_DATA;
			dateandtimeHandler.sendMessage(endMsg);
			break;
		default:
			break;
		}
		
	}
	
	//对话选择框
	@Override
	protected Dialog onCreateDialog(int id) {
		// The managed dialog mechanism calls this once per id; later showings reuse that dialog
		// after onPrepareDialog.
		Dialog dialog = null;
		switch (id) {
		case START_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mStartDateSetListener,
					start_year, start_month, start_day);
			break;
		case END_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mEndDateSetListener, end_year,
					end_month, end_day);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every showing, so a reused picker reopens on the last chosen date rather
		// than the one it was built with.
		switch (id) {
		case START_DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(start_year, start_month,
					start_day);
			break;
		case END_DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(end_year, end_month, end_day);
			break;
		default:
			break;
		}
	}

	private void updateDateDisplay(int field) {
		if (field == START_DATE_DIALOG_ID) {
			// The month index is 0-based and both parts are zero-padded: month index 2 and day 5
			// become "-03-05", giving the yyyy-MM-dd form that checkTime parses.
			start_time_text.setText(new StringBuilder().append(start_year)
					.append("-")
					// Month is 0 based so add 1
					.append((start_month + 1) < 10 ? ("0" + (start_month + 1))
							: (start_month + 1)).append("-")
					.append((start_day < 10) ? ("0" + start_day) : (start_day)));
	
		} else if (field == END_DATE_DIALOG_ID) {
			end_time_text.setText(new StringBuilder().append(end_year)
					.append("-")
					// Month is 0 based so add 1
					.append((end_month + 1) < 10 ? ("0" + (end_month + 1))
							: (end_month + 1)).append("-")
					.append((end_day < 10) ? ("0" + end_day) : (end_day)));
		
		}
	}

}
