// Stand-in for the share helper over the share SDK: keeps what would be shared; nothing is sent.
package laoshilaile.share;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.controller.UMSocialService;

public class UMShareUtil {

	private final UMSocialService controller = new UMSocialService();
	private String qqContent;

	public UMShareUtil(Activity activity, String wxAppId, String appKey) {
	}

	public UMSocialService getController() {
		return controller;
	}

	/** The text QQ would get. */
	public void addQQPlatform(String content, String qqAppId, String qqAppKey) {
		qqContent = content;
	}

	/** No share service: the text is only logged. */
	public void share(String content) {
		Log.d("UMShareUtil", "not sent: " + content + " (QQ: " + qqContent + ")");
	}
}
