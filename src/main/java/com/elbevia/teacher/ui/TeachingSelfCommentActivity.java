/*
 * Edits one self-evaluation, either adding a new one or changing one passed in the launching
 * Intent. The "type" extra sets the mode: "1" and "2" read a TeachingSelfComment from "info" and
 * prefill the box, and any other value starts empty. A TextWatcher recomputes a weighted length as
 * the user types, counting each Chinese character as two, and keeps the remaining-count label in
 * step. Save checks the input with CheckCase, then AsyncLoad runs getData, which calls appContext
 * and records errorMess or success. Update then either finishes with result -1, which is
 * Activity.RESULT_OK, or shows the error.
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
import com.elbevia.teacher.util.TeachingSelfComment;

public class TeachingSelfCommentActivity extends BaseActivity implements View.OnClickListener,AsyncLoad.TaskListener{
	EditText teachingselfcomment;
	String type;
	TeachingSelfComment teachingSelfComment;//每条数据信息
	String content;//自我评价内容
	String errorMess;
	RelativeLayout lecture_guide;
	/**
	 * Starts at -4, and getData sets it to -1 only after a successful save, so setResult(-1) tells
	 * the caller to reload only when something was actually saved.
	 */
	int IS_RESULT_OK=-4;
	TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachingselfcomment);
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		// The list sends "1" when an existing row is tapped and "2" for the first-time entry whose
		// id is "0"; the add button sends "0", which leaves teachingSelfComment null.
		if(type.equals("1")){//修改列表
			teachingSelfComment=(TeachingSelfComment)intent.getSerializableExtra("info");
			
		}else if(type.equals("2")){//首次加载
			teachingSelfComment=(TeachingSelfComment)intent.getSerializableExtra("info");
			
		}
		initHeader();
		init();
		// The tap-to-dismiss guide shows only in mode "2" and only while the app-level flag is
		// still null; setting the flag right away hides the guide on later visits.
		if(type.equals("2")){
			if (appContext.getisSelfCommentFrist()!=null) {
				lecture_guide.setVisibility(View.GONE);
			}else{
				lecture_guide.setVisibility(View.VISIBLE);
			}
			appContext.setisSelfCommentFrist("1");
		}
	}
	private void initHeader() {
		TextView headViewTitle=(TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("添加自我评价");
		// A non-null entry means an edit, so the title switches from add to modify.
		if(teachingSelfComment!=null){
			headViewTitle.setText("修改自我评价");
		}
		ImageView butHeaderBack = (ImageView)  findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button)  findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(this);
		header_right_btn.setText("保存");
	}
	/*************************************************************************************
	 * 初始化布局
	 */
	private void init(){
		teachingselfcomment=(EditText) findViewById(R.id.teachingselfcomment);
		// The watcher is attached before the prefill setText in init, so that setText runs it and
		// computes the length, colour and counter for the existing content.
		teachingselfcomment.addTextChangedListener(mTextWatcher);
		teachingselfcomment.setSelection(teachingselfcomment.length());
		 text=(TextView) findViewById(R.id.text);
		 // No text has been typed yet, so text_lenght is 0 and this shows 160/2 = 80.
		 setLeftCount();
		 
		 lecture_guide=(RelativeLayout) findViewById(R.id.lecture_guide);
		 lecture_guide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lecture_guide.setVisibility(View.GONE);
				
			}
		});
		 if(teachingSelfComment!=null){
			 teachingselfcomment.setText(teachingSelfComment.getContent());
		 }
	}
	@Override
	public void Update(int action, int whatRefresh) {
		// A null errorMess means getData's call succeeded, so the screen closes; the result is set
		// only if IS_RESULT_OK was reached.
		if(errorMess==null){
			switch (action) {
			case AsyncCfg.UPDATETEACHINGSELFCOMMENT:
				if(IS_RESULT_OK==-1){
					setResult(-1);
				}
				finishs();
				break;
			case AsyncCfg.ADDTEACHINGSELFCOMMENT:
				if(IS_RESULT_OK==-1){
					setResult(-1);
				}
				finishs();
				break;
			}
		}else{
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess=null;
		NoDataModel info=null;
		switch (action) {
		case AsyncCfg.UPDATETEACHINGSELFCOMMENT://修改自我评价
			// Sends the entry's id, or "0" when no entry was passed in.
			info=appContext.upDateTeachingSelfComment(appContext.getUserId_2(), teachingSelfComment==null?"0":teachingSelfComment.getId(), content);
			if(info.isSuccess()){
				IS_RESULT_OK=-1;
			}else{
				errorMess=info.getDesc();
			}
			break;
		case AsyncCfg.ADDTEACHINGSELFCOMMENT://添加自我评价
			info=appContext.addTeachingSelfComment(appContext.getUserId_2(), content);
			if(info.isSuccess()){
				IS_RESULT_OK=-1;
			}else{
				errorMess=info.getDesc();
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
			if(IS_RESULT_OK==-1){
				setResult(-1);
			}
			finishs();
			break;
		case R.id.header_right_btn:
			if(CheckCase()){
				// Only mode "1" uses the update call; the first-time entry ("2") and a fresh add
				// both go through the add call.
				if(type.equals("1")){
					new AsyncLoad(this,this, AsyncCfg.UPDATETEACHINGSELFCOMMENT).execute(1);
				}else if(type.equals("2")){
					new AsyncLoad(this,this, AsyncCfg.ADDTEACHINGSELFCOMMENT,0,false).execute(1);
				}else{
					new AsyncLoad(this,this, AsyncCfg.ADDTEACHINGSELFCOMMENT,0,false).execute(1);
				}
			}
			break;
		}
	}
	/**
	 * 验证
	 */
	private boolean CheckCase(){
		// Kept in a field because getData reads it later, when it sends the text.
		content=teachingselfcomment.getText().toString();
		if(content.equals("")){
			ToastUtils.showToast(this, "自我评价不能为空");
			return false;
		}else if(text_lenght>num){
            ToastUtils.showToast(this, "不能超过80个字");
            return false;
        }
		return true;
	}
	 /**
	  * Weighted length of the box, written by the watcher and read by CheckCase and setLeftCount.
	  */
	 private int text_lenght ;
	 /**
	  * Limit in weighted units: each Chinese character counts 2 and anything else counts 1.
	  */
	 int num=160;
	 //输入框字数控制监听
	 private TextWatcher mTextWatcher=new TextWatcher() {
			private int editStart ;
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count,
			            int after) {
			    }
			 
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before,
			            int count) {
			    }
			 
			    @Override
			    public void afterTextChanged(Editable s) {
			           // setText(s) below resets the caret, so its position is saved here and
			           // restored afterwards.
			           editStart=teachingselfcomment.getSelectionStart();
			           teachingselfcomment.removeTextChangedListener(mTextWatcher);//先去掉监听器，否则会出现栈溢出的错误
			        	 //汉字按两个字符计算
			        	 text_lenght =s.toString().replaceAll("[\u4e00-\u9fa5]", "**").length();  
			         // 判断是否大于限制的字符长度  
			            if (text_lenght>num) { 
			            	text.setTextColor(getResources().getColor(R.color.red));
			            }else{
			            	text.setTextColor(getResources().getColor(R.color.black));
			            }
			    	teachingselfcomment.setText(s);
			        teachingselfcomment.setSelection(editStart);
			        teachingselfcomment.addTextChangedListener(mTextWatcher);
			    	setLeftCount();
		        }
		};
	/**------------------------------------------------------------------------------------------------------------
	 * Description:显示剩余多少可编写，如果超过限制数print为负数
	 * --------------------------------------------------------------------------------------------------------
	 */
	private void setLeftCount() {
		// Converts remaining units to characters. A positive value rounds up, e.g. 157 left gives
		// 78.5 and shows 79. Zero or less rounds down, e.g. -3 gives -1.5 and shows -2, so going
		// over the limit shows as a negative count.
		int print= Math.round(num-text_lenght);
		if (print>0) {
			text.setText(String.valueOf((int) Math.ceil(print/2.0F))); 
		}else{
			text.setText(String.valueOf((int) Math.floor(print/2.0F))); 
		}
	  }
}
