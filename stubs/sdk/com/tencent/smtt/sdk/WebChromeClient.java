// Stand-in for the browser engine's chrome client; WebView hands it the android.webkit callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
