/*
 * Renders a sectioned contact list from UnknownSortModel items. Each row shows a letter header on
 * the first row of its section, the contact's name and phone, and two buttons whose look and
 * enabled state follow getIsAdd() compared with ContactsUnknownTypeEnum values. A non-null
 * queryType runs a second pass that overrides the buttons and can hide one of them. Tapping a
 * button stores the chosen type and row in initType and initPosition, then starts an AsyncLoad
 * whose listener is the host context, which can read the choice back through the getters.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.enums.ContactsUnknownTypeEnum;
import com.elbevia.teacher.util.Friend.UnknownSortModel;

import java.util.List;
import java.util.Locale;

public class AddContactsAdapter extends MyBaseAdapter {
	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row being
	 * bound; the click listeners use the captured position instead.
	 */
	private ViewHolder holder = null;
	/**
	 * Stays null with the two-argument constructor, which skips the override pass in getView.
	 */
	protected String queryType;
	public AddContactsAdapter(Context context, List<?> list) {
		super(context, list);

	}

	public AddContactsAdapter(Context context, List<?> list, String queryType) {
		super(context, list);

		this.queryType = queryType;

	}

	public int getInitType() {
		return initType;
	}

	public void setInitType(int initType) {
		this.initType = initType;
	}

	public int getInitPosition() {
		return initPosition;
	}

	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
	}

	/**
	 * Set by a button tap to the PARENT or STUDNET value just before the async task starts.
	 */
	public int initType;
	/**
	 * List index of the row whose button was tapped last.
	 */
	public int initPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list must hold UnknownSortModel items, or this cast fails.
		final UnknownSortModel phoneUnknownMO = (UnknownSortModel) getList()
				.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_phone_contacts_item, null);
			convertView.setTag(holder);
			holder.contacts_catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.contacts_name = (TextView) convertView
					.findViewById(R.id.contacts_name);
			holder.phone_number = (TextView) convertView
					.findViewById(R.id.phone_number);
			holder.btn_add_student = (Button) convertView
					.findViewById(R.id.btn_add_student);
			holder.btn_add_parent = (Button) convertView
					.findViewById(R.id.btn_add_parent);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Show the letter header only on the first item of each section
		int section = getSectionForPosition(position);
		// Example: with sortLetters "A" at indexes 3 and 4, both rows get section 'A', but the
		// first index with 'A' is 3, so only row 3 shows the header; the header text is the whole
		// sortLetters string.
		if (position == getPositionForSection(section)) {
			holder.contacts_catalog.setVisibility(View.VISIBLE);
			holder.contacts_catalog.setText(phoneUnknownMO.sortLetters);
		} else {
			holder.contacts_catalog.setVisibility(View.GONE);
		}
		holder.contacts_name.setText(phoneUnknownMO.getName());
		holder.phone_number.setText(phoneUnknownMO.getPhone());


        Log.d("test","phoneUnknownMO.getIsAdd()"+phoneUnknownMO.getIsAdd());

		// First pass: an added student disables the student button and offers a switch on the
		// parent button; an added parent mirrors this.
		if (phoneUnknownMO.getIsAdd() == ContactsUnknownTypeEnum.STUDNET.getValue()) {
			holder.btn_add_parent.setBackgroundResource(R.drawable.change_parent);
			holder.btn_add_parent.setText("改为家长");
			holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.blues));
			holder.btn_add_parent.setEnabled(true);




			holder.btn_add_student.setBackgroundResource(R.drawable.added);
			holder.btn_add_student.setText("已加学生");
			holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.white));
			holder.btn_add_student.setEnabled(false);

		} else if (phoneUnknownMO.getIsAdd() == ContactsUnknownTypeEnum.PARENT.getValue()) {
			holder.btn_add_parent.setBackgroundResource(R.drawable.added);
			holder.btn_add_parent.setText("已加家长");
			holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.white));
			holder.btn_add_parent.setEnabled(false);


			holder.btn_add_student.setBackgroundResource(R.drawable.change_student);
			holder.btn_add_student.setText("改为学生");
			holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.orange));
			holder.btn_add_student.setEnabled(true);

		} else {
			// Neither is added: both buttons are reset to their add style and enabled, which
			// undoes state left over from a recycled row.
			holder.btn_add_parent.setBackgroundResource(R.drawable.add_parent_bg);
			holder.btn_add_parent.setText("添加家长");
			holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.white));


			holder.btn_add_student.setBackgroundResource(R.drawable.add_student_bg);
			holder.btn_add_student.setText("添加学生");
			holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.white));

			holder.btn_add_parent.setEnabled(true);
			holder.btn_add_student.setEnabled(true);
		}
		// queryType is fixed per adapter. For the student query, rows not added as students hide
		// the parent button; for the parent query, rows not added as parents hide the student
		// button. INVISIBLE keeps the button's space.
		if(queryType!=null){
			if (queryType.equals(ContactsTypeEnum.STUDNET.getValName())) {
				if (phoneUnknownMO.getIsAdd() == ContactsUnknownTypeEnum.STUDNET.getValue()) {
					holder.btn_add_parent.setBackgroundResource(R.drawable.change_parent);
					holder.btn_add_parent.setText("改为家长");
					holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.blues));
					holder.btn_add_parent.setEnabled(true);
					// Visibility is set explicitly because a recycled row may have been left
					// INVISIBLE by the other branch.
					holder.btn_add_parent.setVisibility(View.VISIBLE);


					holder.btn_add_student.setBackgroundResource(R.drawable.added);
					holder.btn_add_student.setText("已加学生");
					holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_add_student.setEnabled(false);

				}else{
					holder.btn_add_parent.setBackgroundResource(R.drawable.add_parent_bg);
					holder.btn_add_parent.setText("添加家长");
					holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_add_parent.setVisibility(View.INVISIBLE);


					holder.btn_add_student.setBackgroundResource(R.drawable.add_student_bg);
					holder.btn_add_student.setText("添加学生");
					holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.white));

					holder.btn_add_parent.setEnabled(true);
					holder.btn_add_student.setEnabled(true);
				}
			}else if(queryType.equals(ContactsTypeEnum.PARENT.getValName())){
				if (phoneUnknownMO.getIsAdd() == ContactsUnknownTypeEnum.PARENT.getValue()) {
					holder.btn_add_parent.setBackgroundResource(R.drawable.added);
					holder.btn_add_parent.setText("已加家长");
					holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_add_parent.setEnabled(false);


					holder.btn_add_student.setBackgroundResource(R.drawable.change_student);
					holder.btn_add_student.setText("改为学生");
					holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.orange));
					holder.btn_add_student.setEnabled(true);
					holder.btn_add_student.setVisibility(View.VISIBLE);

				}else{
					holder.btn_add_parent.setBackgroundResource(R.drawable.add_parent_bg);
					holder.btn_add_parent.setText("添加家长");
					holder.btn_add_parent.setTextColor(context.getResources().getColor(R.color.white));


					holder.btn_add_student.setBackgroundResource(R.drawable.add_student_bg);
					holder.btn_add_student.setText("添加学生");
					holder.btn_add_student.setTextColor(context.getResources().getColor(R.color.white));
					holder.btn_add_student.setVisibility(View.INVISIBLE);

					holder.btn_add_parent.setEnabled(true);
					holder.btn_add_student.setEnabled(true);
				}
			}
		}

		// Listeners are replaced on every bind, so a recycled row's buttons act on the position
		// bound here.
		final int indexPosition = position;
		holder.btn_add_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnknownSortModel phoneUnknownMO = (UnknownSortModel) getList().get(indexPosition);

				// The type and position are stored before the task starts so the host can read
				// them when it handles the task.
				setInitType(ContactsUnknownTypeEnum.PARENT.getValue());
				setInitPosition(indexPosition);
				// The context is cast to both Activity and AsyncLoad.TaskListener, so a host that
				// is not both throws ClassCastException on tap.
				new AsyncLoad((Activity) context, (AsyncLoad.TaskListener) context,
						-201, 0, true)
						.execute(1);

			}
		});
		holder.btn_add_student.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnknownSortModel phoneUnknownMO = (UnknownSortModel) getList().get(indexPosition);
				setInitType(ContactsUnknownTypeEnum.STUDNET.getValue());
				setInitPosition(indexPosition);
				new AsyncLoad((Activity) context, (AsyncLoad.TaskListener)  context,
						-201, 0, true)
						.execute(1);
			}
		});
		return convertView;
	}

	/**
	 * Returns the first character's code unchanged, with no case conversion; an empty sortLetters
	 * throws StringIndexOutOfBoundsException.
	 */
	public int getSectionForPosition(int position) {
		return ((UnknownSortModel) list.get(position)).sortLetters.charAt(0);
	}

	/**
	 * Linear scan that returns the first index whose first letter, uppercased, equals the section,
	 * or -1 if none matches; it runs once per bound row.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((UnknownSortModel) list.get(i)).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Caches one row's views so that recycled rows skip the findViewById calls.
	 */
	public static class ViewHolder {
		public TextView contacts_catalog;
		public TextView contacts_name;
		public Button btn_add_student;
		public Button btn_add_parent;

		public TextView phone_number;
	}
}
