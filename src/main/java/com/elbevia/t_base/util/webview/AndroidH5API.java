/*
 * Static methods that pages can call through InjectedChromeClient, each taking the WebView as its
 * first parameter as that bridge requires.
 */
package com.elbevia.t_base.util.webview;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页可调用的原生方法（经InjectedChromeClient注入），网页中以 注入名.方法名(参数) 调用
 */
public class AndroidH5API {

	/**
	 * 显示提示
	 */
	public static void toast(final WebView webView, final String message) {
		// Posting runs the toast on the view's UI thread, whatever thread the bridge call came in
		// on.
		webView.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 关闭网页所在的页面
	 */
	public static void finish(final WebView webView) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				Context context = webView.getContext();
				// Only an Activity context can be finished; any other context leaves the page
				// open.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}
}
