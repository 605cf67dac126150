/*
 * Supplies list rows that each show the content text of one TeachingSelfComment, inflating the row
 * layout only when no recycled view is offered and keeping the looked-up TextView in a holder on
 * the row's tag.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.TeachingSelfComment;

import java.util.List;

public class TeachingSelfCommentListAdapter extends MyBaseAdapter {
	private ViewHolder holder = null;

	public TeachingSelfCommentListAdapter(Context context, List<? extends Object> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every list element must be a TeachingSelfComment, otherwise this cast fails.
		TeachingSelfComment teachselfcomment = (TeachingSelfComment) super.getList().get(position);

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = super.inflater.inflate(R.layout.teachingselfcommentlist_item, null);

			convertView.setTag(holder);

			holder.selfcomment = (TextView) convertView.findViewById(R.id.selfcomment);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a reused row never keeps the previous item's
		// text.
		holder.selfcomment.setText(teachselfcomment.getContent());
		return convertView;

	}

	static class ViewHolder {
		public TextView selfcomment;
	}
}
