/*
 * Serializable bean for one payment on an order; fastjson fills it from each element of the
 * detail's payments array.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 订单的一笔付款
 */
public class PaymentMO implements Serializable {

	private static final long serialVersionUID = 2053916026264701982L;

	private String gmtCreate;	// 付款时间
	private String courseCount;	// 课时数
	/**
	 * Text, so convert before summing: new BigDecimal("100.00").add(new BigDecimal("50.50")) gives
	 * 150.50.
	 */
	private String paymentAmount;	// 金额

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
}
