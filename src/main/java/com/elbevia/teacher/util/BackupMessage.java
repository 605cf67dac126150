/*
 * Serializable holder for one sent text message, recording sender and recipient by both id and
 * phone along with the message body. Every field is a String with a plain getter and setter and no
 * checks, so null or empty values are kept as given.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 已发送短信的备份
 */
public class BackupMessage implements Serializable {

	/**
	 * Fixing the version id lets stored serialized copies still be read after compatible changes
	 * to the fields.
	 */
	private static final long serialVersionUID = 2048276646572483135L;

	private String sendId;	// 发送人id
	private String senderPhone;	// 发送人手机号
	private String recipientId;	// 接收人id
	private String recipientPhone;	// 接收人手机号
	private String smsContent;	// 短信内容

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getRecipientPhone() {
		return recipientPhone;
	}

	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
}
