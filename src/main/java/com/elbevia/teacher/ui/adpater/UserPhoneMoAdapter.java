/*
 * Shows one phone number per row and puts two actions on each row. The message icon opens
 * ChatActivity for the row's friend. The phone icon asks for confirmation in a dialog before
 * calling that number. The display name sent to the chat screen comes from useName, which callers
 * set on the adapter, not from the row data.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.chat.activity.ChatActivity;
import com.elbevia.teacher.util.UserPhoneMO;

import java.text.SimpleDateFormat;
import java.util.List;

public class UserPhoneMoAdapter extends MyBaseAdapter {

	private ViewHolder holder = null;
	private int pos;
	/**
	 * Sent as the userName extra for every row; it stays null unless setUseName is called before a
	 * message icon is tapped.
	 */
	private String useName;

	public String getUseName() {
		return useName;
	}

	public void setUseName(String useName) {
		this.useName = useName;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public UserPhoneMoAdapter(Context context, List<? extends Object> list) {
		super(context, list);

	}

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserPhoneMO userPhoneMO = (UserPhoneMO) super.getList().get(position);
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = super.inflater.inflate(R.layout.contact_detail_phone_item, null);

			convertView.setTag(holder);

			holder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
			holder.image_phone = (ImageView) convertView.findViewById(R.id.image_phone);
			holder.image_message = (ImageView) convertView.findViewById(R.id.image_message);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_phone.setText(userPhoneMO.getPhone());

		userPhoneMO.getUserId();
		// Listeners are set on every call, replacing any listener a recycled row carried, so a tap
		// acts on the item bound last.
		holder.image_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId", userPhoneMO.getFriendId());
				intent.putExtra("userName", getUseName());
				context.startActivity(intent);
			}
		});

		// Copied into a final local so the anonymous dialog callback can build the tel: URI from
		// it.
		final String s = userPhoneMO.getPhone();
		holder.image_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The adapter must have been created with an Activity context, because the context
				// is cast to Activity for the dialog.
				DialogUtils.customDialog((Activity) context, "", "呼叫", "取消", s, new DialogUtils.DialogCallback() {

					@Override
					public void PositiveButton(int i) {

						switch (i) {
						// Only a callback value of -1 starts the call, and any other value does
						// nothing. ACTION_CALL dials at once, which on Android needs the
						// CALL_PHONE permission.
						case -1:
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
							context.startActivity(intent);
							break;
						default:
							break;
						}

					}
				}, false, true);

			}
		});
		return convertView;

	}

	static class ViewHolder {
		private TextView txt_phone;
		private ImageView image_message;
		private ImageView image_phone;

	}
}
