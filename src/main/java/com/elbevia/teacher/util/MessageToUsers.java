/*
 * Serializable bulk message: one sender id, a list of recipient ids and the message text.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息
 */
public class MessageToUsers implements Serializable {

	private static final long serialVersionUID = 695706691153851546L;

	private String fromUserId;	// 发送人环信id
	/**
	 * Starts as an empty list, so getToUsersId can be added to directly. setToUsersId stores the
	 * caller's list itself, so later changes on either side are shared.
	 */
	private List<String> toUsersId = new ArrayList<String>();	// 接收人id
	private String message;	// 消息内容

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public List<String> getToUsersId() {
		return toUsersId;
	}

	public void setToUsersId(List<String> toUsersId) {
		this.toUsersId = toUsersId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
