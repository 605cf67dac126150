/*
 * Login screen: checks the account and password, logs in through appContext, and returns name,
 * password and the UserModel to its caller with RESULT_OK before finishing. It also opens
 * registration and ForgetPasswordChange for a result. When either of them returns RESULT_OK, it
 * forwards the same three extras and finishes, so its caller gets the same kind of result either
 * way. The login click starts a LOGIN AsyncLoad task; getData fills errorMess and the login
 * fields, and Update either returns the result or shows the message.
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
import com.elbevia.teacher.util.UserModel;

public class LoginActivity extends BaseActivity implements AsyncLoad.TaskListener,
		View.OnClickListener {
	private Button btnLogin, headerRightBtn;
	private EditText account, pass;
	private ImageView headerLeftImg, eyeImg;
	private TextView headerTitleTxt;
	private TextView forgetPasswordTxt;
	private String errorMess;
	private String name;
	private String password;
	private UserModel logininfo;
	private boolean showFlag = true;
	/**
	 * Request codes for startActivityForResult; onActivityResult treats both alike.
	 */
	private int REQUEST_FORGOT_OK = 0;
	private int REQUEST_REGISTER_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		account = (EditText) findViewById(R.id.edit_account);
		pass = (EditText) findViewById(R.id.edit_password);
		eyeImg = (ImageView) findViewById(R.id.eye_img);
		eyeImg.setOnClickListener(this);
		btnLogin = (Button) findViewById(R.id.login_btn);
		forgetPasswordTxt = (TextView) findViewById(R.id.forgetpasswprd);
		btnLogin.setOnClickListener(this);
		forgetPasswordTxt.setOnClickListener(this);
		headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
		headerTitleTxt.setText("用户登录");
		headerRightBtn = (Button) findViewById(R.id.header_right_btn);
		headerRightBtn.setVisibility(View.VISIBLE);
		headerRightBtn.setText("注册");
		headerRightBtn.setOnClickListener(this);
		headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
		headerLeftImg.setOnClickListener(this);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.LOGIN: // 登陆连接服务器
			name = account.getText().toString();
			password = pass.getText().toString();
			// A name that fails isMobileNO is rejected without calling Login, so only phone
			// numbers can log in here.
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

		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Null means getData found no problem and Login reported success, so logininfo holds the
		// logged-in user.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.LOGIN: // 登陆连接服务器
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("password", password);
				intent.putExtra("logininfo", logininfo);
				this.setResult(RESULT_OK, intent);
				finish();
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin)// 登录
		{

			AsyncLoad loadData = new AsyncLoad(this, this, AsyncCfg.LOGIN, 0, true);
			loadData.execute(1);
		} else if (v == headerRightBtn)// 注册
		{
			Intent intentActivity = new Intent(this, RegistActivity.class);
			startActivityForResult(intentActivity, REQUEST_REGISTER_OK);
		} else if (v == headerLeftImg)// 返回
		{
			finish();
		} else if (v == forgetPasswordTxt)// 忘记密码
		{

			Intent intent = new Intent().setClass(this,
					ForgetPasswordChange.class);
			startActivityForResult(intent, REQUEST_FORGOT_OK);

		} else if (v == eyeImg) {

			// showFlag true means masked; a click shows plain text and switches the eye icon, and
			// the next click masks again.
			if (showFlag) {

				pass.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());

				eyeImg.setImageResource(R.drawable.eye2);

				showFlag = false;
			} else {

				pass.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

				eyeImg.setImageResource(R.drawable.eye);

				showFlag = true;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 清空帐号密码
		String Name = account.getText().toString();
		String password = pass.getText().toString();
		if (!Name.equals("")) {
			account.setText("");
		}
		if (!password.equals("")) {
			pass.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registration and password reset end the same way: a RESULT_OK carries logininfo, name
		// and password, which are passed on unchanged so this screen's caller sees an ordinary
		// login result.
		if (requestCode == REQUEST_FORGOT_OK || requestCode == REQUEST_REGISTER_OK) {
			// Any other result, such as the user backing out, leaves this screen open, and
			// onResume has cleared its fields.
			if (resultCode == RESULT_OK) {
				logininfo = (UserModel) data.getSerializableExtra("logininfo");
				String name = data.getStringExtra("name");
				String password = data.getStringExtra("password");
				Intent intent = new Intent();
				intent.putExtra("logininfo", logininfo);
				intent.putExtra("name", name);
				intent.putExtra("password", password);

				this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
