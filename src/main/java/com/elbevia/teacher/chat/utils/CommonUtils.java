/*
 * Reports whether the device has an active network that is currently connected, using
 * ConnectivityManager.
 */
package com.elbevia.teacher.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network gives null, which is reported as not connected.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}
}
