/*
 * Dialog whose content is built in code: a title, a message and a full-width button on a white,
 * padded panel sized to four fifths of the screen width. initView must run before
 * setOnclickListener, because the button exists only after initView. The width comes from the
 * activity's display metrics.
 */
package com.elbevia.t_base.ui.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.teacher.R;

/**
 * 首页的领取补贴对话框；"查看详情"按钮的 id 为 R.id.iv_home_submit
 */
public class DialogHome extends Dialog {

	private Context context;
	private Activity activity;
	private Button iv_home_submit;

	public DialogHome(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		// A window feature must be requested before any content is set, so it is done here in the
		// constructor rather than in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 建立对话框内容，宽度为屏幕宽度的4/5
	 */
	public void initView() {
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp converted to pixels, e.g. 32 at density 2.0.
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setText("领取补贴");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.parseColor("#333333"));
		root.addView(title);

		TextView message = new TextView(context);
		message.setText("邀请学生和家长，满足条件即可领取补贴");
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		message.setTextColor(Color.parseColor("#666666"));
		message.setPadding(0, pad, 0, pad);
		root.addView(message);

		iv_home_submit = new Button(context);
		iv_home_submit.setId(R.id.iv_home_submit);
		iv_home_submit.setText("查看详情");
		root.addView(iv_home_submit, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		// Touching outside the panel closes the dialog.
		setCanceledOnTouchOutside(true);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On a 1080-pixel-wide screen this gives 864; multiplying first keeps the integer division
		// from truncating 4/5 to 0.
		lp.width = dm.widthPixels * 4 / 5;
		getWindow().setAttributes(lp);
	}

	/**
	 * "查看详情"按钮的点击事件
	 */
	public void setOnclickListener(View.OnClickListener listener) {
		// The button is null until initView has run, so calling this earlier throws
		// NullPointerException.
		iv_home_submit.setOnClickListener(listener);
	}
}
