/*
 * WebView subclass that can call a no-argument page function and registers an
 * InjectedChromeClient's bridge object whenever such a client is set.
 */
package com.elbevia.t_base.util.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 应用的WebView：可调用网页中的JS函数；设置InjectedChromeClient时把它的Java对象注册给网页
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 调用网页中的无参JS函数，如 loadJavaScriptUrl("goBack") 执行 goBack()
	 */
	public void loadJavaScriptUrl(String function) {
		loadUrl("javascript:" + function + "()");
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// The bridge object must be registered under the name the injected script calls; other
		// client types pass through without registration.
		if (client instanceof InjectedChromeClient) {
			InjectedChromeClient injected = (InjectedChromeClient) client;
			addJavascriptInterface(injected.getBridge(this),
					injected.getBridgeName());
		}
		super.setWebChromeClient(client);
	}
}
