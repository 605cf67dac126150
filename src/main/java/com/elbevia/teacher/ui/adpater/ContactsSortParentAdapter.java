/*
 * Binds the parent tab of the contacts list from PhoneSortModel rows held in mList. Each row shows
 * a name and an alphabet header letter, which appears only on the first row of its letter group.
 * Row 0 also shows a top block with two entries: one opens TestContactsPhoneAddActivity with the
 * contacts and type "parent", the other opens ContactsListCheckActivity. updateListView swaps in
 * new rows, and a separate selection is kept in mSelectedList through toggleChecked and read back
 * with getSelectedList.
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
 * 通讯录：家长界面
 * @类名：ContactsSortParentAdapter
 */
public class ContactsSortParentAdapter extends MyBaseAdapter {
    private ViewHolder holder = null;

    /**
     * Rows this adapter shows; getView, getCount and the section lookups all index into it, and it
     * is never null after construction or updateListView.
     */
    private List<PhoneSortModel> mList;
    
    /**
     * Selected rows with no duplicates; contains and remove compare them with
     * PhoneSortModel.equals.
     */
    private List<PhoneSortModel> mSelectedList = new ArrayList<PhoneSortModel>();

    /**
     * A null list becomes an empty mList, so getCount returns 0; otherwise the same list object is
     * used through an unchecked cast, so it must hold only PhoneSortModel items.
     */
    public ContactsSortParentAdapter(Context context, List<? extends Object> list) {
        super(context, list);
        if (list == null) {
            mList = new ArrayList<PhoneSortModel>();
        } else {
            mList = (List<PhoneSortModel>) list;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final PhoneSortModel phoneContacts = mList.get(position);
    	if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.contacts_parent_item, null);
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
    	// Only row 0 shows the top block; every other row hides it, so a recycled first-row view
    	// does not carry the block down.
    	if (position == 0) {
    		holder.layoutTop.setVisibility(View.VISIBLE);
    		holder.addPhoneContacts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TestContactsPhoneAddActivity.class);
		            Bundle bundle = new Bundle();
		            // Sends the base adapter's list as a Serializable extra, so that list must
		            // implement Serializable or this cast throws.
		            bundle.putSerializable("phoneContacts", (Serializable) list);
		            intent.putExtras(bundle);
		            intent.putExtra("type", "parent");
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
		// Example: rows "A", "A", "C" show a header at rows 0 and 2 only.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(phoneContacts.sortLetters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
        holder.tvTitle.setText(phoneContacts.name);
		return convertView;
	}
    @Override
    public int getCount() {
        return mList.size();
    }
    /**
     * Replaces mList; getView and getCount read rows and count from mList.
     */
    public void updateListView(List<PhoneSortModel> list){
    	if (list == null) {
            mList = new ArrayList<PhoneSortModel>();
        } else {
        	this.mList = list;
        }
    	this.notifyDataSetChanged();
    }
	public static class ViewHolder {
		public TextView tvLetter;
		public ImageView iconImg;
		public TextView tvTitle;
		public LinearLayout  layoutTop;//头部
		public LinearLayout  addPhoneContacts;//手机通讯录
		public LinearLayout  shareInstall;//邀请下载
		public ImageView itemMessage;//消息按钮
		public ImageView itemPhone;//电话按钮
	}
	
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter; an empty sortLetters makes charAt(0)
		// throw.
		return mList.get(position).sortLetters.charAt(0);
	}
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Loops over mList, whose size getCount() returns. -1 means no row has this letter.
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
	 * Flips the row's selection, removing it if it is selected and adding it otherwise; it changes
	 * only mSelectedList and does not refresh the view.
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
	 * Returns the live selection list, so later toggles show up in it and edits made by the caller
	 * change the adapter's selection.
	 */
	public List<PhoneSortModel> getSelectedList() {
		return mSelectedList;
	}
}
