// Stand-in for the browser engine's page client; WebView hands it the android.webkit callbacks.
package com.tencent.smtt.sdk;

public class WebViewClient {

	/** false: the web view loads the url itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
