// Stand-in for the chat SDK's message: its sender, receiver, text, time and JSON attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	private final String userName;
	private final Map<String, JSONObject> attributes = new HashMap<String, JSONObject>();
	private String from;
	private String to;
	private TextMessageBody body;
	private long msgTime;

	public EMMessage(String userName) {
		this.userName = userName;
	}

	/** A text message from the signed-in user to toChatUsername, stamped with the current time. */
	public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
		EMMessage message = new EMMessage(toChatUsername);
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.to = toChatUsername;
		message.body = new TextMessageBody(content);
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setAttribute(String name, JSONObject value) {
		attributes.put(name, value);
	}

	/** Throws when the message has no such attribute. */
	public JSONObject getJSONObjectAttribute(String name) throws EaseMobException {
		JSONObject value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("no attribute: " + name);
		}
		return value;
	}
}
