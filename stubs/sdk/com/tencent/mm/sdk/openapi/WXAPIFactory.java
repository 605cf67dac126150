// Stand-in for the WeChat share SDK's factory: the handle it makes checks whether WeChat is
// installed, and sends nothing; it only logs what would be shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** WeChat's package name. */
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			/** Nothing is sent: the request is only logged (scene 0 a chat, 1 Moments). */
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.d("WXAPI", "not sent: scene " + req.scene + " " + req.message.title + " "
						+ req.message.mediaObject.webpageUrl);
				return false;
			}
		};
	}
}
