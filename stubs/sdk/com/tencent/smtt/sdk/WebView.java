// Stand-in for the browser engine's web view: a frame holding an android.webkit.WebView that does
// the work; the engine's clients are handed the android.webkit callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * All work is done by a system android.webkit.WebView filling this frame; the engine's own browser
 * core is never loaded, unlike the engine's web view, which uses that core when it is available.
 */
public class WebView extends FrameLayout {

	private final android.webkit.WebView view;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new android.webkit.WebView(context);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		settings = new WebSettings(view.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}

	public boolean canGoBack() {
		return view.canGoBack();
	}

	public String getUrl() {
		return view.getUrl();
	}

	public void addJavascriptInterface(Object object, String name) {
		view.addJavascriptInterface(object, name);
	}

	public void destroy() {
		view.destroy();
	}

	public void setWebViewClient(final WebViewClient client) {
		// Only shouldOverrideUrlLoading and the older onReceivedError reach the engine client; the
		// engine's web view also passes on page start, page finish and its other page events.
		view.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView v, int errorCode,
					String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		// Only progress and title reach the engine client; the engine's web view also passes on
		// its other chrome callbacks, such as JavaScript dialogs.
		view.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView v, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView v, String title) {
				client.onReceivedTitle(WebView.this, title);
			}
		});
	}
}
