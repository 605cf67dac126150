/*
 * Backs a multi-select contact list grouped by first letter. getView shows a letter header on each
 * group's first row, an icon by contact type, name, phone and a checkbox. The checkbox reflects
 * whether the contact is in mSelectedList. toggleChecked adds or removes a row's contact and
 * redraws. updateListView swaps the displayed list without touching the selection, so choices
 * survive a search. Grouping assumes the list is sorted by sortLetters so that each letter's rows
 * are contiguous.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 可多选的联系人列表（添加孩子/家长），按首字母分组；选中的联系人保存在mSelectedList
 */
public class FriendCheckedAdapter extends MyBaseAdapter {

	/**
	 * Membership is tested with contains and remove, so it depends on FriendSortModel's equals; it
	 * is kept across list swaps.
	 */
	private List<FriendSortModel> mSelectedList = new ArrayList<FriendSortModel>();

	public FriendCheckedAdapter(Context context, List<FriendSortModel> list) {
		super(context, list);
	}

	/**
	 * 更换显示的列表（如搜索结果），已选中的联系人保留
	 */
	public void updateListView(List<FriendSortModel> list) {
		setList(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final FriendSortModel friend = (FriendSortModel) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_checked_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.contacts_catalog);
			holder.tvName = (TextView) convertView.findViewById(R.id.contacts_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.contacts_phone);
			holder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.cbChecked = (CheckBox) convertView.findViewById(R.id.cb_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每组第一行显示首字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(friend.sortLetters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		// Any marked type other than student shows the parent icon.
		if (friend.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()) {
			holder.icon_img.setImageResource(R.drawable.icon_student);
		} else {
			holder.icon_img.setImageResource(R.drawable.icon_parent);
		}
		holder.tvName.setText(friend.getFriendName());
		holder.tvNumber.setText(friend.getPhone());
		// Set on every bind because a recycled row still carries the previous contact's check
		// state.
		holder.cbChecked.setChecked(mSelectedList.contains(friend));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvLetter;
		public TextView tvName;
		public TextView tvNumber;
		public ImageView icon_img;
		public CheckBox cbChecked;
	}

	/**
	 * 首字母的char值，如"A"为65
	 */
	public int getSectionForPosition(int position) {
		// Requires a non-empty sortLetters; an empty one makes charAt(0) throw.
		return ((FriendSortModel) getList().get(position)).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
	}

	/**
	 * 首字母为section的第一行，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each getView costs time linear in the list size.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((FriendSortModel) getList().get(i)).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 切换该行的选中状态
	 */
	public void toggleChecked(int position) {
		FriendSortModel friend = (FriendSortModel) getList().get(position);
		if (mSelectedList.contains(friend)) {
			mSelectedList.remove(friend);
		} else {
			mSelectedList.add(friend);
		}
		// Redraws every row so the checkboxes match the new selection.
		notifyDataSetChanged();
	}

	public List<FriendSortModel> getSelectedList() {
		// Returns the live list itself, so the caller sees later toggles and any change it makes
		// alters the adapter's selection.
		return mSelectedList;
	}
}
