// Stand-in for the share SDK's single-sign-on handler: takes the result of a sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
