/*
 * Shows the teacher's QR code image and name, and shares a profile link through the UMeng share
 * helper. onCreate reads the teaching idea and years of teaching from intent extras and builds the
 * share link from SHARE_URL and the user id. The share button puts the years and name in front of
 * the message. onActivityResult passes results to the SSO handler registered for the request code,
 * so third-party sign-in during sharing can complete.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.http.URLs;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.UMAppKey;
import com.umeng.socialize.sso.UMSsoHandler;

import laoshilaile.share.UMShareUtil;

public class ErWeiMaActivity extends BaseActivity {
	private ImageView erweimaImg;
	private TextView erweimaUsername;
	/**
	 * Set once in onCreate and read by the share button; urls is also the only text given to the
	 * QQ platform.
	 */
	private String teachidea, ofschoolage, urls;
	private UMShareUtil mUMShareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima);
		mUMShareUtil = new UMShareUtil(this, UMAppKey.APP_WX_ID, UMAppKey.APP_KEY);
		teachidea = getIntent().getStringExtra("teachidea");
		ofschoolage = getIntent().getStringExtra("ofschoolage");
		// Example: user id 42 gives SHARE_URL followed by "42.htm?share=1".
		urls = URLs.SHARE_URL + appContext.getUserId_2() + ".htm?share=1";
		initHeader();
		initView();
		try {
			String tecTwoDimenCode = URLs.TWODIMENSIONALCODE + appContext.getUserId_2();
			bmpManager.setDefaultBmp(null);
			// Loads the code image at 190 dp square, cached under "java_t_" plus the user id; an
			// exception here is ignored so the name below is still set.
			bmpManager.loadBitmap(tecTwoDimenCode, erweimaImg, FileUtils.dip2px(this, 190),
					FileUtils.dip2px(this, 190), "java_t_" + appContext.getUserId_2());
		} catch (Exception e) {
		}
		erweimaUsername.setText(appContext.getUserModel().getName());
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		((TextView) findViewById(R.id.head_view_title)).setText("二维码");
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("分享");
		header_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strShare = "#" + ofschoolage + "年教龄1对1名师," + appContext.getUserModel().getName() + "#:"
						+ teachidea + " " + urls;
				String strShare_2 = urls;
				// QQ gets only the link, while other platforms get the full message text.
				mUMShareUtil.addQQPlatform(strShare_2, UMAppKey.QQ_APP_ID, UMAppKey.QQ_APP_KEY);
				mUMShareUtil.share(strShare);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes that have a registered SSO handler are passed on.
		UMSsoHandler ssoHandler = mUMShareUtil.getController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	private void initView() {
		erweimaImg = (ImageView) findViewById(R.id.erweima_img);
		erweimaUsername = (TextView) findViewById(R.id.erweima_username);
	}
}
