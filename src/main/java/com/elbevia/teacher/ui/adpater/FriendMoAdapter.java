/*
 * Binds FriendMO entries to rows of the contact_detail_friend_tem layout. Each row shows the
 * friend's name and an icon chosen by marked type. pos is held for callers through getPos and
 * setPos.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.util.Friend.FriendMO;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 类名：FriendMoAdapter
 */
public class FriendMoAdapter extends MyBaseAdapter {
	/**
	 * Scratch holder for the row being bound; it is reassigned on every getView call.
	 */
	private ViewHolder holder = null;

	public FriendMoAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}
	
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Plain value that callers set and read through setPos and getPos.
	 */
	private int pos;
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold FriendMO items; any other type makes this cast throw.
		final FriendMO friendMO = (FriendMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_detail_friend_tem, null);
			convertView.setTag(holder);
			holder.txt_firend_name = (TextView) convertView.findViewById(R.id.txt_firend_name);
			holder.image_icons_parent = (ImageView) convertView.findViewById(R.id.image_icons_parent);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_firend_name.setText(friendMO.getFriendName());
		// The student and parent values each set their own icon; any other marked type sets none,
		// so a recycled view keeps the icon of the row it last showed.
		if (friendMO.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()) {
			holder.image_icons_parent.setImageResource(R.drawable.icon_student);
		} else	if (friendMO.getMarkedType() == ContactsTypeEnum.PARENT.getValue()) {
			holder.image_icons_parent.setImageResource(R.drawable.icon_parent);
		} 
		return convertView;
	}

	static class ViewHolder {
		private TextView txt_firend_name;
		private ImageView image_icons_parent;
	}
}
