/*
 * Serializable account statement line: time, stage-subject, payer, deal name, payment method,
 * amount and status. Every field is a String kept as set, so amounts are not summed or signed here
 * and times are not parsed. Any arithmetic or sorting has to convert first, and a field never set
 * reads back as null.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 账户流水
 */
public class TeachingPayMents implements Serializable {

	private static final long serialVersionUID = -1696270669445276130L;

	private String gmtCreate;	// 时间
	private String stageSubject;	// 学段科目
	private String draweeName;	// 付款人
	private String dealName;	// 交易名称
	private String paymentWay;	// 支付方式
	private String paymentAmount;	// 金额
	private String status;	// 状态

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getStageSubject() {
		return stageSubject;
	}

	public void setStageSubject(String stageSubject) {
		this.stageSubject = stageSubject;
	}

	public String getDraweeName() {
		return draweeName;
	}

	public void setDraweeName(String draweeName) {
		this.draweeName = draweeName;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
