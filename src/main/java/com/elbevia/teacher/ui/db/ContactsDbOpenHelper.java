/*
 * Holds the single SQLiteOpenHelper behind the three contact DAOs and creates their three tables
 * when the database is first opened. The database file is named after the logged-in user's id.
 * Because the helper is cached in a static field, that name is fixed when getInstance first runs.
 * closeDB closes the database and clears the cache, so the next getInstance call opens the file of
 * whoever is logged in at that time.
 */
package com.elbevia.teacher.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevia.teacher.app.AppContext;

public class ContactsDbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	private static ContactsDbOpenHelper instance;

	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
			+ ContactsDao.TABLE_NAME + " ("
			+ ContactsDao.COLUMN_NAME_FAMILYID + " TEXT, "
			+ ContactsDao.COLUMN_NAME_FRIENDID + " TEXT, "
			+ ContactsDao.COLUMN_NAME_FRIENDNAME + " TEXT, "
			+ ContactsDao.COLUMN_NAME_MARKEDTYPE + " TEXT, "
			+ ContactsDao.COLUMN_NAME_PHONE + " TEXT, "
			+ ContactsDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY);";

	private static final String PHONE_TABLE_CREATE = "CREATE TABLE "
			+ ContactsPhoneDao.TABLE_NAME + " ("
			+ ContactsPhoneDao.COLUMN_NAME_USERID + " TEXT, "
			+ ContactsPhoneDao.COLUMN_NAME_FRIENDID + " TEXT, "
			+ ContactsPhoneDao.COLUMN_NAME_PHONE + " TEXT, "
			+ ContactsPhoneDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY);";

	/**
	 * The key covers both columns, so one friend can have many relation ids while each pair is
	 * stored only once.
	 */
	private static final String RELATIONSHOP_TABLE_CREATE = "CREATE TABLE "
			+ RelationShopDao.TABLE_NAME + " ("
			+ RelationShopDao.COLUMN_NAME_FRIENDID + " TEXT, "
			+ RelationShopDao.COLUMN_NAME_RELATIONID + " TEXT, PRIMARY KEY ("
			+ RelationShopDao.COLUMN_NAME_FRIENDID + ", " + RelationShopDao.COLUMN_NAME_RELATIONID + "));";

	private ContactsDbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static ContactsDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so that the static instance does not hold on to an
			// Activity.
			instance = new ContactsDbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 用当前登录用户ID做为数据库名称，不同用户的联系人数据隔离
	 */
	private static String getUserDatabaseName() {
		// For a user id of 42 this gives "42_contacts.db".
		return AppContext.getInstance().getUserId_2() + "_contacts.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(PHONE_TABLE_CREATE);
		db.execSQL(RELATIONSHOP_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the instance forces a new helper, and with it a newly computed database
			// name, on the next getInstance call.
			instance=null;
		}
	}
}
