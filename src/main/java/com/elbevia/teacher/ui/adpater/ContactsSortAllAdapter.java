/*
 * Binds each row of a sorted teacher contacts list from a FriendSortModel. Each row shows a name,
 * a student or parent icon, an alphabet header letter and a nested block of linked FriendMO rows.
 * Each row and each nested row has three actions: a message button opens ChatActivity, a phone
 * button asks for confirmation in a dialog before placing a call, and a tap on the row opens
 * TestContactsDetailActivity. The header letter is shown only on the first row of its letter
 * group, which is found by pairing getSectionForPosition with getPositionForSection.
 */
package com.elbevia.teacher.ui.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.chat.activity.ChatActivity;
import com.elbevia.teacher.enums.ContactsTypeEnum;
import com.elbevia.teacher.ui.TestContactsDetailActivity;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.List;
import java.util.Locale;

/**
 * 通讯录：老师界面
 * @类名：ContactsSortAllAdapter
 */
public class ContactsSortAllAdapter extends MyBaseAdapter {
    /**
     * Scratch reference to the holder of the row being bound; it is reassigned on every getView
     * call, so it carries no state between rows.
     */
    private ViewHolder holder = null;
    /**
     * When set, detail screens are started through this fragment with request code 6, so the
     * result goes back to the fragment; when null, the adapter's context starts them with no
     * result.
     */
    private Fragment fragment;

