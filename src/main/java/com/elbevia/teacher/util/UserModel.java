/*
 * Teacher account and profile data built from a server reply by parse, used for login,
 * registration, password reset and profile screens. It extends Base, which supplies the Http_error
 * step and the isSuccess check, and adds twenty-four String fields with plain accessors.
 * AppTestBase.loginAs copies userId, sessionId and token from the result into AppContext and
 * stores the whole object with setUserModel. Every value, including counts, money and coordinates,
 * is kept as text, so callers convert before doing arithmetic.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师的用户资料(登录、注册、重置密码、个人资料)
 */
public class UserModel extends Base {

	private static final long serialVersionUID = 52476433304976571L;

	private String userId;	// 用户id
	private String sessionId;	// 会话id
	private String token;	// 令牌
	private String code;	// 老师编号
	private String name;	// 姓名
	private String phone;	// 手机号
	private String avatar;	// 头像
	/**
	 * gender holds the code and genderName the display text. Nothing keeps the two in step, so
	 * setting one leaves the other unchanged.
	 */
	private String gender;	// 0未选择 1男 2女
	private String genderName;	// 性别
	private String address;	// 地址
	/**
	 * Latitude and longitude are text and must be parsed before any distance calculation. A
	 * missing value reads as null.
	 */
	private String latitude;	// 纬度
	private String longitude;	// 经度
	private String schoolName;	// 学校
	private String payAccount;	// 支付宝账号
	private String callType;	// 0真实姓名 其它为称呼
	private String signature;	// 教育理念
	private String teachingAge;	// 教龄
	private String coursePrise;	// 课时费
	private String viewNumber;	// 查看过的人数
	/**
	 * Because this is text, the off test is "0".equals(getOpenOrder()); null does not equal "0".
	 */
	private String openOrder;	// 是否接受约课，0为关
	private String commentNumber;	// 评价数
	private String studentCount;	// 学生数
	/**
	 * Balance is stored as received text, with no rounding or currency handling here.
	 */
	private String balance;	// 余额
	private String honorScore;	// 教誉

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGenderName() {
		return genderName;
	}

	public void setGenderName(String genderName) {
		this.genderName = genderName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTeachingAge() {
		return teachingAge;
	}

	public void setTeachingAge(String teachingAge) {
		this.teachingAge = teachingAge;
	}

	public String getCoursePrise() {
		return coursePrise;
	}

	public void setCoursePrise(String coursePrise) {
		this.coursePrise = coursePrise;
	}

	public String getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(String viewNumber) {
		this.viewNumber = viewNumber;
	}

	public String getOpenOrder() {
		return openOrder;
	}

	public void setOpenOrder(String openOrder) {
		this.openOrder = openOrder;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getHonorScore() {
		return honorScore;
	}

	public void setHonorScore(String honorScore) {
		this.honorScore = honorScore;
	}

	/**
	 * Base.Http_error reads the reply into a fresh instance, and the result is cast back to
	 * UserModel. Only when isSuccess is true is the "data" member fetched as a string with
	 * org.json. fastjson then maps its keys by property name onto a new UserModel, which replaces
	 * info. For example, data text {"userId":"u1"} gives getUserId() of "u1" with every other
	 * field null. On failure the Http_error result is returned as is, so callers check isSuccess
	 * before reading fields. A successful reply without "data" throws JSONException.
	 */
	public static UserModel parse(String json) throws JSONException {
		UserModel info = new UserModel();
		info = (UserModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, UserModel.class);
		}
		return info;
	}
}
