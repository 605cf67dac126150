/*
 * Lets the teacher pick a reason for cancelling a lesson and send the cancellation. A tap on one
 * of five radio buttons stores a reason code in cancelreason. The OK button then starts an
 * AsyncLoad with this activity as its TaskListener. getData calls cancelOrder with the lesson id
 * and that code, and records any failure text in errorMess. Update reads errorMess, so getData has
 * to run before it: on success it returns RESULT_OK and closes the screen, and on failure it shows
 * the text and keeps the screen open.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.http.AsyncLoad.TaskListener;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

/**
 * 取消课程原因选择
 *
 */
public class ChoiceCancelLessonActivity extends BaseActivity implements
		TaskListener {

	/**
	 * "0" means no reason has been chosen yet, and the OK button will not submit while it holds
	 * that value. The radio group listener replaces it with one of "4" to "8".
	 */
	private String cancelreason = "0";
	private RadioButton cancelLessonRadio1;
	private RadioButton cancelLessonRadio2;
	private RadioButton cancelLessonRadio3;
	private RadioButton cancelLessonRadio4;
	private RadioButton cancelLessonRadio5;
	private TextView lesson_radio_ok;
	private TextView lesson_radio_return;
	private RadioGroup cancelLessonRadioGroup;
	/**
	 * Read from the "id" extra of the launching intent and passed to cancelOrder. getStringExtra
	 * gives null when the extra is absent.
	 */
	private String id;
	/**
	 * Null means the last request succeeded. getData sets it only when cancelOrder reports
	 * failure, and Update chooses between closing the screen and showing a toast based on it.
	 */
	private String errorMess;

	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		// The layout is inflated with no parent so that its root view can be kept and given a
		// click listener before it becomes the content view.
		View view = inflater.inflate(R.layout.choice_cancel_lesson_view, null);
		// A tap on the root view closes the screen with the same animation as the back key.
		setContentViewClick(view);
		setContentView(view);
		id = getIntent().getStringExtra("id");
		// init must run after setContentView, because findViewById only searches the content view
		// that is already set.
		init();

	}

	/**
	 * 初始化控件
	 */
	private void init() {
		lesson_radio_ok = (TextView) findViewById(R.id.lesson_radio_ok);
		cancelLessonRadioGroup = (RadioGroup) findViewById(R.id.cancel_lesson_radio_group);
		cancelLessonRadio1 = (RadioButton) findViewById(R.id.cancel_lesson_radio1);
		cancelLessonRadio2 = (RadioButton) findViewById(R.id.cancel_lesson_radio2);
		cancelLessonRadio3 = (RadioButton) findViewById(R.id.cancel_lesson_radio3);
		cancelLessonRadio4 = (RadioButton) findViewById(R.id.cancel_lesson_radio4);
		cancelLessonRadio5 = (RadioButton) findViewById(R.id.cancel_lesson_radio5);

		lesson_radio_return = (TextView) findViewById(R.id.lesson_radio_return);
		lesson_radio_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceCancelLessonActivity.this.finish();
				// Every close path in this class uses the same pair of exit animations.
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});

		lesson_radio_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks submission until a radio button has been checked at least once.
				if (cancelreason.equals("0")) {
					Toast.makeText(ChoiceCancelLessonActivity.this,
							"请选择理由", Toast.LENGTH_SHORT).show();
				} else {
					// CANCELORDER is the action code that getData and Update switch on. Change all three
					// together.
					new AsyncLoad(ChoiceCancelLessonActivity.this,
							ChoiceCancelLessonActivity.this, AsyncCfg.CANCELORDER, 0, true)
							.execute(1);
				}
			}
		});

		cancelLessonRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the checked button to a reason code; for example, checking the
						// third button sets "6". When the group is cleared, RadioGroup passes -1,
						// no branch matches, and the previous code is kept.
						if (checkedId == cancelLessonRadio1.getId()) {
							cancelreason = "4";
						} else if (checkedId == cancelLessonRadio2.getId()) {
							cancelreason = "5";
						} else if (checkedId == cancelLessonRadio3.getId()) {
							cancelreason = "6";
						} else if (checkedId == cancelLessonRadio4.getId()) {
							cancelreason = "7";
						} else if (checkedId == cancelLessonRadio5.getId()) {
							cancelreason = "8";
						}
					}
				});
	}

	/**
	 * 添加点击事件
	 *
	 * @param view
	 */
	private void setContentViewClick(View view) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceCancelLessonActivity.this.finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});

	}

	// 加载数据
	@Override
	public void getData(int action, int whatRefresh) {
		// Clears any error left by an earlier attempt, so that a retry that succeeds is not
		// reported as a failure in Update.
		errorMess = null;
		NoDataModel noDataModel;
		switch (action) {
		case AsyncCfg.CANCELORDER:
			// The result is checked only through isSuccess. Its description becomes the error text
			// shown later by Update.
			noDataModel = appContext.cancelOrder(id, cancelreason);
			if (!noDataModel.isSuccess()) {
				errorMess = noDataModel.getDesc();
			}
			break;
		default:
			break;
		}

	}

	// 更新数据
	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.CANCELORDER:
				// RESULT_OK with no data intent is the only signal the caller receives that the
				// cancellation went through.
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
				break;
			default:
				break;
			}
		} else {
			// The screen stays open after a failure, so the user can pick another reason and
			// submit again.
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * 返回键
	 */
	public void onBackPressed() {
		// Overrides the back key without calling super, so that closing uses this class's exit
		// animation.
		finish();
		overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
	}
}
