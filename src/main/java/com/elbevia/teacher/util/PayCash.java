/*
 * Serializable withdrawal record holding amount, creation time and status, all stored as Strings.
 * Nothing is parsed, so any formatting or comparison is left to the caller.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 提现记录
 */
public class PayCash implements Serializable {

	private static final long serialVersionUID = 1811136449638715188L;

	private String amount;	// 金额
	private String gmtCreate;	// 时间
	private String status;	// 状态

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
