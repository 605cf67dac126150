/*
 * Serializable bean for one row of the order list. fastjson creates one per element of the list
 * response and fills it through these setters, matching JSON keys to setter names. Apart from
 * isShow, every field is a String, so flags and counts need text comparison or parsing, and absent
 * keys leave null.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 订单列表中的一项
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 3295382278269955448L;

	/**
	 * id and orderId are separate fields filled from separate keys. Nothing here copies one into
	 * the other, so either may be null while the other is set.
	 */
	private String id;	// 订单id
	private String orderId;	// 订单id
	private String orderNumber;	// 订单号
	private String gmtCreate;	// 创建时间
	private String status;	// 订单状态
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String studentState;	// 学生情况
	private String stageSubjectName;	// 学段科目
	private String teachingName;	// 授课方式
	private String teachingAddress;	// 授课地址
	private String paymentWay;	// 支付方式
	/**
	 * A null value, as with any absent key, equals neither "1" nor "2".
	 */
	private String createOrderType;	// 1生成订单 2修改订单
	private String timeOut;	// 1为已超时
	private String hurryTime;	// 催学生的时间
	private String teacherContact;	// 1为已联系学生
	/**
	 * Text counts: Double.parseDouble("10") gives 10.0 and Double.parseDouble("2.5") gives 2.5,
	 * while null throws NullPointerException.
	 */
	private String orderCourseCount;	// 订单课时数
	private String confirmCourse;	// 已确认课时数
	private String continuedFinish;	// 续单状态
	/**
	 * Defaults to false, so every parsed row starts collapsed unless the data carries a matching
	 * key. Expanding a row means calling setIsShow on this object.
	 */
	private boolean isShow;	// 列表中是否展开

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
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

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public String getStudentState() {
		return studentState;
	}

	public void setStudentState(String studentState) {
		this.studentState = studentState;
	}

	public String getStageSubjectName() {
		return stageSubjectName;
	}

	public void setStageSubjectName(String stageSubjectName) {
		this.stageSubjectName = stageSubjectName;
	}

	public String getTeachingName() {
		return teachingName;
	}

	public void setTeachingName(String teachingName) {
		this.teachingName = teachingName;
	}

	public String getTeachingAddress() {
		return teachingAddress;
	}

	public void setTeachingAddress(String teachingAddress) {
		this.teachingAddress = teachingAddress;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getCreateOrderType() {
		return createOrderType;
	}

	public void setCreateOrderType(String createOrderType) {
		this.createOrderType = createOrderType;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	public String getHurryTime() {
		return hurryTime;
	}

	public void setHurryTime(String hurryTime) {
		this.hurryTime = hurryTime;
	}

	public String getTeacherContact() {
		return teacherContact;
	}

	public void setTeacherContact(String teacherContact) {
		this.teacherContact = teacherContact;
	}

	public String getOrderCourseCount() {
		return orderCourseCount;
	}

	public void setOrderCourseCount(String orderCourseCount) {
		this.orderCourseCount = orderCourseCount;
	}

	public String getConfirmCourse() {
		return confirmCourse;
	}

	public void setConfirmCourse(String confirmCourse) {
		this.confirmCourse = confirmCourse;
	}

	public String getContinuedFinish() {
		return continuedFinish;
	}

	public void setContinuedFinish(String continuedFinish) {
		this.continuedFinish = continuedFinish;
	}

	/**
	 * Named getIsShow rather than isShow, so bean tools see a property called isShow.
	 */
	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
}
