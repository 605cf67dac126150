/*
 * Serializable sender details, a display name and an avatar value, with getters and setters only.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 聊天消息扩展字段myinfo里的发送者资料
 */
public class ChatUserInfo implements Serializable {

	private static final long serialVersionUID = -4295500321478930739L;

	private String name;	// 昵称
	private String avatar;	// 头像

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
