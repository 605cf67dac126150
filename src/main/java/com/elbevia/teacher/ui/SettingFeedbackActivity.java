/*
 * Feedback form with a text box capped at num characters, a live remaining-count label and a
 * header submit button. Submit copies the text into details and refuses empty input with a toast.
 * Otherwise it starts an AsyncLoad with AsyncCfg.ADDFEEDBACK, and getData sends details through
 * appContext.AddFeedBack, storing any failure in errorMess. Update then either confirms, clears
 * the box and closes the screen, or shows the error.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 意见反馈类
 * 
 */
public class SettingFeedbackActivity extends BaseActivity implements View.OnClickListener,AsyncLoad.TaskListener{
	/**
	 * Maximum feedback length; the label shows num minus the current length, so 120 typed
	 * characters show 30.
	 */
	private int num=150;
	private EditText feekbackContent;	    
	private TextView text;
	/**
	 * Set in onClick before the request starts and read later by getData, so the text sent is the
	 * text present at submit time.
	 */
	private String details;
	private NoDataModel addFeecdBack;
	private String errorMess;

	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feekback);
		initHeader();
		init();
	}
	
	private void initHeader() {
		TextView tv = (TextView) findViewById(R.id.head_view_title);
		tv.setText("意见反馈");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button headerRightBtn = (Button) findViewById(R.id.header_right_btn);
		headerRightBtn.setText("提交");
		headerRightBtn.setVisibility(View.VISIBLE);
		headerRightBtn.setOnClickListener(this);
	}
	

 
   /**
    * 初始化数据
    */
   private void init() {	
	   feekbackContent=(EditText) findViewById(R.id.feekback_content);
	   feekbackContent.addTextChangedListener(new TextWatcher(){
		   
			    // temp holds the text from onTextChanged, which fires before afterTextChanged, so
			    // the length check sees the text after the edit.
			    private CharSequence temp;  
			    private int selectionStart ;  
			    private int selectionEnd ;  
			      
			    public void onTextChanged(CharSequence s, int start, int before, int count) {  
			        temp = s;  
			        System.out.println("s="+s);
			    }  
			      
			    public void beforeTextChanged(CharSequence s, int start, int count,  
			            int after) {  
			    }  
			      
			    public void afterTextChanged(Editable s) { 
			    	int numbar=num-s.length();
			    	text.setText(numbar+"");
			        selectionStart = feekbackContent.getSelectionStart();  
			        selectionEnd = feekbackContent.getSelectionEnd();  
			        // Trims one character before the cursor. Typing a 151st character at the end
			        // gives selectionStart 151, so delete(150, 151) removes it. setText then
			        // re-enters this watcher with 150 characters, which shows 0, and the cursor is
			        // put back at 150.
			        if (temp.length() > num) {  
			        	s.delete(selectionStart-1, selectionEnd);  
			            int tempSelection = selectionStart - 1;  
			            feekbackContent.setText(s);  
			            feekbackContent.setSelection(tempSelection);  
			        }  		       
			    }  
			});
	   // The counter label is looked up after the watcher is attached; the watcher reads it only
	   // once the user edits the text.
	   text=(TextView) findViewById(R.id.text);
	
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			
			details=feekbackContent.getText().toString();
			
			if (StringUtils.isEmpty(details)) {
				ToastUtils.showToast(this, "请输入反馈内容！");
				return;
			}

			new AsyncLoad(this, this, AsyncCfg.ADDFEEDBACK).execute(1);
			break;
		
		}
		
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		
		case AsyncCfg.ADDFEEDBACK:
			
			addFeecdBack = appContext.AddFeedBack(details);

			if (!addFeecdBack.isSuccess()) {
				errorMess = addFeecdBack.getDesc();
			}

			break;

		default:
			break;
		
		}
		
	}

	@Override
	public void Update(int action, int whatRefresh) {
		switch (action) {
		case AsyncCfg.ADDFEEDBACK:
			if (errorMess == null) {
				ToastUtils.showToast(this, "反馈成功");
				feekbackContent.setText("");
				this.finish();
			}else{
				ToastUtils.showToast(this, errorMess);
			}
			break;

		default:
			break;
		}
		
	}

}
