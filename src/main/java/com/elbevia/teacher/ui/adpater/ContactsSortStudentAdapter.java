/*
 * Binds the student tab of the contacts list from PhoneSortModel rows with the
 * contacts_student_item layout. Each row shows a name and a header letter that appears only on the
 * first row of its letter group. Row 0 also shows a top block that opens
 * TestContactsPhoneAddActivity with type "student", or ContactsListCheckActivity. The row is read
 * through getList(), while the section lookups and the selection read mList, which the constructor
 * sets from that same list.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.ContactsListCheckActivity;
import com.elbevia.teacher.ui.TestContactsPhoneAddActivity;
import com.elbevia.teacher.util.Friend.PhoneSortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录：学生界面
 * @类名：ContactsSortStudentAdapter
 */
public class ContactsSortStudentAdapter extends MyBaseAdapter {
	private ViewHolder holder = null;

	/**
	 * Set once in the constructor and never replaced here, so it stays the given list, or an empty
	 * list when that was null.
	 */
	private List<PhoneSortModel> mList;

	/**
	 * Rows chosen through toggleChecked; the contains checks keep each row in it at most once.
	 */
	private List<PhoneSortModel> mSelectedList = new ArrayList<PhoneSortModel>();

	public ContactsSortStudentAdapter(Context context, List<? extends Object> list) {
		super(context, list);
		if (list == null) {
			mList = new ArrayList<PhoneSortModel>();
		} else {
			mList = (List<PhoneSortModel>) list;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhoneSortModel phoneContacts = (PhoneSortModel) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_student_item, null);
			convertView.setTag(holder);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.itemMessage = (ImageView) convertView.findViewById(R.id.item_message);
			holder.itemPhone = (ImageView) convertView.findViewById(R.id.item_phone);
			holder.layoutTop = (LinearLayout) convertView.findViewById(R.id.layout_top);
			holder.addPhoneContacts = (LinearLayout) convertView.findViewById(R.id.add_phone_contacts);
			holder.shareInstall = (LinearLayout) convertView.findViewById(R.id.share_install);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Used only in the header check below; it is the char code of this row's first sort
		// letter.
		int section = getSectionForPosition(position);
		// Row 0 gets the top block and its two entries; every other row hides it, so a recycled
		// view is reset.
		if (position == 0) {
			holder.layoutTop.setVisibility(View.VISIBLE);
			holder.addPhoneContacts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TestContactsPhoneAddActivity.class);
					Bundle bundle = new Bundle();
					// Sends the base adapter's list as the Serializable extra "phoneContacts"
					// together with type "student".
					bundle.putSerializable("phoneContacts", (Serializable) list);
					intent.putExtras(bundle);
					intent.putExtra("type", "student");
					context.startActivity(intent);
				}
			});
			holder.shareInstall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ContactsListCheckActivity.class);
					context.startActivity(intent);
				}
			});
		} else {
			holder.layoutTop.setVisibility(View.GONE);
		}
		// Example: for rows "M", "M", "N", row 1 has section 'M' (77) whose first match is row 0,
		// so row 1 hides its letter.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(phoneContacts.sortLetters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(phoneContacts.name);
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvLetter;
		public ImageView iconImg;
		public TextView tvTitle;
		public LinearLayout layoutTop;// 头部
		public LinearLayout addPhoneContacts;// 手机通讯录
		public LinearLayout shareInstall;// 邀请下载
		public ImageView itemMessage;// 消息按钮
		public ImageView itemPhone;// 电话按钮
	}

	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		return mList.get(position).sortLetters.charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Scans from row 0 and returns the first index whose upper-cased first letter equals
		// section, or -1 if none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds the row to the selection if it is absent and removes it otherwise; the view is not
	 * refreshed here.
	 */
	public void toggleChecked(int position) {
		if (isSelected(mList.get(position))) {
			removeSelected(position);
		} else {
			setSelected(position);
		}
	}

	private boolean isSelected(PhoneSortModel phoneContacts) {
		return mSelectedList.contains(phoneContacts);
	}

	private void setSelected(int position) {
		if (!mSelectedList.contains(mList.get(position))) {
			mSelectedList.add(mList.get(position));
		}
	}

	private void removeSelected(int position) {
		if (mSelectedList.contains(mList.get(position))) {
			mSelectedList.remove(mList.get(position));
		}
	}

	/**
	 * Returns the live list, so the caller sees later toggles.
	 */
	public List<PhoneSortModel> getSelectedList() {
		return mSelectedList;
	}
}
