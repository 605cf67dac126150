/*
 * Lets a teacher rate a course on two star bars and write a comment, then submits both and closes
 * with RESULT_OK on success. onClick turns the two ratings into a StarsScoreMO, stores it as JSON
 * in evaluateJson and starts an AsyncLoad for COURSEOPERATES. getData sends that JSON, the comment
 * text and courseId, and leaves any failure text in errorMess, which Update shows. A TextWatcher
 * caps the comment length.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.StarsScoreMO;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.umeng.analytics.MobclickAgent;

public class LessonEvaluationActivity extends BaseActivity implements View.OnClickListener,AsyncLoad.TaskListener{
	private EditText edtXielj;
	private Button btnQueRen;
	private RatingBar ratBarJxnl,ratBarZrx;
	private String courseId;
	private String evaluateJson;
	/**
	 * Null means the last getData succeeded; getData clears it first so a failure from an earlier
	 * tap does not carry over to the next one.
	 */
	private String errorMess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_evaluation);
		initHeader();
		initView();
		// Course id from the launching Intent's "id" extra; only getData reads it, so it can be
		// set after initView.
		courseId=getIntent().getStringExtra("id");
	}
	private void initHeader(){
		ImageView but_header_back = (ImageView) this.findViewById(R.id.but_header_back);
		TextView head_view_title = (TextView)findViewById(R.id.head_view_title);
		head_view_title.setText("学生评语");
		but_header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}
	private void initView(){
		edtXielj=(EditText) findViewById(R.id.lecture_evaluation_xielj);
		btnQueRen=(Button) findViewById(R.id.lecture_evaluation_queRen);
		btnQueRen.setOnClickListener(this);
		ratBarJxnl=(RatingBar) findViewById(R.id.lecture_evaluation_ratbar1);
		ratBarZrx=(RatingBar) findViewById(R.id.lecture_evaluation_ratbar2);
		edtXielj.addTextChangedListener(new TextWatcher() {
			// Text as it stood before the current edit, captured in beforeTextChanged and put back
			// when an edit goes over the limit.
			String se="";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 中文字符按两个字符计算长度
				String str = new String(s.toString());
	            int strLength = str.replaceAll("[\u4e00-\u9fa5]", "**").length();
	            // Example: 50 ideographs count as 100 and pass; 51 count as 102, and 30 ideographs
	            // plus 41 other characters count as 101, so both edits are rolled back.
	            if (strLength > 100) {
	            	// Restoring re-enters this watcher, but that pass measures the restored text,
	            	// which was within the limit, so it does not revert again.
	            	edtXielj.setText(se);
	                ToastUtils.showToast(LessonEvaluationActivity.this, "最多只能输入50个中文,100个字符");
	            }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess=null;
		switch (action) {
		case AsyncCfg.COURSEOPERATES:
			String content=edtXielj.getText().toString();
			NoDataModel info  = appContext.courseOperates(courseId, "2", "0", evaluateJson, "0", content);
			if(!info.isSuccess()){
				errorMess=info.getDesc();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void Update(int action, int whatRefresh) {
		// On failure the screen stays open with its input, so the user can tap confirm again.
		if(null==errorMess){
			switch (action) {
			case AsyncCfg.COURSEOPERATES:
				ToastUtils.showToast(this, "评价成功");
				setResult(RESULT_OK);
				finishs();
				break;
			default:
				break;
			}
		}else{
			ToastUtils.showToast(LessonEvaluationActivity.this, errorMess);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lecture_evaluation_queRen:
			MobclickAgent.onEvent(LessonEvaluationActivity.this, "kechengpingjia");
			// 未评分时默认5分
			float jxnl_sub=ratBarJxnl.getRating()==0?5:ratBarJxnl.getRating();
			float zrx_sub=ratBarZrx.getRating()==0?5:ratBarZrx.getRating();
			StarsScoreMO mo=new StarsScoreMO();
			mo.setMaster(jxnl_sub);
			mo.setAttitude(zrx_sub);
			// evaluateJson must be set before the load starts, because getData reads it for action
			// COURSEOPERATES.
			evaluateJson=JSON.toJSONString(mo);
			new AsyncLoad(this, this, AsyncCfg.COURSEOPERATES).execute(0);
			break;

		default:
			break;
		}
	}
}
