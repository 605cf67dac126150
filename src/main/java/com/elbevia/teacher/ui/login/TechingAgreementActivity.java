/*
 * Shows the registration agreement text from the register_agreement string resource under a fixed
 * title.
 */
package com.elbevia.teacher.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.BaseActivity;

/**
* @Description:老师来了注册协议
*/
public class TechingAgreementActivity extends BaseActivity implements
		View.OnClickListener {
	/** 右上角按钮 */
	private Button headerRightBtn; 
	/** 标题*/
	private TextView headerTitleTxt;
	/** 左上角按钮 */
	private ImageView headerLeftImg; 
	/** 注册协议显示*/
	private TextView teching_agreement_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teching_agreement);
		initView();
	}
	
	private void initView(){
		headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
		headerTitleTxt.setText("老师来了注册协议");
		headerRightBtn = (Button) findViewById(R.id.header_right_btn);
		headerRightBtn.setOnClickListener(this);
		headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
		headerLeftImg.setOnClickListener(this);
		teching_agreement_text = (TextView) findViewById(R.id.teching_agreement_text);
		teching_agreement_text.setText(getResources().getString(R.string.register_agreement));
		
	}

	@Override
	public void onClick(View v) {
		// Only the back image closes the screen, via finishs; the right header button also has
		// this listener, but its clicks fall through and do nothing.
		if(v == headerLeftImg){
			finishs();
		}
	}

}
