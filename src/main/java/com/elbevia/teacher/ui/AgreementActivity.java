/*
 * Shows the service agreement in a WebView and waits for the user to accept it. Accepting stores
 * the current app version through appContext, opens MainActivity and closes this screen.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevia.t_base.common.SysInfoUtils;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;

public class AgreementActivity extends BaseActivity {

	private WebView detail_web_view;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_agreement);
		initHeader();
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.head_view_title);
		title.setText("老师来了服务协议");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		// The header's back arrow is hidden, so the submit button is this screen's own way
		// forward.
		butHeaderBack.setVisibility(View.GONE);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers the agreed app version; LoginRegistActivity skips this screen while it matches.
				appContext.setisFrist(SysInfoUtils.getAppVersion(AgreementActivity.this));
				startActivity(new Intent(AgreementActivity.this,
						MainActivity.class));
				finish();
			}
		});

		detail_web_view = (WebView) findViewById(R.id.detail_web_view);
		// JavaScript is turned on for the agreement page. The page address is MAIN_HOST followed
		// by a fixed path.
		detail_web_view.getSettings().setJavaScriptEnabled(true);
		detail_web_view.loadUrl(WebViewUrls.MAIN_HOST + "huodong/h5/user-agreement.html");
		Toast.makeText(AgreementActivity.this, "请认真阅读<<老师来了服务协议>>",
				Toast.LENGTH_LONG).show();
	}

}
