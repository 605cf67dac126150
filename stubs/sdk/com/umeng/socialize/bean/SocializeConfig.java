// Stand-in for the share SDK's settings: no sign-in handlers, since no sign-in screen is ever started.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** null: no handler for this request code. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
