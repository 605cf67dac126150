/*
 * Receives incoming SMS broadcasts and writes each message's sender and text to the debug log.
 */
package com.elbevia.teacher.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * 短信接收广播：记下收到的短信的号码和内容
 */
public class MsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		// The broadcast carries one PDU per message part, so a long message may be logged in
		// several pieces; missing extras or PDUs end the call early.
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format"));
			Log.d("MsgReceiver", message.getDisplayOriginatingAddress() + ":" + message.getDisplayMessageBody());
		}
	}
}
