/*
 * Toggles whether the teacher accepts new lesson bookings. onCreate derives state from the cached
 * user model's open-order flag, and init draws the button for the action a click will take. A
 * click while open asks for confirmation before starting EDITTEACHEREXTENDINFO, while a click
 * while closed starts it at once. getData sends the opposite flag, and Update flips state, the
 * button and the cached model. Back navigation returns a result code so the caller can refresh.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.UserModel;
import com.umeng.analytics.MobclickAgent;

/**
 * 接受预约--开关
 */
public class HomeOnOffActivity extends BaseActivity implements AsyncLoad.TaskListener {
	private String errorMess;

	// 0 == open
	// 1 == close
	private int state;

	// 接收约单--开关,按钮
	private Button arrangementOnoffBtn;

	/**
	 * Result code returned on leaving. It starts at -2, which matches neither RESULT_OK nor
	 * RESULT_CANCELED, and becomes RESULT_OK after any successful toggle, staying so even if the
	 * switch is toggled back.
	 */
	private int IS_RESULT_OK = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_onoff);

		state = (appContext.getUserModel().getOpenOrder().equals("0")) ? 0 : 1;
		initHeader();
		init();
	}

	private void initHeader() {
		TextView head_view_title = (TextView) findViewById(R.id.head_view_title);
		head_view_title.setText("接受约课开关");

		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 setResult(IS_RESULT_OK);
				 finishs();
			}
		});
	}

	private void init() {
		arrangementOnoffBtn = (Button) findViewById(R.id.arrangement_onoff_btn);
		arrangementOnoffBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(HomeOnOffActivity.this, "kaiguananniu");

				// Only closing needs confirmation, and only the positive button starts the
				// request.
				if (state == 0) {
					DialogUtils.customDialog(HomeOnOffActivity.this, "",
							"关闭约课", "继续约课", "关闭约课后不再接受学生预约",
							new DialogUtils.DialogCallback() {
						@Override
						public void PositiveButton(int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								AsyncLoad load = new AsyncLoad(
										HomeOnOffActivity.this,
										HomeOnOffActivity.this,
										AsyncCfg.EDITTEACHEREXTENDINFO);
								// arg0--为刷新时的标志位
								load.execute(1);
								break;
							default:
								break;
							}

						}
					}, false, true);
				} else {
					AsyncLoad load = new AsyncLoad(
							HomeOnOffActivity.this, HomeOnOffActivity.this,
							AsyncCfg.EDITTEACHEREXTENDINFO);
					// arg0--为刷新时的标志位
					load.execute(1);
				}

			}
		});
		// While bookings are open the button shows the close image, naming the action a click
		// performs.
		if (state == 0) {
			arrangementOnoffBtn.setBackgroundResource(R.drawable.close_arrangement_button);
		} else {
			arrangementOnoffBtn.setBackgroundResource(R.drawable.open_arrangement_button);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.EDITTEACHEREXTENDINFO:
			// Sends the target flag: open (0) sends "1" and closed sends "0", the same encoding
			// Update writes into the user model.
			String orderState = (state == 0) ? "1" : "0";

			NoDataModel model = appContext.editTeacherExtendInfo("8", orderState);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.EDITTEACHEREXTENDINFO:
				UserModel model = appContext.getUserModel();
				// Here state still holds the value from before the request, so this branch
				// reflects the change just made. State flips only on success, so a failed request
				// leaves the button and the model untouched.
				if (state == 0) {
					arrangementOnoffBtn
							.setBackgroundResource(R.drawable.open_arrangement_button);
					ToastUtils.showToast(this, "关闭成功");
					model.setOpenOrder("1");
					state = 1;
				} else {
					arrangementOnoffBtn
							.setBackgroundResource(R.drawable.close_arrangement_button);
					ToastUtils.showToast(this, "开启成功");
					model.setOpenOrder("0");
					state = 0;
				}
				// Writes the updated model back so the next onCreate reads the new flag.
				appContext.setUserModel(model);
				IS_RESULT_OK = RESULT_OK;
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}

	}

	// 此处返回键后面带参数，让activity能刷新
	@Override
	public void onBackPressed() {
		setResult(IS_RESULT_OK);
		finishs();
	}

}
