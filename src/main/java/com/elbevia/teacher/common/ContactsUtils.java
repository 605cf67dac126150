/*
 * Reads the device contacts. One method asks PackageManager whether this package holds
 * READ_CONTACTS. The other queries the phone data table for display name and number and turns each
 * row with a non-empty number into a LocalContacts with fixed created and modified stamps.
 */
package com.elbevia.teacher.common;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.util.LocalContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:：获取系统联系人
 * </p>
 */
public class ContactsUtils {

	/**
	 * 
	 * <p>
	 * Description: 判断该权限被允许
	 * </p>
	 * 
	 * @param context
	 * @return boolean
	 */
	public final static boolean isContactsPermission(Context context) {
		boolean has_permission;
		PackageManager pkm = context.getPackageManager();
		String pkName = context.getPackageName();
		// The result reflects only whether READ_CONTACTS is granted to this package at the moment
		// of the call.
		has_permission = pkm.checkPermission(
				Manifest.permission.READ_CONTACTS, pkName) == PackageManager.PERMISSION_GRANTED;
		return has_permission ? true : false;
	}

	/**
	 * 
	 * <p>
	 * Description:获取系统电话簿中手机号码
	 * </p>
	 * 
	 * @return List<LocalContacts>
	 */
	public final static List<LocalContacts> phoneContacts(Context context) {
		List<LocalContacts> localContacts = new ArrayList<LocalContacts>();

		try {
			// 获取内容解析者
			ContentResolver resolver = context.getApplicationContext()
					.getContentResolver();
			// 获取返回的游标
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
							Phone.CONTACT_STATUS_TIMESTAMP }, null, null, null);
			// A null cursor or zero rows makes the method return null rather than an empty list,
			// so callers must check for null.
			if (phoneCursor != null && phoneCursor.getCount() != 0) {
				// 取得电话号码NUMBER
				int PHONES_NUMBER_INDEX = phoneCursor
						.getColumnIndex(Phone.NUMBER);
				int PHONES_DISPLAY_NAME_INDEX = phoneCursor
						.getColumnIndex(Phone.DISPLAY_NAME);
				if (phoneCursor.getCount() > 0) {
					while (phoneCursor.moveToNext()) {
						String phoneNumber = phoneCursor
								.getString(PHONES_NUMBER_INDEX);
						// Rows with an empty number are skipped; the display name is stored as
						// read and may itself be null or empty.
						if (!StringUtils.isEmpty(phoneNumber)) {
							String contactName = phoneCursor
									.getString(PHONES_DISPLAY_NAME_INDEX);
							LocalContacts contacts = new LocalContacts();
							contacts.setName(contactName);
							contacts.setPhone(phoneNumber);
							// The stamps are constant strings, not values read from the cursor.
							contacts.setGmtCreate("2015-05-16");
							contacts.setGmtModified("2015-05-16");
							localContacts.add(contacts);
						}
					}
				}
				phoneCursor.close();
			} else {
				if (phoneCursor != null) {
					phoneCursor.close();
				}
				localContacts = null;
			}
		} catch (Exception e) {
			Log.e("xbc", e.toString());
		}
		return localContacts;
	}
}
