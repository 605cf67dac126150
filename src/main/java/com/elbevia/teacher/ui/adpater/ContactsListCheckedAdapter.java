/*
 * Reuses FriendCheckedAdapter unchanged for the invite contact list, only passing the list through
 * to it.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;

import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.List;

/**
 * 邀请安装时可多选的联系人列表，行与选中方式同FriendCheckedAdapter
 */
public class ContactsListCheckedAdapter extends FriendCheckedAdapter {

	public ContactsListCheckedAdapter(Context context, List<FriendSortModel> list) {
		super(context, list);
	}
}
