/*
 * Builds a one-row dialog holding a reply text box and a send button that carries the fixed id
 * R.id.btn_evaluation_submit, so a shared click listener can recognise it by id. The caller
 * attaches the click handler through setOnclickListener, reads the typed text from the public
 * field, and can turn the button off during a submit with setSubmitEnabled.
 */
package com.elbevia.t_base.ui.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbevia.teacher.R;

/**
 * 底部的评价回复框：输入框 + 发送按钮（id 为 R.id.btn_evaluation_submit）
 */
public class DialogReply extends Dialog {

	/** 回复内容输入框 */
	public EditText ed_evaluation_reply;
	/**
	 * Private, so callers can reach the button only through the listener and enable methods.
	 */
	private Button btn_evaluation_submit;

	public DialogReply(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// 8 dp in pixels, used as padding on all four sides.
		int pad = (int) (8 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		ed_evaluation_reply = new EditText(context);
		ed_evaluation_reply.setHint("回复评价");
		ed_evaluation_reply.setMaxLines(4);
		// A width of 0 with weight 1 makes the text box take all the width the button leaves over.
		root.addView(ed_evaluation_reply, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		btn_evaluation_submit = new Button(context);
		// The id lets the View passed to a click listener be matched against
		// R.id.btn_evaluation_submit.
		btn_evaluation_submit.setId(R.id.btn_evaluation_submit);
		btn_evaluation_submit.setText("发送");
		root.addView(btn_evaluation_submit, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 发送按钮的点击事件
	 */
	public void setOnclickListener(View.OnClickListener listener) {
		// Replaces any listener set before.
		btn_evaluation_submit.setOnClickListener(listener);
	}

	/**
	 * 发送按钮是否可点（提交中不可点，防止重复提交）
	 */
	public void setSubmitEnabled(boolean enabled) {
		btn_evaluation_submit.setEnabled(enabled);
	}
}
