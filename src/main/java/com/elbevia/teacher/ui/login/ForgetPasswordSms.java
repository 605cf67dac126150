/*
 * First step of the forgotten-password flow: the user enters a phone number and requests an SMS
 * code. On success, ForgetPasswordChange opens with that number, so its countdown starts at once.
 * The click starts a CHECKPHONE AsyncLoad task. getData validates the number and calls
 * checkMobile, leaving the result as text in errorMess, and Update decides from that text.
 */
package com.elbevia.teacher.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.BaseActivity;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 手机验证码密码修改
 */
public class ForgetPasswordSms extends BaseActivity implements AsyncLoad.TaskListener,
		View.OnClickListener {
	private ImageView headerLeftImg;
	private TextView headerTitleTxt;
	private Button getYzmBtn;
	private EditText account;
	private String errorMess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_sms);
		headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
		headerTitleTxt.setText("忘记密码");
		headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
		headerLeftImg.setOnClickListener(this);
		getControls();
	}

	private void getControls() {
		getYzmBtn = (Button) findViewById(R.id.find_password_sms_next);
		account = (EditText) findViewById(R.id.find_password_sms_edit_phone);
		getYzmBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == headerLeftImg) {
			finish();
		} else if (v == getYzmBtn) {
			AsyncLoad loadData = new AsyncLoad(this, this, AsyncCfg.CHECKPHONE);
			loadData.execute(1);
		}

	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Every CHECKPHONE path sets a message, success included, so Update only has to handle the
		// non-null case.
		errorMess = null;
		String Name = account.getText().toString();
		switch (action) {
		case AsyncCfg.CHECKPHONE:// 验证输入手机号是否正确
			if (Name.equals("")) {
				errorMess = "手机号不能为空！";
			} else {
				if (StringUtils.isMobileNO(Name)) {
					NoDataModel result = appContext.checkMobile(Name, "2");
					if (result.isSuccess()) {
						// Update matches this exact text to decide whether to open the next
						// screen.
						errorMess = "验证码发送成功";
					} else {
						errorMess = result.getDesc();
					}
				} else {
					errorMess = "手机号码格式不对！";
				}
			}

			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess != null) {
			switch (action) {
			case AsyncCfg.CHECKPHONE:
				if (errorMess.equals("验证码发送成功")) {
					ToastUtils.showToast(this, errorMess);
					Intent intent = new Intent().setClass(
							ForgetPasswordSms.this,
							ForgetPasswordChange.class);
					intent.putExtra("account", account.getText().toString());
					// This screen is not finished, so backing out of ForgetPasswordChange returns
					// here with the number still entered.
					startActivity(intent);
				}
				break;
			}
			// The success text was already shown above, so it is skipped here to avoid a second
			// toast.
			if (!errorMess.equals("验证码发送成功")) {
				ToastUtils.showToast(this, errorMess);
			}
		}
	}
}
