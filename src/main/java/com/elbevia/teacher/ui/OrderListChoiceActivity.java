/*
 * Acts as a pop-up for cancelling one appointment, given by the "appid" and "state" extras.
 * Confirming in the dialog returns RESULT_OK with both values; every other way out, a tap on the
 * background, the back key, the dialog's negative button or the cancel button, finishes without
 * setting a result.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.teacher.R;

public class OrderListChoiceActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	Button orderListChoiceQuXiaoYueKe, orderListChoiceCancl;

	public String appid, state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.order_list_choice_view,
				null);
		setContentViewClick(v);
		setContentView(v);
		Intent intent = getIntent();
		if (intent != null) {
			// Both extras must be non-empty before either is kept; otherwise appid and state both
			// stay null.
			if (!StringUtils.isEmpty(intent.getStringExtra("appid"))
					&& !StringUtils.isEmpty(intent.getStringExtra("state"))) {
				appid = intent.getStringExtra("appid");
				state = intent.getStringExtra("state");
			}
		}
		init();
	}

	/** 初始化 */
	private void init() {
		orderListChoiceQuXiaoYueKe = (Button) findViewById(R.id.order_list_choice_nagtive_course);
		orderListChoiceQuXiaoYueKe.setOnClickListener(this);

		orderListChoiceCancl = (Button) findViewById(R.id.order_list_choice_cancel);
		orderListChoiceCancl.setOnClickListener(this);
	}

	/** 点击布局关闭界面 */
	private void setContentViewClick(View v) {
		// A tap anywhere on the root view closes the pop-up with the same animation as the back
		// key.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// 动画
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 回退界面
		finish();
		// 动画
		overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_choice_nagtive_course:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要取消当前约课吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Bundle bundle = new Bundle();
							// String.valueOf turns a null field into the text "null", so a caller
							// started without both extras gets "null" back for each.
							bundle.putString("appid", String.valueOf(appid));
							bundle.putString("state", String.valueOf(state));
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Finishing without setResult leaves the caller with the default
							// RESULT_CANCELED.
							finish();
						}
					});
			builder.create().show();
			break;
		case R.id.order_list_choice_cancel:
			finish();
			break;
		}
	}

}
