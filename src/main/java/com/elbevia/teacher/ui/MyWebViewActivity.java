/*
 * Shows one web page, named by the Intent extra "url", in a MyWebView that is built in code and
 * placed in the webViewHolder container; other extras set up the title bar. onCreate runs
 * initView, initData and initListener in that order: the failure view must be inflated before the
 * listener goes on its retry button, and the WebView must be set up before it loads.
 * MyWebViewClient and CustomChromeClient feed load errors, progress and page titles back into this
 * activity's views. The shared isError flag swaps the failure view into the holder and makes the
 * back key close the activity. Links only open when their host is the host from
 * WebViewUrls.MAIN_HOST or a subdomain of it.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elbevia.t_base.inject.InjectView;
import com.elbevia.t_base.inject.NoTitle;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.t_base.ui.wight.MyTitle;
import com.elbevia.t_base.util.webview.AndroidH5API;
import com.elbevia.t_base.util.webview.InjectedChromeClient;
import com.elbevia.t_base.util.webview.MyWebView;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.t_base.utils.Log;
import com.elbevia.teacher.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

/**
 * webview公共类
 *
 */
@NoTitle
@SetContentView(R.layout.activity_my_webview)
public class MyWebViewActivity extends BaseActivity {

    @InjectView(R.id.mytitle)
    private MyTitle myTitle;
    @InjectView(R.id.web_progress)
    private ProgressBar pb;
    @InjectView(R.id.webViewHolder)
    private ViewGroup mViewParent;

    /**
     * Created in initData rather than taken from the layout, so it can be taken out of mViewParent
     * and put back when the failure view is shown and then retried.
     */
    private MyWebView mWebView;

    // title 长度
    private static final int MAX_TITLE_LONG = 10;
    /**
     * Stays empty when the Intent has no "url" extra; the retry button and onActivityResult reload
     * this same value, not the URL that failed.
     */
    private String myUrl = "";

    private View failedView;// 加载失败view

    private View webview_load_failed_restart;// 重新加载button

