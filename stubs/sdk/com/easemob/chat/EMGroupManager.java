// Stand-in for the chat SDK's group manager: groups live in memory only, with no group service behind them.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	private static EMGroupManager instance;

	private EMGroupManager() {
	}

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	/** Groups live in memory only, so there is no local store to load from. */
	public void loadAllGroups() {
	}

	/** There is no group service; the groups in memory stay as they are. */
	public void getGroupsFromServer() throws EaseMobException {
	}
}
