/*
 * Stores contacts' phone numbers in the contacts_phone table of the per-user database, with each
 * row tied to a friend by friendId. saveContactList rewrites the table with the given list,
 * getContactList returns the numbers of one friend, and deleteContact removes a single row by id.
 */
package com.elbevia.teacher.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elbevia.teacher.util.UserPhoneMO;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人电话操作类
 */
public class ContactsPhoneDao {

	public static final String TABLE_NAME = "contacts_phone";

	public static final String COLUMN_NAME_ID = "id";

	public static final String COLUMN_NAME_USERID = "userId";
	public static final String COLUMN_NAME_PHONE = "phone";
	public static final String COLUMN_NAME_FRIENDID = "friendId";


	private ContactsDbOpenHelper dbHelper;

	public ContactsPhoneDao(Context context) {
		dbHelper = ContactsDbOpenHelper.getInstance(context);
	}

	/**
	 * 保存联系人电话
	 */
	public void saveContactList(List<UserPhoneMO> contactList ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// All existing numbers are removed first, so afterwards the table holds exactly the
			// list's rows, one per id, and an empty list clears it.
			db.delete(TABLE_NAME, null, null);
			for (UserPhoneMO phoneMO : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, phoneMO.getId());
				// Null fields are left out, so those columns stay NULL.
				if (phoneMO.getUserId()!=null){
					values.put(COLUMN_NAME_USERID, phoneMO.getUserId());
				}
				if (phoneMO.getFriendId()!=null){
					values.put(COLUMN_NAME_FRIENDID, phoneMO.getFriendId());
				}
				if (phoneMO.getPhone()!=null){
					values.put(COLUMN_NAME_PHONE, phoneMO.getPhone());
				}
				db.replace(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * 获取联系人电话列表
	 */
	public List<UserPhoneMO> getContactList(String friendId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<UserPhoneMO> phoneMOs = new ArrayList<>();
		// A null friendId returns an empty list without running a query.
		if (db.isOpen() && friendId != null) {
			// The friendId is passed as a bound argument, not written into the SQL text.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where friendId = ?", new String[] { friendId });

			while (cursor.moveToNext()) {
				String  Id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String  userId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERID));
				String  FriendId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FRIENDID));
				String  phone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHONE));
				UserPhoneMO userPhoneMO = new UserPhoneMO();
				userPhoneMO.setId(Id);
				userPhoneMO.setUserId(userId);
				userPhoneMO.setFriendId(FriendId);
				userPhoneMO.setPhone(phone);
				phoneMOs.add(userPhoneMO);
			}
			cursor.close();
			return phoneMOs;
		}
		return phoneMOs;

	}

	/**
	 * 删除联系人电话
	 *
	 * @param username
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Matches the id primary key, so at most one row is removed.
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

}
