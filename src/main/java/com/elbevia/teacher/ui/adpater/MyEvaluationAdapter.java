/*
 * Binds teacher evaluations to rows: avatar, name or an anonymous label, stars, subject, source,
 * time and content. Reply state 2 shows the reply text, 1 shows a reply button, and any other
 * value shows neither. Count, item lookup and binding all read the shown snapshot, which
 * notifyDataSetChanged rebuilds from getList(). Until that call, changes to the underlying list
 * are not visible to the ListView. Row taps and button taps report to one listener, which must be
 * set before the user can tap.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价列表：头像、姓名、星级、科目、来源、时间、内容；已回复的显示回复内容，待回复的显示回复按钮
 */
public class MyEvaluationAdapter extends MyBaseAdapter {

	/**
	 * Called directly from both click handlers, so setOnItemClickListener must run before any row
	 * can be tapped.
	 */
	private onItemClickListener mOnItemClickListener;
	// 显示着的行：页面在后台线程改数据列表，到notifyDataSetChanged时才取过来
	private List<Object> shown = new ArrayList<Object>();

	/**
	 * 点击一行（显示该评价并回复）和点击行内回复按钮的回调
	 */
	public interface onItemClickListener {
		public void onItemClickListener(View view, int position, String mevalId);

		public void onItemButtonClickListener();
	}

	public MyEvaluationAdapter(Context context, List<? extends Object> list) {
		super(context, list);
		// Starts with a copy of the initial list so rows can show before the first
		// notifyDataSetChanged.
		shown.addAll(list);
	}

	@Override
	public void notifyDataSetChanged() {
		// A new list replaces the snapshot rather than changing it in place, and it is taken
		// before super.notifyDataSetChanged so the redraw reads the new data.
		shown = new ArrayList<Object>(getList());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Uses the snapshot, so count and bound rows always agree even while the underlying list
		// is being changed.
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	public void setOnItemClickListener(onItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every item is cast to TeacherEvaluateMO, so the list may hold only that type.
		final TeacherEvaluateMO teacherEvaluateMO = (TeacherEvaluateMO) shown.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_evaluation_item, null);
			holder.item_avatar = (ImageView) convertView.findViewById(R.id.my_evaluation_item_avatar);
			holder.item_name = (TextView) convertView.findViewById(R.id.my_evaluation_item_name);
			holder.item_star = (LinearLayout) convertView.findViewById(R.id.my_evaluation_item_star);
			holder.item_time = (TextView) convertView.findViewById(R.id.my_evaluation_item_time);
			holder.item_course = (TextView) convertView.findViewById(R.id.my_evaluation_item_course);
			holder.item_type = (TextView) convertView.findViewById(R.id.my_evaluation_item_type);
			holder.item_content = (TextView) convertView.findViewById(R.id.my_evaluation_item_content);
			holder.item_reply_layout = (LinearLayout) convertView.findViewById(R.id.my_evaluation_item_reply_layout);
			holder.item_reply_content = (TextView) convertView.findViewById(R.id.my_evaluation_item_reply_content);
			holder.item_reply_btn = (TextView) convertView.findViewById(R.id.my_evaluation_item_reply_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (StringUtils.isEmpty(teacherEvaluateMO.getAvatar())) {
			holder.item_avatar.setImageResource(R.drawable.avatar);
		} else {
			// Relative avatar names are joined to IMG_HOST and loaded at 30dp square.
			bmpManager.loadBitmap(URLs.IMG_HOST + teacherEvaluateMO.getAvatar(), holder.item_avatar,
					FileUtils.dip2px(context, 30), FileUtils.dip2px(context, 30), true);
		}
		// 匿名评价不显示学生姓名
		holder.item_name.setText(teacherEvaluateMO.getAnonymous() == 1 ? "匿名用户" : teacherEvaluateMO.getStudentName());
		ViewUtils.StarsViewNew(context, teacherEvaluateMO.getStarRating(), holder.item_star, 1);
		holder.item_time.setText(teacherEvaluateMO.getGmtCreate());
		holder.item_course.setText("科目：" + teacherEvaluateMO.getStageName() + teacherEvaluateMO.getSubjectName());
		// Adds "评价" only when the source name lacks it, so a name X becomes "X评价" and a name
		// already containing "评价" stays unchanged.
		holder.item_type.setText(teacherEvaluateMO.getSourceTypeName()
				+ (teacherEvaluateMO.getSourceTypeName().contains("评价") ? "" : "评价"));
		holder.item_content.setText(teacherEvaluateMO.getContent());
		// 1待回复：显示回复按钮；2已回复：显示回复内容
		if (teacherEvaluateMO.getReplyed() == 2) {
			holder.item_reply_layout.setVisibility(View.VISIBLE);
			holder.item_reply_content.setText(teacherEvaluateMO.getReplyContent());
			holder.item_reply_btn.setVisibility(View.GONE);
		} else {
			holder.item_reply_layout.setVisibility(View.GONE);
			// A state other than 1 or 2 hides both the reply area and the button.
			holder.item_reply_btn.setVisibility(teacherEvaluateMO.getReplyed() == 1 ? View.VISIBLE : View.GONE);
		}
		// 已回复的评价没有可回复的，点击不打开回复
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (teacherEvaluateMO.getReplyed() != 2) {
					mOnItemClickListener.onItemClickListener(v, position, teacherEvaluateMO.getId());
				}
			}
		});
		holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button fires the button callback first, then the same item callback a row
				// tap would.
				mOnItemClickListener.onItemButtonClickListener();
				mOnItemClickListener.onItemClickListener(v, position, teacherEvaluateMO.getId());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private ImageView item_avatar;
		private TextView item_name;
		private LinearLayout item_star;
		private TextView item_time;
		private TextView item_course;
		private TextView item_type;
		private TextView item_content;
		private LinearLayout item_reply_layout;
		private TextView item_reply_content;
		private TextView item_reply_btn;
	}
}
