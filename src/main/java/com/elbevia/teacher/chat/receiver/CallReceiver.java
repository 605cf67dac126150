/*
 * Broadcast receiver for incoming calls: it does nothing unless the chat helper reports a
 * logged-in user, reads the caller and call-type extras, and logs that a call arrived.
 */
package com.elbevia.teacher.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.elbevia.teacher.chat.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DemoHXSDKHelper.getInstance().isLogined())
			return;

		// 拨打方username
		String from = intent.getStringExtra("from");
		// call type
		String type = intent.getStringExtra("type");
		if ("video".equals(type)) { // 视频通话
		} else { // 音频通话

		}

		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
