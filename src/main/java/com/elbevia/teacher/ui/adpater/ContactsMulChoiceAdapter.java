/*
 * Shows contacts sorted by letter in a list. Each row has a letter header on the first row of its
 * section, a student or parent icon, a name, a phone number and a checkbox. The selection is held
 * in mSelectedList as model objects, not positions: toggleChecked adds or removes the model at a
 * position and redraws, and getView reads each checkbox state back from that list. updateListView
 * swaps in new data and starts a new, empty selection. isAllCheck and checkState are static, so
 * every instance shares them.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elbevia.teacher.R;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("UseSparseArrays")
public class ContactsMulChoiceAdapter extends BaseAdapter implements
        SectionIndexer {
    public static boolean isAllCheck = false;
    public static boolean checkState = false;

    LayoutInflater mInflater;
    private Context mContext;
    private List<FriendSortModel> mList;
    /**
     * Membership is tested with contains and remove, so matching follows FriendSortModel's equals;
     * setSelected skips models already present, so each model appears at most once.
     */
    private List<FriendSortModel> mSelectedList;

    /**
     * The adapter then reads and changes the caller's list directly; no redraw is triggered here.
     */
    public void setmSelectedList(List<FriendSortModel> mSelectedList) {
        this.mSelectedList = mSelectedList;
    }

    public ContactsMulChoiceAdapter(Context mContext,List<FriendSortModel> list) {
        super();
        this.mContext = mContext;
        mSelectedList = new ArrayList<FriendSortModel>();
        if (list == null) {
            mList = new ArrayList<FriendSortModel>();
        } else {
            this.mList = list;
        }
    }

    /**
     * The selection is cleared together with the data, since models chosen from the old list would
     * not belong to the new one; a null list becomes an empty one, so getCount returns zero.
     */
    public void updateListView(List<FriendSortModel> list) {
        mSelectedList = new ArrayList<FriendSortModel>();
        if (list == null) {
            mList = new ArrayList<FriendSortModel>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        final FriendSortModel mContent = mList.get(position);
        final int index=position;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.contacts_choice_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tel_title_tv);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.tel_number_tv);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.log_title_tv);
            viewHolder.cbChecked = (CheckBox) view.findViewById(R.id.cb_checked);
            viewHolder.icon_img=(ImageView)view.findViewById(R.id.icon_img);
            viewHolder.contacts_item_parents_lila = (LinearLayout) view.findViewById(R.id.contacts_item_parents_lila);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: with sort letters A, A, B, the row at position 1 has section 'A', whose first
        // position is 0, so its header is hidden; position 2 is the first row with 'B' and shows
        // its header.
        int section = getSectionForPosition(index);
        
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.sortLetters);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Only these two types set an icon; for any other type the image view is left as it was.
        if(mContent.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()){
        	viewHolder.icon_img.setImageResource(R.drawable.icon_student);
        }else if(mContent.getMarkedType() == ContactsTypeEnum.PARENT.getValue()){
        	viewHolder.icon_img.setImageResource(R.drawable.icon_parent);
        }
        viewHolder.tvTitle.setText(mContent.getFriendName());
        viewHolder.tvNumber.setText(mContent.getPhone());
        view.setTag(viewHolder);
        Log.d("test","mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
        // If the selection size equals the row count, every row is checked; an empty selection
        // unchecks every row; otherwise each row checks whether its own model is selected.
        // Example: 3 rows and 3 selected entries check all rows without a contains lookup.
        if(mSelectedList.size() == mList.size()){
        	viewHolder.cbChecked.setChecked(true);
    	}else{
    		if(mSelectedList.size() == 0){
    			viewHolder.cbChecked.setChecked(false);
    		}else{
    			viewHolder.cbChecked.setChecked(isSelected(mContent));
    		}
    	}
        return view;
    }
    public static class ViewHolder {
        public TextView tvLetter;
        public TextView tvTitle;
        public TextView tvNumber;
        public CheckBox cbChecked;
        public ImageView icon_img;
        public LinearLayout contacts_item_parents_lila;
    }
    public int getSectionForPosition(int position) {
        // The section is the raw first character of sortLetters taken as an int; an empty
        // sortLetters string throws here.
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * Linear scan for the first row whose uppercased first letter equals the section code,
     * returning -1 when none does; each getView call runs one such scan.
     */
    public int getPositionForSection(int section) {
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
     * Returning null supplies no section labels.
     */
    public Object[] getSections() {
        return null;
    }

    public boolean isSelected(FriendSortModel model) {
        return mSelectedList.contains(model);
    }
    
    /**
     * Flips the selection of the row at position and then redraws, so getView applies the new
     * checkbox states.
     */
    public void toggleChecked(int position) {
    	Log.d("test","before mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
        if (isSelected(mList.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
    	Log.d("test","before2 mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
        if (!mSelectedList.contains(mList.get(position))) {
            mSelectedList.add(mList.get(position));
        }
        Log.d("test","before3 mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
    }

    public void removeSelected(int position) {
    	Log.d("test","before2 mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
        if (mSelectedList.contains(mList.get(position))) {
            mSelectedList.remove(mList.get(position));
        }
        Log.d("test","before3 mList.size():"+mList.size()+" mSelectedList.size():"+mSelectedList.size());
    }

    /**
     * Returns the live list, so the caller's changes to it affect the adapter's check states.
     */
    public List<FriendSortModel> getSelectedList() {
        return mSelectedList;
    }
}
