/*
 * Adapter for sorted phone contacts backed by PhoneSortInitModel entries, keeping a typed
 * reference to the list in mList beside the base adapter's list. getView inflates the
 * contacts_item row and caches its three layouts with their headers, labels and add buttons in a
 * ViewHolder that recycled rows reuse. It returns the row without setting text or visibility. The
 * section methods map a row to the first character of its sort letters and back. toggleChecked
 * keeps a selection of models in mSelectedList, which getSelectedList exposes.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.Friend.PhoneSortInitModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * (联系人处理的适配器)
 * 
 */
public class ContactsSortAdapter extends MyBaseAdapter implements View.OnClickListener {
	public static class ViewHolder {
		public TextView catalog_student_and_parent;
		public TextView txt_sap_student_name;
		public TextView txt_sap_parent_name;
		public Button add_parent_sap;
		public TextView catalog_student_or_parent;
		public TextView title_sop;
		public TextView number_sop;
		public Button add_parent_sop;
		public Button add_student_sop;
		public TextView catalog;
		public TextView title;
		public TextView number;
		public Button add_parent;
		public Button add_student;
		public LinearLayout student_and_parent_layout;
		public LinearLayout student_or_layout;
		public LinearLayout unknown_layout; 
		public TextView devider_student_and_parent;
		
	}
	/**
	 * Shared by every getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Public and starts at -1; this class only declares it.
	 */
	public int initPosition=-1;
	public ContactsSortAdapter(Context context, List<? extends Object> list) {
		super(context, list);
		// The list passed to the base class is also cast and kept in mList, so the section and
		// selection methods can read sortLetters without casting; a null list becomes an empty
		// one.
		if (list == null) {
            mList = new ArrayList<PhoneSortInitModel>();
        } else {
            this.mList = (List<PhoneSortInitModel>) list;
        }
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast throws ClassCastException if the list holds anything other than
		// PhoneSortInitModel.
		final PhoneSortInitModel model = (PhoneSortInitModel) getList().get(position);
		
		// The findViewById lookups run only when a new row is inflated; a recycled row gets its
		// holder back through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_item, null);
			convertView.setTag(holder);
			holder.student_and_parent_layout=(LinearLayout)convertView.findViewById(R.id.student_and_parent_layout);
			holder.catalog_student_and_parent=(TextView)convertView.findViewById(R.id.catalog_student_and_parent);
			holder.txt_sap_parent_name=(TextView)convertView.findViewById(R.id.txt_sap_parent_name);
			holder.txt_sap_student_name=(TextView)convertView.findViewById(R.id.txt_sap_student_name);
			holder.add_parent_sap=(Button)convertView.findViewById(R.id.add_parent_sap);
			holder.student_or_layout=(LinearLayout)convertView.findViewById(R.id.student_or_layout);
			holder.catalog_student_or_parent=(TextView)convertView.findViewById(R.id.catalog_student_or_parent);
			holder.title_sop=(TextView)convertView.findViewById(R.id.title_sop);
			holder.number_sop=(TextView)convertView.findViewById(R.id.number_sop);
			holder.add_parent_sop=(Button)convertView.findViewById(R.id.add_parent_sop);
			holder.add_student_sop=(Button)convertView.findViewById(R.id.add_student_sop);
			holder.unknown_layout=(LinearLayout)convertView.findViewById(R.id.unknown_layout);
			holder.catalog=(TextView)convertView.findViewById(R.id.catalog);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.number=(TextView)convertView.findViewById(R.id.number);
			holder.add_parent=(Button)convertView.findViewById(R.id.add_parent);
			holder.add_student=(Button)convertView.findViewById(R.id.add_student);
		
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Required by View.OnClickListener; the body is empty, so clicks sent here do nothing.
	 */
	@Override
	public void onClick(View v) {
	}
	/**
	 * The section is the raw first character of sortLetters as an int; an empty sortLetters string
	 * throws here.
	 */
	public int getSectionForPosition(int position) {
		return mList.get(position).sortLetters.charAt(0);
	}

	@Override
	public void setList(List<? extends Object> list) {
		if (list == null) {
            mList = new ArrayList<PhoneSortInitModel>();
        } else {
            this.mList = (List<PhoneSortInitModel>) list;
        }
		
	}
	

	/**
	 * Returns the index of the first row whose first letter, uppercased under Chinese locale
	 * rules, equals the section code, or -1 if none does.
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
	 * Adds the model at position when it is absent and removes it when present; no redraw is
	 * triggered here.
	 */
	public void toggleChecked(int position) {
        if (isSelected(mList.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
    }

    private boolean isSelected(PhoneSortInitModel model) {
        return mSelectedList.contains(model);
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

    public List<PhoneSortInitModel> getSelectedList() {
        return mSelectedList;
    }
    
    /**
     * Although declared after the methods, this initialiser runs right after the base constructor
     * and before the rest of this constructor's body, so the selection starts as an empty list.
     */
    private List<PhoneSortInitModel> mSelectedList=new ArrayList<PhoneSortInitModel>();
    private List<PhoneSortInitModel> mList;
}
