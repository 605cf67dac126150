/*
 * Stores chat contacts in a local SQLite table keyed by user name. saveContactList replaces the
 * whole table inside one transaction, and getContactList reads every row back into a map keyed by
 * user name. Both use a single DbOpenHelper shared across the process and built on the application
 * context.
 */
package com.elbevia.teacher.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevia.teacher.chat.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人的本地存储（SQLite）
 */
public class UserDao {

	private static final String TABLE_NAME = "users";
	private static final String COLUMN_NAME_ID = "username";
	private static final String COLUMN_NAME_NICK = "nick";
	private static final String COLUMN_NAME_AVATAR = "avatar";
	private static final String COLUMN_NAME_HEADER = "header";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友列表：先清空旧的，再逐个写入
	 */
	public void saveContactList(List<User> contactList) {
		// The delete and the writes share one transaction, so if any write throws, endTransaction
		// runs without setTransactionSuccessful, rolls back and leaves the old contacts in place.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				// Null fields are left out of the row, so those columns store NULL and read back
				// as null.
				if (user.getNick() != null)
					values.put(COLUMN_NAME_NICK, user.getNick());
				if (user.getAvatar() != null)
					values.put(COLUMN_NAME_AVATAR, user.getAvatar());
				if (user.getHeader() != null)
					values.put(COLUMN_NAME_HEADER, user.getHeader());
				// replace keeps one row per user name, so a duplicate name in the input overwrites
				// the earlier row instead of failing on the primary key.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 读取好友列表，以用户名为键
	 */
	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// An empty table yields an empty map, not null.
				User user = new User(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
				user.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER)));
				users.put(user.getUsername(), user);
			}
		} finally {
			// Closing in finally releases the cursor even when reading a column throws.
			cursor.close();
		}
		return users;
	}

	/**
	 * 数据库：一张联系人表
	 */
	private static class DbOpenHelper extends SQLiteOpenHelper {

		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "chat_contacts.db";
		private static DbOpenHelper instance;

		private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
				+ TABLE_NAME + " ("
				+ COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ COLUMN_NAME_NICK + " TEXT, "
				+ COLUMN_NAME_AVATAR + " TEXT, "
				+ COLUMN_NAME_HEADER + " TEXT);";

		private DbOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * synchronized keeps two threads from creating separate helpers, and the application
		 * context is stored so the static field holds no Activity.
		 */
		static synchronized DbOpenHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DbOpenHelper(context.getApplicationContext());
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(USERNAME_TABLE_CREATE);
		}

		/**
		 * Raising DATABASE_VERSION runs this empty method, so any schema change needs code here.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
