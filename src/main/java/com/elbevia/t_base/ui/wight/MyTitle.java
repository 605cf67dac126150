/*
 * A RelativeLayout title bar: a single-line white title centered in the bar and, on the left, a
 * back label that stays hidden until setBack shows it and makes it finish the given Activity. Both
 * constructors run init, which sets a 48 dp minimum height and applies the default blue only when
 * no background is already set. The setters return this so calls can be chained, for example
 * setTitle(...).setBack(activity).
 */
package com.elbevia.t_base.ui.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：居中的标题，左侧可选的返回按钮
 */
public class MyTitle extends RelativeLayout {

	/** 默认背景色 */
	private static final int DEFAULT_COLOR = 0xFF1760D7;

	private TextView titleText;
	private TextView backText;

	public MyTitle(Context context) {
		super(context);
		init(context);
	}

	public MyTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 48 dp in pixels; a density of 2 gives a minimum height of 96 px.
		setMinimumHeight((int) (48 * density));
		// 布局没有给背景时用默认的蓝色
		if (getBackground() == null) {
			setBackgroundColor(DEFAULT_COLOR);
		}

		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine(true);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleLp.addRule(CENTER_IN_PARENT);
		addView(titleText, titleLp);

		backText = new TextView(context);
		backText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		backText.setTextColor(Color.WHITE);
		backText.setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp of padding on each side widens the tap area of the back label.
		backText.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		backText.setVisibility(View.GONE);
		// Full parent height makes the whole left edge of the bar, not just the text, respond to
		// taps.
		LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		backLp.addRule(ALIGN_PARENT_LEFT);
		backLp.addRule(CENTER_VERTICAL);
		addView(backText, backLp);
	}

	/**
	 * 设置标题文字
	 */
	public MyTitle setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	/**
	 * 显示返回按钮，点击关闭页面
	 */
	public MyTitle setBack(Activity activity) {
		// With an empty label only "< " is shown.
		return setBack(activity, "");
	}

	/**
	 * 显示带文字的返回按钮，点击关闭页面
	 */
	public MyTitle setBack(final Activity activity, String backTitle) {
		backText.setText("< " + backTitle);
		backText.setVisibility(View.VISIBLE);
		// Each call replaces the previous click listener; the Activity stays referenced by the
		// label until then.
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return this;
	}

	/**
	 * 标题栏背景色，如 "#1760D7"
	 */
	public MyTitle setTitleBackgroundColor(String color) {
		// Overrides the default or XML background; an unknown color string makes Color.parseColor
		// throw IllegalArgumentException.
		setBackgroundColor(Color.parseColor(color));
		return this;
	}
}
