/*
 * Edits one teaching-feature text entry and saves it to the server, either as a new entry or as an
 * update of an existing one, depending on the "type" extra. onCreate reads the type and, for "1"
 * and "2", the TeachingFeature passed as "info", then builds the header and the editor.
 * mTextWatcher keeps text_lenght, a weighted length, and the counter label in step with the text.
 * CheckCase reads that length before the save button starts an AsyncLoad. getData sends the
 * request and records IS_RESULT_OK or errorMess, which Update then reads to either finish with a
 * result or show a toast.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeachingFeature;

/**
 * 添加教学特色
 */
public class TeachingFeatureActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {

	EditText teachingfeature;
	String content;
	String subject_name, school, grade, name, student_status, type;
	/**
	 * Holds -4 until a save succeeds, when getData sets it to -1, the value of RESULT_OK, which
	 * Update and the back button pass to setResult.
	 */
	int IS_RESULT_OK = -4;
	String errorMess;
	TextView text;
	/**
	 * Weighted length of the text, where each character in the CJK range counts as 2 and any other
	 * character as 1; mTextWatcher keeps it current.
	 */
	private int text_lenght;
	/**
	 * Limit on the weighted length, so 160 allows 80 Chinese characters or 160 other characters.
	 */
	private int num = 160;
	RelativeLayout lecture_guide;
	String counselingbeforefraction, counselingafterfraction;

	TeachingFeature teachingFeature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachingfeature);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		
		if (type.equals("1")) {
			teachingFeature = (TeachingFeature) intent.getSerializableExtra("info");
		}else if (type.equals("2")) {
			teachingFeature = (TeachingFeature) intent.getSerializableExtra("info");
		}
		initHeader();
		init();
		// For type "2" the guide overlay is shown only while the stored feature-first flag is
		// still null; storing "1" afterwards hides it on later visits.
		if (type.equals("2")) {
			if (appContext.getisFeatureFrist() != null) {
				lecture_guide.setVisibility(View.GONE);
			} else {
				lecture_guide.setVisibility(View.VISIBLE);
			}
			appContext.setisFeatureFrist("1");
		}
		
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("添加教学特色");
		// A passed-in feature, which types "1" and "2" both supply, switches the title to the edit
		// wording.
		if(teachingFeature!=null){
			head_view_title.setText("修改教学特色");
		}
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(this);
		header_right_btn.setText("保存");
	}

	private void init() {
		teachingfeature = (EditText) findViewById(R.id.teachingfeature);
		teachingfeature.addTextChangedListener(mTextWatcher);
		teachingfeature.setSelection(teachingfeature.length());
		text = (TextView) findViewById(R.id.text);
		// Runs with text_lenght still 0, so the counter starts at 80; the text view must be found
		// before this call and before the setText below, because the watcher writes to it.
		setLeftCount();
		lecture_guide = (RelativeLayout) findViewById(R.id.lecture_guide);
		lecture_guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lecture_guide.setVisibility(View.GONE);
			}
		});
		// Setting the stored content fires mTextWatcher, which recounts the weighted length and
		// refreshes the counter.
		if(teachingFeature!=null){
			teachingfeature.setText(teachingFeature.getContent());
		}
	}

	/**
	 * 设置剩余字数
	 */
	private void setLeftCount() {
		// Shows the remaining allowance in Chinese characters by halving the weighted remainder
		// and rounding away from zero: a length of 7 leaves 153, shown as 77; a length of 165
		// leaves -5, shown as -3.
		int mLeftCount = 160 - text_lenght;
		if (mLeftCount > 0) {
			text.setText(((int) Math.ceil(mLeftCount / 2.0f)) + "");
		} else {
			text.setText(((int) Math.floor(mLeftCount / 2.0f)) + "");
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// errorMess is null here only when getData's request succeeded, so both save actions set
		// the OK result and close the screen.
		if (errorMess == null) {
			switch (action) {
			
			case AsyncCfg.UPDATETEACHINGFEATURE:
				if(IS_RESULT_OK==-1){
					setResult(-1);
				}
				finishs();
				break;
			case AsyncCfg.ADDTEACHINGFEATURE:
				if(IS_RESULT_OK==-1){
					setResult(-1);
				}
				finishs();
				break;

			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		
		case AsyncCfg.UPDATETEACHINGFEATURE:
			//更新教学特色接口
			NoDataModel noDataResult4UpdateTeachingFeature=appContext.upDateTeachingFeature(appContext.getUserId_2(), teachingFeature==null ? "0" :teachingFeature.getId(), content);
			if (noDataResult4UpdateTeachingFeature.isSuccess()) {
				IS_RESULT_OK=-1;
			}else {
				errorMess=noDataResult4UpdateTeachingFeature.getDesc();
			}
			
			break;
		case AsyncCfg.ADDTEACHINGFEATURE:
			//添加教学特色接口
			NoDataModel noDataResult=appContext.addTeachingFeature(appContext.getUserId_2(), content);
			if (noDataResult.isSuccess()) {
				IS_RESULT_OK=-1;
			}else {
				errorMess=noDataResult.getDesc();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			// Reports RESULT_OK to the caller when an earlier save succeeded, so the calling list
			// screen can reload.
			if(IS_RESULT_OK==-1){
				setResult(-1);
			}
			finishs();
			break;
		case R.id.header_right_btn:
			if (CheckCase()) {
				// Only type "1" updates (UPDATETEACHINGFEATURE). Types "2" and "0" both add (ADDTEACHINGFEATURE), so the id-"0"
				// placeholder passed as type "2" is saved as a new feature.
				if (type.equals("1")) {
				new AsyncLoad(this, this, AsyncCfg.UPDATETEACHINGFEATURE).execute(1);
				}else if(type.equals("2")){
					new AsyncLoad(this, this, AsyncCfg.ADDTEACHINGFEATURE,0,false).execute(1);
				}else {
					new AsyncLoad(this, this, AsyncCfg.ADDTEACHINGFEATURE,0,false).execute(1);
				}
			}
			break;

		default:
			break;
		}
	}

	/***************
	 * 验证用户输入是否正确
	 * 
	 * @return
	 */
	private boolean CheckCase() {
		boolean chack = false;
		// content is stored in the field because getData sends it in the save request.
		content = teachingfeature.getText().toString();
		if (content.equals("")) {
			ToastUtils.showToast(this, "教学特色不能为空");
		}else if(text_lenght > num){
			ToastUtils.showToast(this, "不能超过80个字");
			chack=false;
		} else {
			chack = true;
		}
		return chack;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = teachingfeature.getSelectionStart();
			// The listener is detached because the setText below would otherwise call
			// afterTextChanged again from inside itself.
			teachingfeature.removeTextChangedListener(mTextWatcher);

			String temp = s.toString();
			// Doubles each character from U+4E00 to U+9FA5: "ab中文" becomes "ab****", a weighted
			// length of 6.
			String chinese = temp.replaceAll("[\u4e00-\u9fa5]", "**");
			text_lenght = chinese.length();
			if (text_lenght > num) {
				text.setTextColor(getResources().getColor(R.color.red));
			} else {
				text.setTextColor(getResources().getColor(R.color.black));
			}

			// 2.设置新的光标所在位置
			teachingfeature.setText(s);
			teachingfeature.setSelection(editStart);
			teachingfeature.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};
}
