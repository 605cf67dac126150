/*
 * Screen that sends one text message to the parents picked on an earlier screen, whose list
 * arrives in the intent extra "friendSortModels". onCreate shows the recipient count and names,
 * then wires the back and send buttons. Send stores the typed text in content, rejects empty input
 * and starts an AsyncLoad with this activity as its listener. getData builds a MessageToUsers from
 * mSelectedList and content, posts it as JSON and sets errorMess on failure. Update reads
 * errorMess to decide between opening SendedListActivity and showing the error.
 */
package com.elbevia.teacher.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.BaseActivity;
import com.elbevia.teacher.ui.SendedListActivity;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.MessageToUsers;
import com.elbevia.teacher.util.NoDataModel;

import java.util.List;

public class AssistantSendActivity extends BaseActivity implements
		AsyncLoad.TaskListener {

	private LinearLayout back_left;
	private TextView back_left_text;
	private TextView detail_title;
	private LinearLayout img_right;
	private TextView assistant_person_num_tv;
	private TextView assistant_person_names_tv;
	private EditText assistant_sendContent_et;
	private Button assistant_send_btn;
	
	/**
	 * Filled once in initData from the intent; initData and getData both read it, so the launching
	 * intent must carry this extra.
	 */
	private List<FriendSortModel> mSelectedList;
	private String names = "";
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant_send);
		// initView must run first because initData and initListener use the view fields it fills.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		back_left = (LinearLayout) findViewById(R.id.back_left);
		back_left_text = (TextView) findViewById(R.id.back_left_text);
		detail_title = (TextView) findViewById(R.id.detail_title);
		img_right = (LinearLayout) findViewById(R.id.img_right);
		assistant_person_num_tv = (TextView)findViewById(R.id.assistant_person_num_tv);
		assistant_person_names_tv = (TextView)findViewById(R.id.assistant_person_names_tv);
		assistant_sendContent_et = (EditText)findViewById(R.id.assistant_sendContent_et);
		assistant_send_btn = (Button)findViewById(R.id.assistant_send_btn);
		
	}

	private void initListener() {
		back_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		assistant_send_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept in a field because getData reads it when SEND_MESSAGE_TO_USERS runs, not this local
				// value.
				content = assistant_sendContent_et.getText().toString();
				if (StringUtils.isEmpty(content)) {
					showMessage("请输入发送内容");
					return;
				}
				// SEND_MESSAGE_TO_USERS is the action code that comes back into getData and Update; the case labels
				// there must use the same number.
				new AsyncLoad(AssistantSendActivity.this, AssistantSendActivity.this,
						AsyncCfg.SEND_MESSAGE_TO_USERS, 0, true).execute(1);
			}
		});
		
	}

	private void initData() {
		back_left_text.setText("来信");
		detail_title.setText("群发助手");
		img_right.setVisibility(View.INVISIBLE);
		// Unchecked cast of the serialized extra; a missing extra leaves this null, and size() on
		// the next lines would then throw.
		mSelectedList = (List<FriendSortModel>)getIntent().getSerializableExtra("friendSortModels");
		names = getNames();
		assistant_person_num_tv.setText("您将发送消息给"+mSelectedList.size()+"个学生家长:");
		assistant_person_names_tv.setText(names);
		Log.d("ql", names+"");
	}

	/**
	 * Joins the friend names with a full-width comma, no trailing separator: ["A","B","C"] gives
	 * "A，B，C", one name gives "A", an empty list gives "".
	 */
	private String getNames() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < mSelectedList.size(); i++) {
			if (i==0) {
				names.append(mSelectedList.get(i).getFriendName());
			} else {				
				names.append("，" + mSelectedList.get(i).getFriendName());
			}
		}
		return names.toString();
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so an error left from an earlier send does not make Update report failure
		// for this one.
		errorMess = null;
		switch (action) {
			case AsyncCfg.SEND_MESSAGE_TO_USERS:
				MessageToUsers mtu = new MessageToUsers();
				// The sender is the current chat user name; recipients are added in the order of
				// mSelectedList, one id per selected friend, duplicates included.
				mtu.setFromUserId(appContext.getHXUserName());
				for (FriendSortModel fsm : mSelectedList) {
					mtu.getToUsersId().add(fsm.getFriendId());
				}
				mtu.setMessage(content);
				// fastjson serializes the whole MessageToUsers; a result whose isSuccess is false
				// puts its desc into errorMess for Update to show.
				NoDataModel ndm = appContext.sendMessageToUsers(JSONObject.toJSONString(mtu));
				if (!ndm.isSuccess()) {
					errorMess = ndm.getDesc();
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Success means getData left errorMess null; only then does the screen move on to the sent
		// list and close itself.
		if (errorMess == null) {
			switch (action) {
				case AsyncCfg.SEND_MESSAGE_TO_USERS:
					Intent intent = new Intent(this,SendedListActivity.class);
					startActivity(intent);
					finish();
					break;
			default:
				break;
			}
		} else {
			showMessage(errorMess);
		}
	}

}
