/*
 * Lets the user choose, with two radio buttons, how the teacher's name is shown, and saves the
 * choice as the callType user field. The "info" extra preselects a button. The save button turns
 * the checked button into "1" or "0" and starts an EDITUSERINFO AsyncLoad. getData and Update then
 * report the result: success finishes with RESULT_OK, and failure shows the server's message.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 
 * 修改 教师名称显示方式
 * 
 */
public class ModifyIsHideActivity extends BaseActivity implements AsyncLoad.TaskListener {
	
	/**
	 * callType is "1" when rad_ishide_1 is checked and "0" otherwise; it is the value action EDITUSERINFO
	 * sends.
	 */
	private String callType = "0",info;

	@Override()
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_ishide_view);
		// Must be non-null, because initView calls equals on it.
		info = getIntent().getStringExtra("info");
		initHeader();
		initView();
	}
	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		TextView titile = (TextView) findViewById(R.id.head_view_title);
		titile.setText("教师名称");

		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b1 = radIs.isChecked();
				boolean b2 = radot.isChecked();
				// Computed before validation. If neither button is checked, a toast appears and
				// nothing is sent.
				callType = b1 ? "1":"0";
				
				if (!b1 && !b2) {
					ToastUtils.showToast(ModifyIsHideActivity.this,
							"请选择教师名称显示方式");
					return;
				} else {
					new AsyncLoad(
							ModifyIsHideActivity.this,
							ModifyIsHideActivity.this,  AsyncCfg.EDITUSERINFO, 0, true)
					.execute(1);
				}

			}

		});
	}
	private RadioButton radIs,radot;
	private void initView() {
		radIs = (RadioButton) findViewById(R.id.rad_ishide_1);
		radot = (RadioButton) findViewById(R.id.rad_ishide_2);
		// "0" checks rad_ishide_2; any other value checks rad_ishide_1.
		if (info.equals("0")){
			radot.setChecked(true);
		}else{
			radIs.setChecked(true);
		}
		
	}
	
	private String errorMess;
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared before each request so Update sees only this task's error.
		errorMess = null;
		switch (action) {
		
		case AsyncCfg.EDITUSERINFO:
			NoDataModel sexInfo = appContext.editUserInfo("callType", callType);
			if (!sexInfo.isSuccess()) {
				errorMess = sexInfo.getDesc();
			}
			break;
	
		default:
			break;
		}
	}
	@Override
	public void Update(int action, int whatRefresh) {
		// A null errorMess means the save succeeded, so the activity returns RESULT_OK to its
		// caller.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.EDITUSERINFO:
				setResult(RESULT_OK);
				finishs();
				break;
			default:
				break;
			}
		} else {

			ToastUtils.showToast(this, errorMess);
		}
	}
}
