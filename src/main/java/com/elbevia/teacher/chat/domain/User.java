/*
 * Bean for one chat contact: user name, nickname, avatar and the header letter that UserDao stores
 * per row; the no-argument constructor leaves every field null.
 */
package com.elbevia.teacher.chat.domain;

/**
 * 聊天联系人：环信用户名、昵称、头像和排序用的首字母
 */
public class User {

	private String username;
	private String nick;
	private String avatar;
	/** 联系人列表分组的首字母 */
	private String header;

	public User() {
	}

	/**
	 * UserDao builds contacts with this constructor from the username column.
	 */
	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
