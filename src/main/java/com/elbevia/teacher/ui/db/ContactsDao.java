/*
 * Reads and writes the local_contacts table in the per-user database obtained from
 * ContactsDbOpenHelper. Two bulk save methods, one per model type, replace the whole table with a
 * given list, while saveContact adds or overwrites a single row keyed by id. Reads either filter
 * by markedType and return FriendSortModel objects with their sort fields set, or look up one
 * FriendMO by friendId. Each operation checks that the database is open; when it is not, nothing
 * is written, and reads return an empty list or null.
 */
package com.elbevia.teacher.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.util.Friend.FriendMO;
import com.elbevia.teacher.util.Friend.FriendSortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人表操作类
 */
public class ContactsDao {

	/**
	 * ContactsDbOpenHelper uses these names to build the table, so renaming one changes both the
	 * schema and these queries.
	 */
	public static final String TABLE_NAME = "local_contacts";

	public static final String COLUMN_NAME_ID = "id";

	public static final String COLUMN_NAME_MARKEDTYPE = "markedType";
	public static final String COLUMN_NAME_FRIENDID = "friendId";
	public static final String COLUMN_NAME_FAMILYID = "familyId";
	public static final String COLUMN_NAME_FRIENDNAME = "friendName";
	public static final String COLUMN_NAME_PHONE = "phone";


	private ContactsDbOpenHelper dbHelper;

	public ContactsDao(Context context) {
		// Takes the shared helper instance, so all three DAOs work on the same user database.
		dbHelper = ContactsDbOpenHelper.getInstance(context);
	}

