// Stand-in for the chat SDK's contact manager: contacts and the black list kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static EMContactManager instance;
	private final List<String> contacts = new ArrayList<String>();
	private final List<String> blackList = new ArrayList<String>();

	private EMContactManager() {
	}

	public static synchronized EMContactManager getInstance() {
		if (instance == null) {
			instance = new EMContactManager();
		}
		return instance;
	}

	/**
	 * Nothing in this stub ever adds to contacts, so the list is always empty and nothing is
	 * thrown; the chat SDK fetches the contact names from its server.
	 */
	public List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contacts);
	}

	/**
	 * Gives only what saveBlackList last stored in memory; the chat SDK reads the black list from
	 * its server.
	 */
	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>(blackList);
	}

	public void saveBlackList(List<String> names) {
		blackList.clear();
		blackList.addAll(names);
	}
}
