/*
 * Shows one image per TeacherResource in a list row. It inflates the photo item layout once per
 * new row and caches its ImageView in a ViewHolder tag, and the inherited bmpManager loads each
 * bitmap from the image host into that view.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.TeacherResource;

import java.util.List;

public class PhotoViewAdapter extends MyBaseAdapter {
	private ViewHolder holder = null;
	public PhotoViewAdapter(Context context,List<? extends Object> list) {
		super(context,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			// Every list entry must be a TeacherResource; anything else throws ClassCastException
			// here.
			final TeacherResource resource = (TeacherResource) this.getList().get(position); 
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.photo_show_item, null);
				holder.photo_show = (ImageView) convertView.findViewById(R.id.photo_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag(); 
			}
			
			// Entries flagged by getIsNoDate get no load. Other entries load from the file path
			// added to the image host prefix.
			if(!resource.getIsNoDate()){
				bmpManager.loadBitmap(URLs.IMG_HOST+resource.getFilePath(), holder.photo_show,true);
			}
			return convertView;
	}
	
	/**
	 * Holds the row's single ImageView so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public ImageView photo_show;
		
	}

}
