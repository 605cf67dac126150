// Stand-in for the chat SDK's chat manager: sign-in checked locally, conversations kept in memory only.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;
	/** The signed-in chat id, null when nobody is signed in. */
	private String currentUser;
	/** Conversations by the other party's chat id. */
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** onSuccess when both the chat id and the password are non-empty, else onError. */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0 || password == null
				|| password.length() == 0) {
			callback.onError(-1, "empty user name or password");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	/** Conversations live in memory only, so there is no local store to load from. */
	public void loadAllConversations() {
	}

	/** Ends the chat session; the callback may be null. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversation with that chat id; an empty one is made the first time. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * No chat service: the message joins the conversation with its receiver and onSuccess is
	 * called; without a signed-in user onError.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(-1, "not logged in");
			return;
		}
		getConversation(message.getTo()).addMessage(message);
		callback.onSuccess();
	}
}
