/*
 * Second step of the forgotten-password flow: the user enters a phone number, an SMS code and a
 * new password. The user can request a code, which starts a 60-second resend countdown. After a
 * successful reset, the user is logged in with the same fields. Clicks start AsyncLoad tasks with
 * CHECKPHONE or RESETPASSWORD; getData validates the inputs, calls appContext and leaves a message
 * in errorMess, and Update acts on that message. A successful reset starts a LOGIN task through
 * the same two methods, and its success returns name, password and logininfo to the caller with
 * RESULT_OK.
 */
package com.elbevia.teacher.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.elbevia.teacher.util.UserModel;

/**
 * 修改密码
 */
public class ForgetPasswordChange extends BaseActivity implements AsyncLoad.TaskListener,
		View.OnClickListener {
	private ImageView headerLeftImg, forGetCheck;
	private TextView headerTitleTxt;
	private Button changPasswordBtn, getYzmBtn;
	private EditText account, pass, yzm;
	/**
	 * Filled by the Login or resetPassword call in getData, and put into the result intent once
	 * LOGIN succeeds.
	 */
	private UserModel logininfo;
	private String name;
	private String password;
	private Runnable mRunnable;
	/**
	 * Seconds left in the resend countdown; mRunnable counts it down from 60 and sets it back to
	 * 60 after it reaches zero.
	 */
	private int index = 60;
	/**
	 * True while the password is masked; each click on forGetCheck flips it.
	 */
	private boolean showFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_change);
		headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
		headerTitleTxt.setText("忘记密码");
		headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
		headerLeftImg.setOnClickListener(this);
		getControls();

		Intent intent = getIntent();
		// An account extra means the previous screen already sent the code, so the countdown
		// starts at once, just as after a successful CHECKPHONE here.
		if (intent.getStringExtra("account") != null) {
			account.setText(intent.getStringExtra("account").toString());
			getYzmBtn.setEnabled(false);
			getYzmBtn.postDelayed(mRunnable, 1000);
			getYzmBtn.setBackgroundResource(R.drawable.identify_button_3);

		}

	}

	@Override
	protected void onDestroy() {
		if (getYzmBtn != null) {
			// Removes a pending countdown tick so mRunnable no longer touches the button after the
			// activity is gone.
			getYzmBtn.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	private void getControls() {
		account = (EditText) findViewById(R.id.find_password_change_edit_phone);
		pass = (EditText) findViewById(R.id.find_password_change_edit_password);
		yzm = (EditText) findViewById(R.id.find_password_change_edit_messageverify);
		forGetCheck = (ImageView) findViewById(R.id.forget_check);
		forGetCheck.setOnClickListener(this);
		changPasswordBtn = (Button) findViewById(R.id.find_password_change_btn_ok);
		getYzmBtn = (Button) findViewById(R.id.find_password_change_edit_messageverify_btn);
		getYzmBtn.setOnClickListener(this);
		changPasswordBtn.setOnClickListener(this);
		getYzmBtn.setOnClickListener(this);
		// 初始化倒计时线程
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (index != 0) {
					index--;
					getYzmBtn.setText(index + "秒后重发");
					// Reposts itself so the countdown keeps going until index reaches zero.
					getYzmBtn.postDelayed(mRunnable, 1000);
				} else {
					getYzmBtn.setText("重发验证码");
					getYzmBtn.setBackgroundResource(R.drawable.btn_identify);
					getYzmBtn.setEnabled(true);
					index = 60;
				}

			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v == headerLeftImg) {
			finish();
		} else if (v == changPasswordBtn)// 点击修改密码按钮
		{
			// getData reads the three input fields itself, so nothing about the input is passed to
			// the task here.
			AsyncLoad loadData = new AsyncLoad(this, this, AsyncCfg.RESETPASSWORD);
			loadData.execute(1);
		} else if (v == getYzmBtn) {
			AsyncLoad loadData = new AsyncLoad(this, this, AsyncCfg.CHECKPHONE);
			loadData.execute(1);
		} else if (v == forGetCheck) {

			if (showFlag) {

				pass.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());

				forGetCheck.setImageResource(R.drawable.eye2);

				showFlag = false;
			} else {

				pass.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

				forGetCheck.setImageResource(R.drawable.eye);

				showFlag = true;
			}
		}

	}

	@Override
	public void getData(int action, int whatRefresh) {
		// errorMess doubles as the outcome: null means success for LOGIN and RESETPASSWORD, while
		// CHECKPHONE always sets it, even on success.
		errorMess = null;
		name = account.getText().toString();
		password = pass.getText().toString();
		String yzCode = yzm.getText().toString();

		switch (action) {
		case AsyncCfg.CHECKPHONE:// 验证输入手机号是否正确
			if (name.equals("")) {
				errorMess = "手机号不能为空！";
			} else {
				if (StringUtils.isMobileNO(name)) {
					NoDataModel result = appContext.checkMobile(name, "2");
					if (result.isSuccess()) {
						// Update compares against this exact text to start the countdown, so the
						// two strings must stay identical.
						errorMess = "验证码发送成功";
					}else{
						 errorMess = result.getDesc();
					}

				} else {
					errorMess = "手机号码格式不对！";
				}
			}

			break;
		// Reached through the LOGIN task that Update starts after a successful reset; name and
		// password are read again from the same fields.
		case AsyncCfg.LOGIN: // 登陆连接服务器
			name = account.getText().toString();
			password = pass.getText().toString();
			if (name.equals("") || password.equals("")) {
				errorMess = "用户名密码不能为空！";
			} else {
				// 判断用户名是否为手机号
				if (!StringUtils.isMobileNO(name)) {
					errorMess = "登录名格式有误，可能无法正常登录";
				} else {
					logininfo = appContext.Login(name, password);
					if (!logininfo.isSuccess()) {
						errorMess = logininfo.getDesc();
					}
				}
			}

			break;
		case AsyncCfg.RESETPASSWORD:// 修改密码

			// Checks stop at the first failure in this order: phone empty, phone format, code
			// empty, password empty, password length; resetPassword is called only when all pass.
			if (name.equals("")) {
				errorMess = "手机号不能为空！";
			} else {
				if (!StringUtils.isMobileNO(name)) {// 判断手机号格式
					errorMess = "手机号码格式不对！";
				} else {
					if (yzCode.equals("")) {// 判断验证码是否为空
						errorMess = "验证码不能为空！";
					} else {
						if (password.equals("")) {// 判断密码是否为空
							errorMess = "密码不能为空！";
						} else {
							// Length is counted in characters and both bounds are allowed: 6 and
							// 18 pass, 5 or 19 fail.
							if (password.length() > 18 || password.length() < 6) {
								errorMess = "密码长度限定6-18位！";
							} else {
								logininfo = appContext.resetPassword(name,
										password, yzCode);
								if (!logininfo.isSuccess()) {
									errorMess = logininfo.getDesc();
								}
							}
						}
					}
				}
			}
			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Only LOGIN and RESETPASSWORD can reach this branch, since CHECKPHONE always leaves a
		// message.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.LOGIN: // 登陆连接服务器
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("password", password);
				intent.putExtra("logininfo", logininfo);
				// LoginActivity receives these extras for its forgot-password request and passes
				// them on to its own caller.
				this.setResult(RESULT_OK, intent);
				finish();
				break;
			case AsyncCfg.RESETPASSWORD: // 重置连接服务器
				ToastUtils.showToast(this, "修改成功");
				// After a successful reset the app logs in with the same fields. The result of
				// LOGIN then returns name, password and logininfo to the caller.
				AsyncLoad loadData = new AsyncLoad(this, this, AsyncCfg.LOGIN, 0, true);
				loadData.execute(1);
				break;
			}
		} else {
			switch (action) {
			case AsyncCfg.CHECKPHONE:
				// A send success is reported as a message, so it is recognised by its text; any
				// other message leaves the button as it is.
				if (errorMess.equals("验证码发送成功")) {
					getYzmBtn.setEnabled(false);
					getYzmBtn.postDelayed(mRunnable, 1000);
					getYzmBtn.setBackgroundResource(R.drawable.identify_button_3);
				}
				break;
			}
			// This runs for CHECKPHONE as well, so the success text is shown as a toast too.
			ToastUtils.showToast(this, errorMess);
		}
	}
}
