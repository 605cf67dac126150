/*
 * Keeps relations between a friend and other contacts in relationshop_contacts, with one row per
 * friendId and relationId pair. Unlike the other DAOs, the bulk save adds to the existing rows
 * instead of clearing the table first, so rows are removed only through deleteContact.
 * getContactList returns the relation ids stored for one friend.
 */
package com.elbevia.teacher.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.teacher.util.Friend.FriendMO;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人关注关系表操作类
 */
public class RelationShopDao {

	public static final String TABLE_NAME = "relationshop_contacts";

	public static final String COLUMN_NAME_RELATIONID = "relationId";
	public static final String COLUMN_NAME_FRIENDID = "friendId";


	private ContactsDbOpenHelper dbHelper;

	public RelationShopDao(Context context) {
		dbHelper = ContactsDbOpenHelper.getInstance(context);
	}

	/**
	 * 保存联系人关注关系
	 */
	public void saveContactList(List<FriendMO> contactList,String friendId ) {
        // Nothing is written when StringUtils.isEmpty reports friendId as empty.
        if (!StringUtils.isEmpty(friendId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // Each item supplies only its getFriendId as the relationId, and its other fields
                // are ignored.
                for (FriendMO relationId : contactList) {
                    ContentValues values = new ContentValues();
                    if (friendId!=null){
                        values.put(COLUMN_NAME_FRIENDID, friendId);
                    }
                    if (relationId.getFriendId()!=null){
                        values.put(COLUMN_NAME_RELATIONID, relationId.getFriendId());
                    }
                    // replace on the composite key means that saving an existing pair leaves a
                    // single row instead of failing.
                    db.replace(TABLE_NAME, null, values);
                }
            }
        }
	}
    /**
     * 保存联系人关注关系
     */
    public void saveRelationShop(FriendMO friendMO,String friendId ) {
        // Single-pair counterpart of saveContactList, with the same empty check and the same
        // replace behaviour.
        if (!StringUtils.isEmpty(friendId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                    ContentValues values = new ContentValues();
                    if (friendId!=null){
                        values.put(COLUMN_NAME_FRIENDID, friendId);
                    }
                    if (friendMO.getFriendId()!=null){
                        values.put(COLUMN_NAME_RELATIONID, friendMO.getFriendId());
                    }
                    db.replace(TABLE_NAME, null, values);

            }
        }
    }
	/**
	 * 获取联系人关注关系
	 */
	public List<String> getContactList(int friendId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> relationIds = new ArrayList<>();
		if (db.isOpen()) {
			// The int is quoted into the SQL so it compares as text with the TEXT column; for
			// example, 7 gives "friendId = '7'".
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +" where friendId = '" + friendId +"'", null);

			while (cursor.moveToNext()) {
				String  relationId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RELATIONID));
				relationIds.add(relationId);
			}
			cursor.close();
			return relationIds;
		}
		return relationIds;

	}

	/**
	 * 删除联系人关注关系
	 *
	 * @param friendId
	 * @param relationId
	 */
	public void deleteContact(String friendId,String relationId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
            String sql = "DELETE FROM "+ TABLE_NAME+" WHERE " +
                    COLUMN_NAME_FRIENDID+" = ?" +
                    " AND " + COLUMN_NAME_RELATIONID +" = ?"+";";
            // Both values are bound, and only the row holding exactly that pair is removed.
            db.execSQL(sql, new Object[] { friendId, relationId });
		}
	}

}
