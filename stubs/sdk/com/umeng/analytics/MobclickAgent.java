// Stand-in for the analytics SDK: events are counted nowhere and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}