	/**
	 * 保存联系人列表
	 *
	 * @param contactList
	 */
	public void saveContactList(List<FriendSortModel> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clearing first makes the list the full contents of the table, so an empty list
			// leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for (FriendSortModel friendSortModel : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, friendSortModel.getId());
				// Null fields are left out of the values, so those columns end up NULL in the
				// fresh row.
				if (friendSortModel.getFamilyId()!=null){
					values.put(COLUMN_NAME_FAMILYID, friendSortModel.getFamilyId());
				}
				if (friendSortModel.getFriendId()!=null){
					values.put(COLUMN_NAME_FRIENDID, friendSortModel.getFriendId());
				}
				if (friendSortModel.getFriendName()!=null){
					values.put(COLUMN_NAME_FRIENDNAME, friendSortModel.getFriendName());
				}
				if (friendSortModel.getPhone()!=null){
					values.put(COLUMN_NAME_PHONE, friendSortModel.getPhone());
				}
				// markedType is stored as decimal text, so 3 becomes "3", which getContactList
				// later parses back with Integer.valueOf.
				values.put(COLUMN_NAME_MARKEDTYPE, String.valueOf(friendSortModel.getMarkedType()));
				// replace inserts the row or overwrites one with the same id, so when ids repeat
				// in the list only the last item is kept.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}

	public void saveContactListWithFriendMo(List<FriendMO> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Same full rewrite as saveContactList, only for FriendMO items, and each saved id is
			// also logged.
			db.delete(TABLE_NAME, null, null);
			for (FriendMO friendSortModel : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, friendSortModel.getId());
				if (friendSortModel.getFamilyId()!=null){
					values.put(COLUMN_NAME_FAMILYID, friendSortModel.getFamilyId());
				}
				if (friendSortModel.getFriendId()!=null){
					values.put(COLUMN_NAME_FRIENDID, friendSortModel.getFriendId());
				}
				if (friendSortModel.getFriendName()!=null){
					values.put(COLUMN_NAME_FRIENDNAME, friendSortModel.getFriendName());
				}
				if (friendSortModel.getPhone()!=null){
					values.put(COLUMN_NAME_PHONE, friendSortModel.getPhone());
				}
				values.put(COLUMN_NAME_MARKEDTYPE, String.valueOf(friendSortModel.getMarkedType()));
				db.replace(TABLE_NAME, null, values);
				Log.d("test","保存到dao"+friendSortModel.getId());
			}
		}
	}

	/**
	 * 获取联系人列表
	 */
	public List<FriendSortModel> getContactList(int markType) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<FriendSortModel> friendSortModels = new ArrayList<>();
		if (db.isOpen()) {
			// markType is appended to the SQL as a number, so 2 gives "select * from
			// local_contacts where markedType =2".
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where markedType =" + markType, null);

			while (cursor.moveToNext()) {
				String  Id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String  FamilyId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FAMILYID));
				String  FriendId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FRIENDID));
				String  FriendName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FRIENDNAME));
				String  MarkedType = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MARKEDTYPE));
				String  Phone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHONE));
				FriendMO friendMO = new FriendMO();
				friendMO.setId(Id);
				friendMO.setFamilyId(FamilyId);
				friendMO.setFriendId(FriendId);
				friendMO.setFriendName(FriendName);
				// Each row needs a numeric markedType here, because a NULL or non-numeric value
				// makes Integer.valueOf throw NumberFormatException. The save methods always write
				// one.
				friendMO.setMarkedType(Integer.valueOf(MarkedType));
				friendMO.setPhone(Phone);
				// The row is wrapped as a FriendSortModel, and sortLetters and sortToken are
				// filled through SortUtils from the friend name and sort key before it is added.
				FriendSortModel friendSortModel = new FriendSortModel(friendMO);
				friendSortModel.sortLetters = SortUtils.getSortLetter(friendSortModel.getFriendName());
				friendSortModel.sortToken = SortUtils.parseSortKey(friendSortModel.getSortKey());
                friendSortModels.add(friendSortModel);
			}
			cursor.close();
			return friendSortModels;
		}
		return friendSortModels;

	}

    public FriendMO getFriendMOByFriendId(String friendId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        FriendMO friendMO = null;
        // A null friendId skips the query and returns null, and so does a friendId with no
        // matching row.
        if (db.isOpen() && friendId != null) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where friendId = ?", new String[] { friendId });

            // When several rows share the friendId, each pass replaces friendMO, so the last row
            // read is returned.
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                String familyId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FAMILYID));
                String friendId1 = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FRIENDID));
                String friendName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FRIENDNAME));
                String markedType = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MARKEDTYPE));
                String phone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHONE));
                friendMO = new FriendMO();
                friendMO.setId(id);
                friendMO.setFamilyId(familyId);
                friendMO.setFriendId(friendId1);
                friendMO.setFriendName(friendName);
                friendMO.setMarkedType(Integer.valueOf(markedType));
                friendMO.setPhone(phone);
            }
            cursor.close();
            return friendMO;
        }
        return friendMO;

    }
	/**
	 * 删除联系人
	 *
	 * @param username
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The argument is matched against the id primary key, so at most one row is removed.
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
		}
	}

	/**
	 * 保存好友
	 */
	public void saveContact(FriendSortModel friendSortModel) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, friendSortModel.getId());
		if (friendSortModel.getFamilyId()!=null){
			values.put(COLUMN_NAME_FAMILYID, friendSortModel.getFamilyId());
		}
		if (friendSortModel.getFriendId()!=null){
			values.put(COLUMN_NAME_FRIENDID, friendSortModel.getFriendId());
		}
		if (friendSortModel.getFriendName()!=null){
			values.put(COLUMN_NAME_FRIENDNAME, friendSortModel.getFriendName());
		}
		if (friendSortModel.getPhone()!=null){
			values.put(COLUMN_NAME_PHONE, friendSortModel.getPhone());
		}
		// Here markedType is put as an int, whereas the bulk saves put it as text.
		values.put(COLUMN_NAME_MARKEDTYPE, friendSortModel.getMarkedType());
		// The values are built before the open check, but nothing is written while the database is
		// closed.
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}
}
