/*
 * Shows one chat conversation and sends text messages in it. onCreate reads the peer's id and
 * display name from the Intent, fetches that conversation from EMChatManager and binds its message
 * list to the adapter, scrolling to the last item. sendText's callbacks switch to the UI thread
 * with runOnUiThread before touching views. The adapter aligns a row right when the message comes
 * from the current user and left otherwise.
 */
package com.elbevia.teacher.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.inject.InjectView;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 聊天页面：与"userId"联系人的会话，显示消息并发送文字
 */
@SetContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

	@InjectView(R.id.head_view_title)
	private TextView head_view_title;
	@InjectView(R.id.but_header_back)
	private ImageView but_header_back;
	@InjectView(R.id.chat_list)
	private ListView chat_list;
	@InjectView(R.id.et_sendmessage)
	private EditText et_sendmessage;
	@InjectView(R.id.btn_send)
	private Button btn_send;

	/** 对方的聊天id */
	private String toChatUsername;
	private EMConversation conversation;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUsername = getIntent().getStringExtra("userId");
		head_view_title.setText(getIntent().getStringExtra("userName"));
		// The adapter keeps the list reference returned here, so notifyDataSetChanged later
		// redraws whatever that list then contains.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter(this, conversation.getAllMessages());
		chat_list.setAdapter(adapter);
		// Count minus one brings the newest message into view; with 30 messages it selects index
		// 29.
		chat_list.setSelection(adapter.getCount() - 1);
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_sendmessage.getText().toString();
				// Whitespace-only input is rejected, but the untrimmed text is what gets sent.
				if (StringUtils.isEmpty(content.trim())) {
					showMessage("请输入发送内容");
					return;
				}
				sendText(content);
			}
		});
	}

	/**
	 * 发送文字消息，成功后清空输入框并刷新列表
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// View updates go through runOnUiThread because the callback may be invoked off
				// the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						// The input is cleared only after success, so on error the typed text
						// stays for another try.
						et_sendmessage.setText("");
						adapter.notifyDataSetChanged();
						chat_list.setSelection(adapter.getCount() - 1);
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						showMessage("发送失败：" + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 会话消息：自己发的靠右，对方的靠左
	 */
	private static class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<EMMessage> messages;
		/**
		 * Times are shown to the minute, in the default locale and time zone.
		 */
		private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		MessageAdapter(Context context, List<EMMessage> messages) {
			this.inflater = LayoutInflater.from(context);
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its TextViews are cached in a
			// ViewHolder tag only when no convertView is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_chat_message, null);
				holder = new ViewHolder();
				holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
				holder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EMMessage message = messages.get(position);
			// A message counts as sent by this user when its sender equals the current chat user,
			// and a null sender falls to the left. The row layout's root must be a LinearLayout
			// for the gravity cast that follows.
			boolean isSend = message.getFrom() != null
					&& message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
			((LinearLayout) convertView).setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
			holder.tv_chat_time.setText(df.format(new Date(message.getMsgTime())));
			// Only text bodies are shown; any other body type leaves the content empty.
			holder.tv_chat_content.setText(message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "");
			return convertView;
		}

		static class ViewHolder {
			private TextView tv_chat_time;
			private TextView tv_chat_content;
		}
	}
}
