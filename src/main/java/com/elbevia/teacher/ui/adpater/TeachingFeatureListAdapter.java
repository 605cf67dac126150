/*
 * Supplies list rows that each show the content text of one TeachingFeature, taking items from the
 * list passed to the base adapter and reusing recycled row views through a holder stored on each
 * row's tag.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.TeachingFeature;

import java.util.List;

public class TeachingFeatureListAdapter extends MyBaseAdapter {
	private ViewHolder holder = null;

	public TeachingFeatureListAdapter(Context context, List<? extends Object> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every list element must be a TeachingFeature, or this cast throws ClassCastException.
		TeachingFeature teachfeature = (TeachingFeature) super.getList().get(position);

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = super.inflater.inflate(R.layout.teachingfeaturelist_item, null);

			convertView.setTag(holder);

			holder.feature = (TextView) convertView.findViewById(R.id.feature);

		} else {

			// A recycled row already carries its holder, so its views are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.feature.setText(teachfeature.getContent());
		return convertView;

	}

	static class ViewHolder {
		public TextView feature;
	}
}