    /**
     * Builds an adapter without a fragment, so row taps start the detail screen through
     * context.startActivity.
     */
    public ContactsSortAllAdapter(Context context, List<? extends Object> list) {
        super(context, list);
    }
    public ContactsSortAllAdapter(Context context, List<? extends Object> list, Fragment fragment) {
        super(context, list);
        this.fragment = fragment;
    }
    /**
     * Reuses convertView when one is given and rebinds every field and listener, because a
     * recycled view still holds the previous row's icon, header visibility, nested rows and click
     * targets.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final FriendSortModel friendMO = (FriendSortModel) getList().get(position);
    	if (convertView == null) {
            holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contacts_home_item, null);
			convertView.setTag(holder);
			holder.contacts_catalog = (TextView) convertView.findViewById(R.id.contacts_catalog);
			holder.contacts_name = (TextView) convertView.findViewById(R.id.contacts_name);
			holder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.btn_contacts_message = (ImageView) convertView.findViewById(R.id.btn_contacts_message);
			holder.btn_contacts_phone = (ImageView) convertView.findViewById(R.id.btn_contacts_phone);
			holder.contacts_item_parents_lila = (LinearLayout) convertView.findViewById(R.id.contacts_item_parents_lila);
			holder.contacts_item = (LinearLayout) convertView.findViewById(R.id.contacts_item);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any marked type other than the student value gets the parent icon.
        if(friendMO.getMarkedType() == ContactsTypeEnum.STUDNET.getValue()){
        	holder.icon_img.setBackgroundResource(R.drawable.icon_student);
        }else{
        	holder.icon_img.setBackgroundResource(R.drawable.icon_parent);
        }
        holder.contacts_name.setText(friendMO.getFriendName());
        // Example: with rows sorted "A", "B", "B", row 2 has section 'B' (66) and
        // getPositionForSection(66) returns 1, so row 1 shows the "B" header and row 2 hides it.
        int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.contacts_catalog.setVisibility(View.VISIBLE);
			holder.contacts_catalog.setText(friendMO.sortLetters);
		} else {
			holder.contacts_catalog.setVisibility(View.GONE);
		}
		// An empty listener makes the header take its own taps, so tapping the letter does
		// nothing.
		holder.contacts_catalog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// Copied into finals so the anonymous listeners can read them; every bind replaces the
		// listeners, so they always act on the row now shown.
		final String friendId = friendMO.getFriendId();
		final String friendName = friendMO.getFriendName();
		// Rebuilds the nested rows from getFriendMOs(), which must not be null because the loop
		// iterates it directly.
		contactParentView(holder.contacts_item_parents_lila, friendMO.getFriendMOs());
		holder.btn_contacts_message.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId", friendId);
				intent.putExtra("userName", friendName);
				context.startActivity(intent);
			}
		});
		final String phone = friendMO.getPhone();
		
		holder.btn_contacts_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cellPhone(phone);
			}
		});
		
		holder.contacts_item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The context is cast to Activity, so this adapter must be built with an Activity
				// context or the tap throws ClassCastException.
				Intent intent = new Intent((Activity)ContactsSortAllAdapter.this.context, TestContactsDetailActivity.class);
                intent.putExtra("friendId", friendId);
				if (fragment != null)
				{
					fragment.startActivityForResult(intent, 6);
				} else {
					ContactsSortAllAdapter.this.context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	/**
	 * 家长适配器
	 * @Title: contactParentView
	 */
	private void contactParentView(LinearLayout linearLayout, List<FriendMO> friends){
		//删除所有子视图
		linearLayout.removeAllViews();
		// Each FriendMO gets its own freshly inflated copy of contacts_home_item; an empty list
		// leaves the container with no children.
		for (final FriendMO friendMO : friends) {
			View view = inflater.inflate(R.layout.contacts_home_item, null);
			TextView contacts_name = (TextView) view.findViewById(R.id.contacts_name);
			TextView contacts_catalog = (TextView) view.findViewById(R.id.contacts_catalog);
			contacts_catalog.setVisibility(View.GONE);
			ImageView btn_contacts_message = (ImageView) view.findViewById(R.id.btn_contacts_message);
			ImageView btn_contacts_phone = (ImageView) view.findViewById(R.id.btn_contacts_phone);
			LinearLayout contacts_item_parents_lila = (LinearLayout) view.findViewById(R.id.contacts_item_parents_lila);
			LinearLayout contacts_item = (LinearLayout) view.findViewById(R.id.contacts_item);
			TextView bottom_line = (TextView) view.findViewById(R.id.bottom_line);
			contacts_name.setText(friendMO.getFriendName());
			// Hiding the inner container stops a nested row from showing a further level, and the
			// nested row shows only a name and the two buttons.
			contacts_item_parents_lila.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			contacts_catalog.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			// The nested row gets the same three actions as a top-level row, bound to this
			// FriendMO's phone, id and name.
			final String phone = friendMO.getPhone();
			final String friendId = friendMO.getFriendId();
			final String friendName = friendMO.getFriendName();
			btn_contacts_message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", friendId);
					intent.putExtra("userName", friendName);
					context.startActivity(intent);
				}
			});
			
			btn_contacts_phone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cellPhone(phone);
				}
			});
			contacts_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent((Activity)ContactsSortAllAdapter.this.context, TestContactsDetailActivity.class);
	                intent.putExtra("friendId", friendId);
					if (fragment != null)
					{
						fragment.startActivityForResult(intent, 6);
					} else {
						ContactsSortAllAdapter.this.context.startActivity(intent);
					}
				}
			});
			linearLayout.addView(view);
		}
	}
	/**
	 * 拨号操作
	 * @Title: cellPhone
	 */
	private void cellPhone(final String phone){
		// Shows a dialog with the number and the "呼叫" and "取消" buttons; the callback receives
		// which button was pressed, and only Dialog.BUTTON_POSITIVE places the call.
		DialogUtils.customDialog((Activity)context, "", "呼叫", "取消", phone, new DialogUtils.DialogCallback() {
			@Override
			public void PositiveButton(int which) {
				switch (which) {
				case Dialog.BUTTON_POSITIVE:{
					// ACTION_CALL dials at once without opening the dialer, which on Android needs
					// the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    context.startActivity(intent);
					break;
				}
				default:
					break;
				}
			}
		}, false, true);
	}
	/**
	 * 联系人部分
	 *
	 */
	public static class ViewHolder {
		/**
		 * Looked up once per inflated view and reused for as long as that view is recycled.
		 */
		public TextView contacts_catalog;
		public ImageView icon_img;
		public TextView contacts_name;
		public LinearLayout  contacts_item;//节点
		public ImageView btn_contacts_message;//消息按钮
		public ImageView btn_contacts_phone;//电话按钮
		public LinearLayout contacts_item_parents_lila;//家长布局节点
	}
	
	/**
	 * Returns the char code of the row's first sort letter, so "B" gives 66; an empty sortLetters
	 * makes charAt(0) throw.
	 */
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {
		return ((FriendSortModel) list.get(position)).sortLetters.charAt(0);
	}
	/**
	 * Scans from row 0 and returns the first row whose upper-cased first letter equals section, or
	 * -1 if none does; the scan runs on every bind.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((FriendSortModel) list.get(i)).sortLetters;
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
