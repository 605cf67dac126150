/*
 * Validates a password-change form. The back image closes the screen, and the confirm button
 * starts an AsyncLoad with action 13. For that action, getData checks the three fields and stores
 * the message of the first rule that fails in errorMess. Update then shows either that message or
 * a success toast and closes the screen, so the two methods pass results only through errorMess.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.util.NoDataModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChange extends BaseActivity implements AsyncLoad.TaskListener, View.OnClickListener {
	/** 标题 */
	private TextView headerTitleTxt;
	/** 标题左图标 */
	private ImageView headerLeftImg;
	/** 密码修改的密码  */
	private EditText oldPass,pass,repass;
	/** 密码修改 按钮*/
	private Button changPasswordBtn;
	
	/** 密码修改的数据*/
	private String errorMess;
	NoDataModel pswInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_change);
		initView();
		
	}
	
	private void initView()
	{

		headerTitleTxt=(TextView) findViewById(R.id.head_view_title);
        headerTitleTxt.setText("修改密码");
        headerLeftImg=(ImageView) findViewById(R.id.but_header_back);
        headerLeftImg.setOnClickListener(this);

        oldPass=(EditText) findViewById(R.id.password_change_edit_old_password);
        pass=(EditText) findViewById(R.id.password_change_edit_new_password);
        repass=(EditText) findViewById(R.id.password_change_edit_new_repassword);
        changPasswordBtn=(Button)findViewById(R.id.password_change_btn_ok);
        changPasswordBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{

		if (v == headerLeftImg) {
			finishs();
		}
		
		if (v == changPasswordBtn) {
			// Action 13 is the only case that getData and Update handle; with any other number
			// errorMess stays null and Update shows nothing.
			new AsyncLoad(this, this, 13).execute(1);
		}
	}

	@Override
	public void getData(int action, int whatRefresh)
	{
		// Cleared first so that a message left from an earlier tap is not shown again once the
		// input passes.
		errorMess = null;
		String ops=oldPass.getText().toString();
		String nps=pass.getText().toString();
		String rps=repass.getText().toString();
		// Rules run in order and each failure breaks out, so only the first problem is reported:
		// old "abc", new "12345", repeat "12345" stops at the length rule, before the match check.
		switch (action) {
		case 13:
			if (ops.equals("")) {
				errorMess = "旧密码不能为空";
				break;
			}
			if (nps.equals("")) {
				errorMess = "新密码不能为空";
				break;
			}
			
			if (rps.equals("")) {
				errorMess = "请输入新密码确认";
				break;
			}
			
			// Length counts chars, so both bounds pass: 6 or 16 chars are accepted, while 5 or 17
			// are rejected.
			if (nps.length() < 6 || nps.length() > 16) {
				errorMess = "密码长度必须在6-16位";
				break;
			}
			
			if (!nps.equals(rps)) {
				errorMess = "两次密码输入的不相同";
			}
			
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh)
	{
		// A null errorMess means every check passed.
		if (errorMess == null) {
			switch (action) {
			case 13:
				ToastUtils.showToast(this, "密码修改成功");
				finishs();
				break;
			}
		}else {
			ToastUtils.showToast(this, errorMess);
		}
	}
	public boolean checkPhone(String NO) {
		boolean is = true;
		String phone = NO;
		String tel = "^[0-9]{11}$";
		Pattern p1 = Pattern.compile(tel, Pattern.CASE_INSENSITIVE);
		Matcher m = p1.matcher(phone);
		if (m.matches()) {
			is = false;
		}
		return is;

	}
}
