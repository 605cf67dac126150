/*
 * Shows the about screen and lets the user call the number in about_tel_text after confirming in a
 * dialog. The header back button reaches onClick, which calls finishs; the call button logs an
 * analytics event through MobclickAgent before opening the dialog.
 */
package com.elbevia.teacher.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.teacher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @说明 关于我们
 *
 */
public class SettingAboutUsActivity extends BaseActivity implements View.OnClickListener {

	private Button aboutTelBtn;
	private TextView aboutTelText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_aboutus);
		initHeader();
		init();
	}

	private void initHeader() {
		TextView head_title = (TextView) findViewById(R.id.head_view_title);
		head_title.setText("关于我们");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
	}
	
	private void init(){
		aboutTelText = (TextView)findViewById(R.id.about_tel_text);
		aboutTelBtn = (Button)findViewById(R.id.about_tel_btn);
		aboutTelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SettingAboutUsActivity.this, "bodadianhua");
				// Read at click time, so the number called is whatever the text view currently
				// shows, with spaces trimmed.
				final String s = aboutTelText.getText().toString().trim();
				
				DialogUtils.customDialog(SettingAboutUsActivity.this, "", "呼叫", "取消", s, new DialogUtils.DialogCallback() {
					
					@Override
					public void PositiveButton(int dialogNum) {
						switch (dialogNum) {
						case DialogInterface.BUTTON_POSITIVE:
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which needs the CALL_PHONE permission; the "tel:" prefix makes the
							// number a tel URI.
							Intent in4 = new Intent(
									Intent.ACTION_CALL,
									Uri.parse(new StringBuilder()
											.append("tel:").append(s)
											.toString()));
							startActivity(in4);
							break;
						}
					}
				},false,true);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		}
		
	}
}
