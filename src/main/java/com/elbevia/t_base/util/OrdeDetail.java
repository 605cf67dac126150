/*
 * Models one order's full detail and builds it from a server response. parse passes a blank
 * instance and the JSON through Base.Http_error. On success, fastjson binds the whole "data"
 * object onto a new OrdeDetail, including the nested lessons and payments lists; on failure, only
 * the result code is taken from "data". result is set explicitly only on that failure branch;
 * after a success it holds whatever "result" key data happens to carry. Nearly all values are
 * Strings, so amounts and counts must be parsed before arithmetic.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrdeDetail extends Base {

	private static final long serialVersionUID = 900067491159775160L;

	private String id;	// 订单id
	private String orderNumber;	// 订单号
	private String status;	// 订单状态
	/**
	 * The only int among the scalar fields: it reads 0 when the key is absent, while the String
	 * fields read null.
	 */
	private int orderType;	// 订单类型
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String studentAddress;	// 学生地址
	private String studentState;	// 学生情况
	private String teacherName;	// 老师姓名
	private String teacherPhone;	// 老师手机号
	private String teacherAddress;	// 老师地址
	private String subjectName;	// 科目
	private String teachingName;	// 授课方式
	private String teachingAddress;	// 授课地址
	private String teachingTimes;	// 每周上课次数
	private String courseStartTime;	// 开课日期
	/**
	 * These counts are text. Double.parseDouble accepts both "8" and "1.5", while
	 * Integer.parseInt("1.5") throws NumberFormatException.
	 */
	private String courseCount;	// 课时数
	private String orderCourseCount;	// 订单总课时数
	private String confirmCourse;	// 已确认课时数
	/**
	 * Money is kept as text. Converting with new BigDecimal("12.50") keeps the exact decimal
	 * value, which float or double arithmetic would not.
	 */
	private String coursePrise;	// 课时费
	private String totalAmount;	// 总金额
	private String paymentAmount;	// 应付金额
	private String paymentWay;	// 支付方式
	private String availableBalance;	// 老师可用余额
	private String lailepayAmount;	// 预付款金额
	/**
	 * Compare with "1".equals(...) or "2".equals(...); a null value matches neither.
	 */
	private String createOrderType;	// 1生成订单 2修改订单
	private String continuedFinish;	// 续单状态
	/**
	 * Same text-flag rule: only the exact string "1" means timed out, and null does not.
	 */
	private String timeOut;	// 1为已超时
	private String hurryTime;	// 催学生的时间
	private String teacherContact;	// 1为已联系学生
	/**
	 * Both lists start empty, so a detail whose data lacks these keys returns empty lists.
	 * fastjson fills them using the element types declared in the setter signatures.
	 */
	private List<LessonArrangementMO> lessons = new ArrayList<LessonArrangementMO>();	// 每周排课
	private List<PaymentMO> payments = new ArrayList<PaymentMO>();	// 付款记录
	/**
	 * Written explicitly only by the failure branch of parse, where it is read from data with a
	 * null fallback.
	 */
	private String result;	// 失败时的结果码

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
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

	public String getStudentAddress() {
		return studentAddress;
	}

	public void setStudentAddress(String studentAddress) {
		this.studentAddress = studentAddress;
	}

	public String getStudentState() {
		return studentState;
	}

	public void setStudentState(String studentState) {
		this.studentState = studentState;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPhone() {
		return teacherPhone;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}

	public String getTeacherAddress() {
		return teacherAddress;
	}

	public void setTeacherAddress(String teacherAddress) {
		this.teacherAddress = teacherAddress;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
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

	public String getTeachingTimes() {
		return teachingTimes;
	}

	public void setTeachingTimes(String teachingTimes) {
		this.teachingTimes = teachingTimes;
	}

	public String getCourseStartTime() {
		return courseStartTime;
	}

	public void setCourseStartTime(String courseStartTime) {
		this.courseStartTime = courseStartTime;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseCount) {
		this.courseCount = courseCount;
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

	public String getCoursePrise() {
		return coursePrise;
	}

	public void setCoursePrise(String coursePrise) {
		this.coursePrise = coursePrise;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getLailepayAmount() {
		return lailepayAmount;
	}

	public void setLailepayAmount(String lailepayAmount) {
		this.lailepayAmount = lailepayAmount;
	}

	public String getCreateOrderType() {
		return createOrderType;
	}

	public void setCreateOrderType(String createOrderType) {
		this.createOrderType = createOrderType;
	}

	public String getContinuedFinish() {
		return continuedFinish;
	}

	public void setContinuedFinish(String continuedFinish) {
		this.continuedFinish = continuedFinish;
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

	public List<LessonArrangementMO> getLessons() {
		return lessons;
	}

	public void setLessons(List<LessonArrangementMO> lessons) {
		this.lessons = lessons;
	}

	public List<PaymentMO> getPayments() {
		return payments;
	}

	public void setPayments(List<PaymentMO> payments) {
		this.payments = payments;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 成功时读取data里的订单；失败时读取data里的结果码result
	 */
	public static OrdeDetail parse(String json) throws JSONException {
		// The blank instance goes to Base.Http_error, whose return value is cast back to
		// OrdeDetail. Any other type there makes the cast throw ClassCastException.
		OrdeDetail info = new OrdeDetail();
		info = (OrdeDetail) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException if "data" is missing, so a success response without
			// data fails instead of returning an empty detail.
			String data = new JSONObject(json).getString("data");
			// Replaces info with the object fastjson builds, so the returned detail is not the
			// instance given to Base.Http_error.
			info = JSON.parseObject(data, OrdeDetail.class);
		} else {
			// optJSONObject yields null when "data" is absent or is not an object, so failures
			// with no data, or with array data, skip the lookup and leave result null.
			JSONObject data = new JSONObject(json).optJSONObject("data");
			if (data != null) {
				// The null fallback keeps result null, not an empty string, when data has no
				// "result" key.
				info.setResult(data.optString("result", null));
			}
		}
		return info;
	}
}
