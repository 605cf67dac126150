/*
 * Thin forwarder to android.util.Log that returns whatever that call returns.
 */
package com.elbevia.t_base.utils;

/**
 * 日志，交给 android.util.Log
 */
public class Log {

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}
}
