/*
 * Asks which kind of contact to add. A tap on the student row or the parent row returns RESULT_OK
 * with a "type" extra of "student" or "parent" and closes the screen with the exit animation. A
 * tap on the root view or the back key closes the screen without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.elbevia.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.elbevia.teacher.R;

/**
 * 选择添加联系人类型
 *
 */
public class ChoiceContactsTypeActivity extends BaseActivity {

	LinearLayout type_student;

	LinearLayout type_parent;

	LinearLayout cancl_choice;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent so that the root view can get its own click listener before it
		// becomes the content view.
		View view = inflater.inflate(R.layout.choice_contacts_type, null);
		setContentViewClick(view);
		setContentView(view);
		init();

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		type_student = (LinearLayout) findViewById(R.id.type_student);
		type_parent = (LinearLayout) findViewById(R.id.type_parent);

		cancl_choice = (LinearLayout) findViewById(R.id.cancl_choice);

		type_student.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result intent carries only the "type" string, which the caller reads under
				// that key.
				Intent intent = new Intent();
				intent.putExtra("type", "student");
				setResult(RESULT_OK, intent);
				ChoiceContactsTypeActivity.this.finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);

			}
		});

		type_parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "parent");
				setResult(RESULT_OK, intent);
				ChoiceContactsTypeActivity.this.finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);

			}
		});

	}

	/**
	 * 添加点击事件
	 *
	 * @param view
	 */
	private void setContentViewClick(View view) {
		// A tap on the root view dismisses the chooser, like the back key, with no result.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceContactsTypeActivity.this.finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});

	}

	/**
	 * 返回键
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_action_login, R.anim.alpha_action);
	}

}