    /**
     * Set by onReceivedError and cleared only by the retry button; while it is true the back key
     * finishes the activity instead of going back in the page.
     */
    private boolean isError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        // 加载失败的View （点击重新加载）
        failedView = getLayoutInflater().inflate(R.layout.webview_load_failed, null);
        webview_load_failed_restart = failedView.findViewById(R.id.webview_load_failed_restart);
    }

    private void initData() {

        if (getIntent().getStringExtra("url") != null)
            myUrl = getIntent().getStringExtra("url");

        if (getIntent().getBooleanExtra("hideTitle", false))
            myTitle.setVisibility(View.GONE);

        if (getIntent().getStringExtra("title") != null)
            myTitle.setTitle(getIntent().getStringExtra("title"));

        if (getIntent().getBooleanExtra("canBack", false))
            myTitle.setBack(this);

        // Runs after the canBack check, so a "backTitle" extra replaces the plain back button set
        // just above.
        if (getIntent().getStringExtra("backTitle") != null)
            myTitle.setBack(this, getIntent().getStringExtra("backTitle"));
        if (getIntent().getStringExtra("titleColor") != null)
            myTitle.setTitleBackgroundColor(getIntent().getStringExtra("titleColor"));

        // The WebView must be configured, attached and given its clients in webViewSet before
        // loadUrl, so the first load already reports progress, title and errors.
        mWebView = new MyWebView(this);
        webViewSet();

        mWebView.loadUrl(myUrl);
    }

    private void webViewSet() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 opens, creating it if needed, a private app directory; separate ones
        // hold the page's app cache, databases and geolocation data.
        String appCachePath = getDir("appcache", 0).getPath();
        webSetting.setAppCachePath(appCachePath);
        String databasePath = getDir("databases", 0).getPath();
        webSetting.setDatabasePath(databasePath);
        webSetting.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new MyWebViewClient());

        // The script for the chrome client is read from the "MAIN" preferences under "H5JS"; when
        // nothing is stored an empty string is passed on.
        SharedPreferences sp = getSharedPreferences("MAIN", MODE_PRIVATE);
        String js = sp.getString("H5JS", "");
        Log.d("ql", "MyWebViewActivity_js:" + js);

        final String INJECTED_NAME = "SirM";

        // Hands the name "SirM", the AndroidH5API class and the stored script to
        // InjectedChromeClient; CustomChromeClient adds progress and title handling on top.
        mWebView.setWebChromeClient(new CustomChromeClient(INJECTED_NAME, AndroidH5API.class, js));

    }

    private void initListener() {
        webview_load_failed_restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the failure view back out for the WebView, clears isError so the back key
                // uses the page again, then reloads the starting URL.
                mViewParent.removeAllViews();
                mViewParent.addView(mWebView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                isError = false;
                mWebView.loadUrl(myUrl);
            }
        });
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class object, String js) {

            super(injectedName, object, js);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Below 100 the bar is shown and set, so 42 shows as 42 of 100; at 100 it is filled
            // and hidden until the next load starts.
            pb.setMax(100);
            if (newProgress < 100) {
                if (pb.getVisibility() == View.GONE) {
                    pb.setVisibility(View.VISIBLE);
                }
                pb.setProgress(newProgress);
            } else {
                pb.setProgress(100);
                pb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ql", "title" + title);
            // 替换title,避免title过长情况
            if (title.length() > MAX_TITLE_LONG) {
                myTitle.setTitle(title.substring(0, MAX_TITLE_LONG) + "...");
            } else {
                myTitle.setTitle(title);
            }

        }

    }

    // 处理返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With page history and no error, the key is consumed and back navigation is handed to
            // the page through loadJavaScriptUrl with "goBack"; otherwise the activity finishes.
            if (!isError && mWebView.canGoBack()) {
                Log.d("URL", "URL:" + mWebView.getUrl());
                mWebView.loadJavaScriptUrl("goBack");
                return true;
            } else {
                finish();
            }
        }
        // Other keys, and the back key after finish, still get the normal handling.
        return super.onKeyUp(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("ql", "onReceivedError");
            // Replaces the WebView in the holder with the failure view; the WebView itself is kept
            // so the retry button can put it back.
            isError = true;
            mViewParent.removeAllViews();
            mViewParent.addView(failedView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ql", "shouldOverrideUrlLoading_url" + url);
            // Returning false lets the WebView load the link itself; returning true drops it, so
            // only main-host links open.
            if (isMainHostUrl(url)) {
                return false;
            } else {
                Log.w("ql", "url不在白名单范围之内：" + url);
                return true;
            }
        }
    }

    /**
     * Compares the link's host with the host part of WebViewUrls.MAIN_HOST, ignoring case; null
     * input, a link without a host or an empty main host all give false.
     */
    private static boolean isMainHostUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String mainHost = WebViewUrls.MAIN_HOST.toString();
        String parsedMainHost = Uri.parse(mainHost).getHost();
        if (parsedMainHost != null) {
            mainHost = parsedMainHost;
        }
        int end = mainHost.indexOf('/');
        if (end >= 0) {
            mainHost = mainHost.substring(0, end);
        }
        end = mainHost.indexOf(':');
        if (end >= 0) {
            mainHost = mainHost.substring(0, end);
        }
        if (mainHost.length() == 0) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        mainHost = mainHost.toLowerCase(Locale.US);
        // The leading dot makes "m.example.com" match "example.com" while "myexample.com" does
        // not.
        return host.equals(mainHost) || host.endsWith("." + mainHost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100 with RESULT_OK, a non-empty "backUrl" in the result is loaded; with
        // no result Intent the starting URL is reloaded, and an empty "backUrl" loads nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("backUrl"))) {
                    mWebView.loadUrl(data.getStringExtra("backUrl"));
                }
            } else {
                mWebView.loadUrl(myUrl);
            }
            Log.d("ql", "webview重新加载了");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, and both happen before
        // super.onDestroy.
        mViewParent.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
