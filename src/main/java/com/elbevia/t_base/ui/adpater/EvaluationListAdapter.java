/*
 * Binds TeacherEvaluateMO items to evaluation rows: the name or an anonymous label, stars,
 * subject, source type, time and content. The reply area is shown only when the item is marked as
 * replied. Otherwise a reply button appears if the adapter was built with canReply. Tapping that
 * button starts an AsyncLoad with the reply action and the row position, and passes the context in
 * as its listener. The context must therefore implement AsyncLoad.TaskListener, or the cast fails
 * at click time.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 评价列表：评价人、星级、科目、来源与时间、内容、老师的回复。
 * 可回复的列表中，未回复的评价显示"回复"，点击后以 action REPLOYEVAL(-12)、whatRefresh=行号
 * 通知页面（页面须实现AsyncLoad.TaskListener）。列表元素须为TeacherEvaluateMO
 */
public class EvaluationListAdapter extends MyBaseAdapter {

	/** 页面打开回复框的action */
	private static final int REPLOYEVAL = -12;
	/** 已回复 */
	private static final int REPLYED = 2;

	/**
	 * Holds the views of the row being bound and is reassigned on every getView call.
	 */
	private ViewHolder holder = null;
	/** 是否可回复（用户有效评价可回复，系统默认好评不可） */
	private boolean canReply;

	public EvaluationListAdapter(Context context, List<? extends Object> list, boolean canReply) {
		super(context, list);
		this.canReply = canReply;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TeacherEvaluateMO evaluate = (TeacherEvaluateMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.evaluation_list_item, null);
			convertView.setTag(holder);
			holder.item_evaluation_name = (TextView) convertView.findViewById(R.id.item_evaluation_name);
			holder.item_evaluation_star = (LinearLayout) convertView.findViewById(R.id.item_evaluation_star);
			holder.item_evaluation_course = (TextView) convertView.findViewById(R.id.item_evaluation_course);
			holder.item_evaluation_type = (TextView) convertView.findViewById(R.id.item_evaluation_type);
			holder.item_evaluation_time = (TextView) convertView.findViewById(R.id.item_evaluation_time);
			holder.item_evaluation_content = (TextView) convertView.findViewById(R.id.item_evaluation_content);
			holder.item_evaluation_reply_layout = (LinearLayout) convertView
					.findViewById(R.id.item_evaluation_reply_layout);
			holder.item_evaluation_reply_content = (TextView) convertView
					.findViewById(R.id.item_evaluation_reply_content);
			holder.item_evaluation_reploy = (TextView) convertView.findViewById(R.id.item_evaluation_reploy);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = evaluate.getStudentName();
		// 匿名评价不显示学生姓名
		if (evaluate.getAnonymous() == 1) {
			name = "匿名用户";
		}
		holder.item_evaluation_name.setText(name);
		ViewUtils.StarsViewNew(context, evaluate.getStarRating(), holder.item_evaluation_star, 1);
		holder.item_evaluation_course.setText("科目：" + evaluate.getStageName() + evaluate.getSubjectName());
		// A null source type name becomes an empty string, so the label then reads just the
		// suffix.
		String type = evaluate.getSourceTypeName() == null ? "" : evaluate.getSourceTypeName();
		// Appends "评价" only when the type name does not already contain it. A name that has it
		// stays unchanged, and an empty name yields "评价" alone.
		holder.item_evaluation_type.setText(type + (type.contains("评价") ? "" : "评价"));
		holder.item_evaluation_time.setText(evaluate.getGmtCreate());
		holder.item_evaluation_content.setText(evaluate.getContent());

		// Both branches set the visibility of the reply views, because a recycled row may still
		// show the previous item's state.
		if (evaluate.getReplyed() == REPLYED) {
			holder.item_evaluation_reply_layout.setVisibility(View.VISIBLE);
			holder.item_evaluation_reply_content.setText(evaluate.getReplyContent());
			holder.item_evaluation_reploy.setVisibility(View.GONE);
		} else {
			holder.item_evaluation_reply_layout.setVisibility(View.GONE);
			// An item without a reply shows the button only in a list that can reply.
			holder.item_evaluation_reploy.setVisibility(canReply ? View.VISIBLE : View.GONE);
		}
		// A new listener is set on every bind, so the captured position always matches the row
		// currently shown.
		holder.item_evaluation_reploy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position goes along so that the page's listener can tell which
				// evaluation the reply is for.
				new AsyncLoad(context, (AsyncLoad.TaskListener) context, REPLOYEVAL, position, false).execute(1);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView item_evaluation_name;
		public LinearLayout item_evaluation_star;
		public TextView item_evaluation_course;
		public TextView item_evaluation_type;
		public TextView item_evaluation_time;
		public TextView item_evaluation_content;
		public LinearLayout item_evaluation_reply_layout;
		public TextView item_evaluation_reply_content;
		public TextView item_evaluation_reploy;
	}
}
