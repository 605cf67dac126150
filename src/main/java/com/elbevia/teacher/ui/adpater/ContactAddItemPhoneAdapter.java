package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.util.UserPhoneMO;

import java.util.List;

public class ContactAddItemPhoneAdapter extends MyBaseAdapter {

	static class ViewHolder {
		private ImageView del_img;
		private TextView phone_no_txt;
		private EditText edit_for_phone;
		private TextWatcher watcher;
	}

	private ViewHolder holder = null;
	private String IndexPhone;
	private int pos;

	public String getIndexPhone() {
		return IndexPhone;
	}

	public void setIndexPhone(String indexPhone) {
		IndexPhone = indexPhone;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public ContactAddItemPhoneAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		UserPhoneMO userPhoneMO = (UserPhoneMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_add_phone_item, null);
			convertView.setTag(holder);
			holder.del_img = (ImageView) convertView.findViewById(R.id.del_img);
			holder.phone_no_txt = (TextView) convertView.findViewById(R.id.phone_no_txt);
			holder.edit_for_phone = (EditText) convertView.findViewById(R.id.edit_for_phone);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label counts from 1: position 0 shows "号码1".
		holder.phone_no_txt.setText("号码" + (position + 1));
		// The index is captured at bind time, and both listeners below act on this row index.
		final int indexPosition = position;
		holder.del_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the entry at the captured index from the backing list, and redraws the
				// rows so that each one is bound to its entry's new index.
				list.remove(indexPosition);
				notifyDataSetChanged();
			}
		});

		// A recycled row still has the watcher of the entry it showed before. It comes off before
		// the text is set, so that neither this text nor later edits reach that entry.
		if (holder.watcher != null) {
			holder.edit_for_phone.removeTextChangedListener(holder.watcher);
		}
		// An empty or missing phone shows an empty field.
		if(!StringUtils.isEmpty(userPhoneMO.getPhone())){
			holder.edit_for_phone.setText(userPhoneMO.getPhone());
		} else {
			holder.edit_for_phone.setText("");
		}
		// Every edit is written straight into the UserPhoneMO at this index, using the text saved
		// in onTextChanged.
		holder.watcher = new TextWatcher() {
			String str = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {// 文本变化的时候调用
				str = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {// 文本变化完成之后调用
				changePositionPhone(str, indexPosition);
			}
		};
		holder.edit_for_phone.addTextChangedListener(holder.watcher);
		return convertView;
	}
	/**
	 * Overwrites the phone of the list entry at indexPosition. An index outside the list throws.
	 */
	private void changePositionPhone(String phone,int indexPosition){
		UserPhoneMO userPhoneMO=(UserPhoneMO)list.get(indexPosition);
		userPhoneMO.setPhone(phone);
	}
}
