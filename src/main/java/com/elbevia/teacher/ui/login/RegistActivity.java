/*
 * Registration form that validates phone, verification code and password, requests an SMS code and
 * returns the new account to the caller. Both buttons start an AsyncLoad: getData reads the
 * fields, checks them and calls appContext, leaving any problem in errorMess, and Update acts on
 * the result. A successful code request also sets errorMess, to a fixed success text, which Update
 * matches to start the 60-second resend countdown driven by mRunnable.
 */
package com.elbevia.teacher.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 注册
 */
public class RegistActivity extends BaseActivity implements
		AsyncLoad.TaskListener, View.OnClickListener {
	private Button headerRightBtn; // 右上角按钮
	private TextView headerTitleTxt; // 标题
	private ImageView headerLeftImg; // 左上角按钮
	/** 用户名输入框 */
	private EditText account;
	/** 密码输入框 */
	private EditText pass;
	/** 验证码输入框 */
	private EditText yzm;
	/** 登陆注册接口执行成功后返回的对象 */
	private UserModel logininfo;
	/** 验证码 按钮 */
	private Button getYzmBtn;
	/** 注册 按钮 */
	private Button registBtn;
	/** 用户名输入框中输入的用户名 */
	private String name;
	/** 密码输入框中输入的密码 */
	private String password;
	/** 错误信息 */
	private String errorMess;
	/** 记录时间 */
	private int index = 60;
	/** 计时器 */
	private Runnable mRunnable;
	/** 显示密码的图片 */
	private ImageView check;
	/** 显示密码flag */
	private boolean showFlag = true;
	/** 复选框 */
	private CheckBox registCb;
	/** 注册协议 */
	private TextView registAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		headerTitleTxt = (TextView) findViewById(R.id.head_view_title);
		headerTitleTxt.setText("用户注册");
		headerRightBtn = (Button) findViewById(R.id.header_right_btn);
		headerRightBtn.setVisibility(View.GONE);
		headerRightBtn.setText("登录");
		headerRightBtn.setOnClickListener(this);
		headerLeftImg = (ImageView) findViewById(R.id.but_header_back);
		headerLeftImg.setOnClickListener(this);
		check = (ImageView) findViewById(R.id.check);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showFlag true means the password is hidden: a tap reveals it and shows eye2, and
				// the next tap masks it again.
				if (showFlag) {
					pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					check.setImageResource(R.drawable.eye2);
					showFlag = false;
				} else {
					pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					check.setImageResource(R.drawable.eye);
					showFlag = true;
				}
			}
		});

		registCb = (CheckBox) findViewById(R.id.regist_cb);

		getControls();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending countdown tick so mRunnable stops reposting itself after the screen is
		// destroyed.
		if (getYzmBtn != null) {
			getYzmBtn.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	/** 控件获取 */
	private void getControls() {
		getYzmBtn = (Button) findViewById(R.id.regist_edit_messageverify_btn);
		registBtn = (Button) findViewById(R.id.regist_btn);
		account = (EditText) findViewById(R.id.regist_edit_phone);
		pass = (EditText) findViewById(R.id.regist_edit_password);
		yzm = (EditText) findViewById(R.id.regist_edit_messageverify);
		registAgreement = (TextView) findViewById(R.id.regist_agreement);
		// 注册协议 下划线
		TextPaint tp = registAgreement.getPaint();
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		getYzmBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		registAgreement.setOnClickListener(this);
		mRunnable = new Runnable() {// 设计计时器
			@Override
			public void run() {
				// Each tick lowers index by one and reposts itself a second later, so the button
				// reads "59秒后重发" one second after the code is sent. At zero the button is
				// re-enabled and index is reset to 60 for the next request.
				if (index != 0) {
					index--;
					getYzmBtn.setText(index + "秒后重发");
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

	/**
	 * 获取访问网络
	 *
	 * @param action
	 */
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		NoDataModel checkMobile;
		name = account.getText().toString();
		password = pass.getText().toString();
		String yzCode = yzm.getText().toString();
		switch (action) {
		// Checks stop at the first failure, in this order: empty phone, phone format, empty code,
		// empty password, length, agreement box. For example, a 5-character password gives the
		// length message and register is never called.
		case AsyncCfg.REGISTER:
			if (name.equals("")) {
				errorMess = "手机号不能为空！";
			} else {
				if (!StringUtils.isMobileNO(name)) {
					errorMess = "手机号码格式不对！";
				} else {
					if (yzCode.equals("")) {
						errorMess = "验证码不能为空！";
					} else {
						if (password.equals("")) {
							errorMess = "密码不能为空！";
						} else {
							// Both bounds are inclusive: 6 and 18 characters pass, and 19 fails.
							if (password.length() >= 6 && password.length() <= 18) {
								if(!registCb.isChecked()){
									errorMess = "未勾选“老师来了注册协议”";
								}else{
									logininfo = appContext.register(name, password, yzCode);
									if (!logininfo.isSuccess()) {
										errorMess = logininfo.getDesc();
									}
								}
							} else {
								errorMess = "密码长度必须在6-18位";
							}
						}
					}
				}
			}
			break;
		case AsyncCfg.CHECKPHONE:
			if (name.equals("")) {
				errorMess = "手机号不能为空！";
			} else {
				if (!StringUtils.isMobileNO(name)) {
					errorMess = "手机号码格式不对！";
				} else {
					// On success errorMess is set to the sent text rather than left null, so
					// Update handles it in its error branch; that exact string is what starts the
					// countdown.
					checkMobile = appContext.checkMobile(name, "1");
					if (!checkMobile.isSuccess()) {
						errorMess = checkMobile.getDesc();// 错误信息
					} else {
						errorMess = "验证码发送成功";
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新页面
	 *
	 * @param action
	 */
	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.REGISTER: // 注册
				ToastUtils.showToast(this, "注册成功");
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("password", password);
				intent.putExtra("logininfo", logininfo);
				// These three extras match what LoginRegistActivity reads in onActivityResult,
				// which then logs into chat with them.
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		} else {
			switch (action) {
			case AsyncCfg.CHECKPHONE:
				// Comparing against the text set in getData tells a sent code apart from a real
				// error; the button is disabled and greyed until the countdown ends. Both outcomes
				// end in the toast below.
				if (errorMess.equals("验证码发送成功")) {
					getYzmBtn.setEnabled(false);// 设置不可点
					getYzmBtn.postDelayed(mRunnable, 1000);
					getYzmBtn.setBackgroundResource(R.drawable.identify_button_3);// 灰
				}
				break;
			default:
				break;
			}
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void onClick(View v) {
		// headerRightBtn is hidden in onCreate but would still close the screen if it were shown.
		if (v == headerRightBtn || v == headerLeftImg) {
			finish();
		} else if (v == getYzmBtn) {// 验证码
			new AsyncLoad(this, this, AsyncCfg.CHECKPHONE)
					.execute(1);
		} else if (v == registBtn) {// 注册
			new AsyncLoad(this, this,
					AsyncCfg.REGISTER).execute(1);
		} else if(v == registAgreement){//注册协议
			startActivity(new Intent().setClass(this, TechingAgreementActivity.class));
		}
	}
}
