/*
 * Builds each row of a list of GeneralModel items, showing the model's name with the check icon
 * hidden. Each row is inflated once and its views are cached in a ViewHolder stored as the view
 * tag. On reuse the row is only rebound. The first and last rows get their own backgrounds, and
 * middle rows get back the layout's original one.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.GeneralModel;

import java.util.List;

public class ReasonListAdapter extends MyBaseAdapter {
	static class ViewHolder {
		TextView content;
		ImageView gou;
		LinearLayout reasonItem;
		/**
		 * Background the row had straight after inflation, kept so a recycled first or last row
		 * can be reset to it when it shows a middle position.
		 */
		Drawable defaultBg;
	}
	
	private ViewHolder holder = null;

	public ReasonListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GeneralModel g = (GeneralModel) getList().get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.reason_item, null);
			view.setTag(holder);
			holder.content = (TextView) view.findViewById(R.id.reason_content);
			holder.gou = (ImageView) view.findViewById(R.id.reason_gou);
			holder.reasonItem = (LinearLayout) view.findViewById(R.id.reason_item);
			// Read before any setBackgroundResource call, so it is the layout's own drawable and
			// not an edge-row background.
			holder.defaultBg = holder.reasonItem.getBackground();
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (holder != null) {
			// In a one-item list, position 0 matches this branch first, so the single row gets the
			// top background rather than the bottom one.
			if (position == 0) {
				holder.reasonItem.setBackgroundResource(R.drawable.my_item_bg2);
			} else if (position == getList().size()-1) {
				holder.reasonItem.setBackgroundResource(R.drawable.my_item_bg4);
			} else {
				holder.reasonItem.setBackgroundDrawable(holder.defaultBg);
			}
			holder.content.setText(g.getName());
			holder.gou.setVisibility(View.GONE);
		}
		return view;
	}
}
