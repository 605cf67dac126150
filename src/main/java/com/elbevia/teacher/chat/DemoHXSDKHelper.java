/*
 * Keeps the chat account name and password in default shared preferences, caches them in fields
 * after the first read, and lazily loads the contact map from UserDao. onInit must run first
 * because every preference or database access uses the stored context. The constructor publishes
 * each new instance through a static field, so getInstance returns the most recently constructed
 * helper, or null before any exists.
 */
package com.elbevia.teacher.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.elbevia.teacher.chat.db.UserDao;
import com.elbevia.teacher.chat.domain.User;

import java.util.Map;

/**
 * 环信帮助类：保存环信账号、密码和好友列表，登出聊天服务器
 */
public class DemoHXSDKHelper {

	private static final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";

	private static DemoHXSDKHelper me;

	private Context appContext;
	/** 内存中的好友列表 */
	private Map<String, User> contactList;
	private String hxId;
	private String password;

	public DemoHXSDKHelper() {
		me = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 应用启动时调用，记下应用上下文
	 */
	public synchronized void onInit(Context context) {
		appContext = context;
	}

	/**
	 * 已保存账号和密码即为已登录
	 */
	public boolean isLogined() {
		// Counts as logged in only when both values are non-null, so logout clearing the password
		// is enough to make this false.
		return getHXId() != null && getPassword() != null;
	}

	/**
	 * 好友列表，内存中没有时从数据库读取
	 */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		if (hxId == null) {
			// A null result is not cached, so later calls read preferences again until a name is
			// stored.
			hxId = getPreferences().getString(PREF_USERNAME, null);
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		getPreferences().edit().putString(PREF_USERNAME, hxId).commit();
		this.hxId = hxId;
	}

	public String getPassword() {
		if (password == null) {
			password = getPreferences().getString(PREF_PWD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		getPreferences().edit().putString(PREF_PWD, password).commit();
		this.password = password;
	}

	/**
	 * 退出登录：清除密码和好友列表，再登出聊天服务器
	 */
	public void logout(EMCallBack callback) {
		setPassword(null);
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}
}
