/*
 * Builds, in code, an untitled scrolling dialog that shows one teacher evaluation: the reviewer's
 * name, a row of stars, the subject, the source and time, the content and an optional reply.
 * initView must run before initData, because initData writes into the TextViews and star layout
 * that initView creates and keeps in fields. Tapping outside the dialog closes it.
 */
package com.elbevia.t_base.ui.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.util.TeacherEvaluateMO;

/**
 * 显示单条评价的对话框：评价人、星级、科目、来源与时间、内容、老师的回复
 */
public class DialogItem extends Dialog {

	/**
	 * Kept for building views in initView and for passing to the star helper in initData.
	 */
	private Context context;
	private TextView item_name, item_course, item_type, item_content,
			item_reply;
	private LinearLayout item_star;

	public DialogItem(Context context) {
		super(context);
		this.context = context;
		// Called in the constructor, before any content view is set, because window features must
		// be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 建立对话框内容
	 */
	public void initView() {
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp converted to pixels; for example, a density of 2.0 gives 32 px around the content
		// and 16 px above and below the evaluation text.
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		item_name = addText(root, 16, "#333333");
		item_star = new LinearLayout(context);
		item_star.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(item_star);
		item_course = addText(root, 13, "#666666");
		item_type = addText(root, 13, "#999999");
		item_content = addText(root, 14, "#333333");
		item_content.setPadding(0, pad / 2, 0, pad / 2);
		item_reply = addText(root, 13, "#1760D7");

		// Wrapping the column in a ScrollView lets long content or a long reply scroll instead of
		// stretching the dialog past the screen.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(root);
		setContentView(scroll);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Each new TextView is appended to the parent, so the order of the addText calls in initView
	 * is the order on screen; an unparseable color string makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	private TextView addText(LinearLayout parent, int sp, String color) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		text.setTextColor(Color.parseColor(color));
		parent.addView(text);
		return text;
	}

	/**
	 * 填入评价；匿名评价（anonymous为1）显示"匿名用户"，已回复（replyed为2）显示回复内容
	 */
	public void initData(TeacherEvaluateMO evaluate) {
		String name = evaluate.getStudentName();
		if (evaluate.getAnonymous() == 1) {
			name = "匿名用户";
		}
		item_name.setText(name);
		ViewUtils.StarsViewNew(context, evaluate.getStarRating(), item_star, 1);
		item_course.setText("科目：" + evaluate.getStageName()
				+ evaluate.getSubjectName());
		// A null source becomes "" so that contains() and the concatenation below work; "课堂"
		// becomes "课堂评价", while a source that already contains "评价" is left as it is.
		String type = evaluate.getSourceTypeName() == null ? "" : evaluate
				.getSourceTypeName();
		item_type.setText(type + (type.contains("评价") ? "" : "评价") + "  "
				+ evaluate.getGmtCreate());
		item_content.setText(evaluate.getContent());
		// Both branches set the visibility, so reusing the dialog for an unreplied evaluation
		// hides a reply shown earlier; GONE also removes the row's space.
		if (evaluate.getReplyed() == 2) {
			item_reply.setText("我的回复：" + evaluate.getReplyContent());
			item_reply.setVisibility(View.VISIBLE);
		} else {
			item_reply.setVisibility(View.GONE);
		}
	}
}
