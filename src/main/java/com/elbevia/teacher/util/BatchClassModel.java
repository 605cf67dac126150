/*
 * Carries one class/order row that BatchListClassModel.parse builds with fastjson; every business
 * value, including counts and price, is kept as a String, so no numeric conversion or validation
 * happens here.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class BatchClassModel extends Base {
	private static final long serialVersionUID = 4224636805300037717L;
	/**
	 * fastjson binds JSON keys to the property names derived from the setters, so renaming
	 * coursePrise or its setter would stop that key from being filled.
	 */
	private String coursePrise;
	private String id;
	private String name;
	private String orderId;
	private String paymentWay;
	private String surplusCourse;
	private String totalCourse;
	private String orderNumber;//订单号

	public String getOrderNumber() {
		return orderNumber;
	}
	
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getCoursePrise() {
		return coursePrise;
	}

	public void setCoursePrise(String coursePrise) {
		this.coursePrise = coursePrise;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getSurplusCourse() {
		return surplusCourse;
	}

	public void setSurplusCourse(String surplusCourse) {
		this.surplusCourse = surplusCourse;
	}

	public String getTotalCourse() {
		return totalCourse;
	}

	public void setTotalCourse(String totalCourse) {
		this.totalCourse = totalCourse;
	}
	/**
	 * Public flag that callers read and write directly, with no accessor; it starts false on each
	 * new instance.
	 */
	public boolean ischeck;

}
