/*
 * Shows an action sheet for one contact. The contact's id and its serialized details come in
 * through the intent. Edit opens TestContactsEditActivity and passes both values on under the same
 * keys. Delete reports the choice back to the caller as a "type" extra with RESULT_OK. Cancel, a
 * tap on the root view, and the back key all close the screen with the exit animation.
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
import com.elbevia.teacher.util.Friend.FriendMOModelDetails;

/**
 * 选择联系人编辑、删除功能
 *
 */
public class ChoiceContactsDetailActivity extends BaseActivity {

	LinearLayout cancl_choice;

	LinearLayout delete_contacts;

	LinearLayout edit_contacts_layout;
	private FriendMOModelDetails friendMOModelDetails;
	/**
	 * The default "0" is always overwritten in onCreate by the "friendId" extra, which becomes
	 * null if the extra is missing.
	 */
	private String friendId = "0";

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		// The layout is inflated without a parent so that setContentViewClick can attach a
		// close-on-tap listener to the root view.
		View view = inflater.inflate(R.layout.choice_contacts_detail_view, null);
		setContentViewClick(view);
		setContentView(view);
		friendId = getIntent().getStringExtra("friendId");
		// The details object is only forwarded to the edit screen and is never read here.
		friendMOModelDetails = (FriendMOModelDetails) getIntent()
				.getSerializableExtra("friendMOModelDetails");
		init();

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		edit_contacts_layout = (LinearLayout) findViewById(R.id.edit_contacts_layout);
		delete_contacts = (LinearLayout) findViewById(R.id.delete_contacts);
		cancl_choice = (LinearLayout) findViewById(R.id.cancl_choice);

		cancl_choice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceContactsDetailActivity.this.finish();
				overridePendingTransition(R.anim.scale_action_login,
						R.anim.alpha_action);
			}
		});

		edit_contacts_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChoiceContactsDetailActivity.this,
						TestContactsEditActivity.class);
				Bundle bundle = new Bundle();
				// The details go into a Bundle that putExtras merges into the intent, next to the
				// plain "friendId" string extra.
				bundle.putSerializable("friendMOModelDetails",
						friendMOModelDetails);
				intent.putExtra("friendId", friendId);
				intent.putExtras(bundle);
				startActivity(intent);
				// Closes without calling setResult, so the caller gets the default
				// RESULT_CANCELED, and no exit animation is overridden on this path.
				ChoiceContactsDetailActivity.this.finish();
			}
		});

		delete_contacts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The caller tells a delete from a cancel only by RESULT_OK together with this
				// "type" value.
				intent.putExtra("type", "delete");
				setResult(RESULT_OK, intent);
				ChoiceContactsDetailActivity.this.finish();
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
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoiceContactsDetailActivity.this.finish();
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
