/*
 * Settings screen that shows the installed app version, opens the about and feedback screens,
 * starts an update check and logs the user out. Clicks on the header back button and on each row
 * go to onClick, which switches on the view id. Logout runs as an AsyncLoad task with action
 * AsyncCfg.QUITLOGIN. getData calls appContext.quitLogin and records any failure text in
 * errorMess. Update reads errorMess and either clears the session and opens the login screen or
 * shows a toast.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.app.AppManager;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.SysInfoUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.common.UpdateManager;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.login.LoginRegistActivity;
import com.elbevia.teacher.util.NoDataModel;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements AsyncLoad.TaskListener,
		View.OnClickListener {

	RelativeLayout versionLayout;
	ImageView headerLeftImg;
	TextView headerTitleTxt;
	RelativeLayout feedbackLayout;// 反馈
	RelativeLayout aboutLayout;// 关于我们
	Button exitBtn;// 退出登录
	TextView settingVersion;// 设置当前版本号

	private String errorMess;

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate and setContentView; Android rejects it once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
			
		initHeader();
		this.init();
		AppManager.getAppManager().addActivity(this);
		// Starts a load with action code 15; getData and Update act only on AsyncCfg.QUITLOGIN and
		// fall to their default branches for any other code.
		new AsyncLoad(this, this, 15)
		.execute(1);

	}


	private void initHeader() {
		TextView tv = (TextView) findViewById(R.id.head_view_title);
		tv.setText("更多");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);

	}


	/**
	 * 初始化数据
	 */
	private void init() {

		versionLayout = (RelativeLayout) this
				.findViewById(R.id.version_layout);
		versionLayout.setOnClickListener(this);
		
		settingVersion=(TextView) findViewById(R.id.setting_version);
		settingVersion.setText(SysInfoUtils.getAppVersion(this));

		aboutLayout = (RelativeLayout) this
				.findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		
		feedbackLayout = (RelativeLayout) this
				.findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(this);

		RelativeLayout exitback = (RelativeLayout) this.findViewById(R.id.exit_login_btn);
        exitback.setOnClickListener(this);
        // The logout row is hidden when getUserId_2 is empty, so a logged-out user cannot start a
        // QUITLOGIN request.
        if (StringUtils.isEmpty(appContext.getUserId_2()) ) {
        	exitback.setVisibility(View.GONE);
		}else {       	
			exitback.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that a failure from an earlier run does not make this run's Update show
		// a stale error.
		errorMess = null;
		switch (action) {
		
		case AsyncCfg.QUITLOGIN:
			
            NoDataModel ndlist = appContext.quitLogin(appContext.getUserId_2());
			if (!ndlist.isSuccess()) {
				errorMess = ndlist.getDesc();
			}
			break;
			default:
				break;
		
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {

			switch (action) {


			case AsyncCfg.QUITLOGIN:

				// The session is cleared before the login screen is started, and finishs runs
				// last, so this screen closes only after the new one has been launched.
				appContext.logout(null);
				appContext.setUserId("");
				Intent settingIntent = new Intent(SettingActivity.this,
						LoginRegistActivity.class);
				startActivitys(settingIntent);
				
				// These static fields on MainActivity.MainActivitys are reset so that the main
				// screen opens on its first tab after the next login.
				MainActivity.MainActivitys.index=0;//退出时清空
				MainActivity.MainActivitys.currentTabIndex=0;//退出时清空
				MainActivity.MainActivitys.b=true;
				
				finishs();
				break;
			default:

				break;
			}

		} else {
			// On failure the session is left untouched and the screen stays open; only the
			// description returned by quitLogin is shown.
			ToastUtils.showToast(this, errorMess);
			
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.but_header_back:
			finishs();
			break;

		case R.id.version_layout:

			MobclickAgent.onEvent(SettingActivity.this, "banbengengxin");
			// The callback body is empty, so nothing on this screen changes when UpdateOkCallback
			// is called.
			UpdateManager.getUpdateManager().checkAppUpdate(this, true,null,new UpdateManager.Update() {
				
				@Override
				public void UpdateOkCallback() {
				
				}
			});
			break;
			
	    case R.id.about_layout://关於我们
			  MobclickAgent.onEvent(SettingActivity.this, "guanyuwomen");
			  Intent about_layout=new Intent(SettingActivity.this,SettingAboutUsActivity.class);
			  startActivitys(about_layout);
		      break;	
	    case R.id.feedback_layout://意见反馈
			  MobclickAgent.onEvent(SettingActivity.this, "yijianfankui");
			  Intent feedback_layout=new Intent(SettingActivity.this,SettingFeedbackActivity.class);
			  startActivitys(feedback_layout);
		      break;
	    case R.id.exit_login_btn:
		     // Action QUITLOGIN is the code that getData and Update match to perform the logout.
		     new AsyncLoad(this, this, AsyncCfg.QUITLOGIN)
			.execute(1);
		     break;
		default:
			break;
		}

	}

}
