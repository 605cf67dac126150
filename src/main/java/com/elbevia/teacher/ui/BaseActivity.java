/*
 * Base for the app's screens. onCreate stores the application as AppContext, prepares a
 * BitmapManager that uses the avatar drawable as its default image, and registers the activity
 * with AppManager; onDestroy removes it again. If the subclass carries the NoTitle or
 * SetContentView annotations, onCreate also applies them and injects the views. Subclasses must
 * call super.onCreate before using these fields. The class also adds helpers for toasts, slide
 * transitions and the "ParamsMap" intent extra.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.elbevia.t_base.app.AppManager;
import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.inject.Injector;
import com.elbevia.t_base.inject.NoTitle;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.t_base.util.webview.ParamsMap;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;

/**
 * 所有页面的基类：应用上下文、注解布局与控件注入、提示与页面切换动画
 */
public class BaseActivity extends FragmentActivity {

	public AppContext appContext;
	/** 页面加载时的错误信息，null表示成功 */
	public String errorMess;
	/** 网络图片加载 */
	public BitmapManager bmpManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication();
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.avatar));
		AppManager.getAppManager().addActivity(this);
		if (getClass().isAnnotationPresent(NoTitle.class)) {
			// Window features must be requested before any content is set, which is why this comes
			// before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		SetContentView layout = getClass().getAnnotation(SetContentView.class);
		if (layout != null) {
			setContentView(layout.value());
			// Injection looks up views in the decor view, so it needs the layout already set;
			// subclasses without the annotation set their own layout and get no injection.
			Injector.injectViews(this, getWindow().getDecorView());
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 显示提示信息
	 */
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开页面，从右侧滑入
	 */
	public void startActivitys(Intent intent) {
		startActivity(intent);
		// The transition only takes effect when called right after startActivity or finish.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 关闭页面，向右侧滑出
	 */
	public void finishs() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 上个页面用"ParamsMap"传入的参数
	 */
	public ParamsMap getIntentParams() {
		// Returns null when the opener passed no such extra.
		return (ParamsMap) getIntent().getSerializableExtra("ParamsMap");
	}
}
