/*
 * Holds a teacher's extended profile, which covers location, descriptive texts, document images
 * with int verification flags, type and teaching details, and a list of Subject. The static parse
 * checks the reply with the inherited Http_error. When that reports success, parse discards the
 * object and returns a new one that fastjson builds from the reply's "data" value, filling each
 * field through its matching setter. Apart from parse, the class only stores and returns values,
 * with no checks on them.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherExtendInfo extends Base {

	private static final long serialVersionUID = -128856848316853029L;
	private String teacherId;
	private String address;
	/**
	 * Coordinates are stored as strings, so map or distance code must convert them first. An
	 * absent key leaves them null.
	 */
	private String latitude;
	private String longitude;
	private String signature;
	private String teachingFeature;
	private String selfComment; // 自我评述
	private String idImgFront; // 身份证正面
	private String idImgBack;// 身份证背面
	/**
	 * Kept as an int that stays 0 when "data" lacks the key, so a 0 cannot be told apart from a
	 * missing value.
	 */
	private int idVerify; // 身份证认证
	private String cdImg; // 教师资格证
	private String diplomaImg;// 毕业证
	private String studentIdImg;// 学生证
	/**
	 * Like idVerify, this is 0 whenever the key is absent from "data".
	 */
	private int cdVerify;// 教师资格证认证，毕业证和学生证 显示学历
	private String tcImg;// 教师证
	/**
	 * Also defaults to 0 when absent.
	 */
	private int tcVerify;// 教师证认证
	/**
	 * The type code and its display name arrive as separate keys. Nothing here keeps them in step,
	 * so each must be set on its own; the same holds for the trial course and teaching type pairs
	 * below.
	 */
	private String teacherType;
	private String teacherTypeName;
	/**
	 * Has no initializer, so it stays null when "data" omits the key. fastjson reads the
	 * List<Subject> type from the setter parameter, so each element becomes a Subject.
	 */
	private List<Subject> teachingSubjectList;
	private String teachingAge;
	/**
	 * Both prices are text. fastjson binds them through setters spelled with Prise, so renaming
	 * either setter would unbind the incoming key.
	 */
	private String coursePrise;
	private String orgCoursePrise;
	private String trialCourse;
	private String trialCourseName;
	private String note;
	private String teachingType;
	private String teachingTypeName;
	private String teachingOrg;
	private String teachingPersonalService;

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTeachingFeature() {
		return teachingFeature;
	}

	public void setTeachingFeature(String teachingFeature) {
		this.teachingFeature = teachingFeature;
	}

	public String getSelfComment() {
		return selfComment;
	}

	public void setSelfComment(String selfComment) {
		this.selfComment = selfComment;
	}

	public String getIdImgFront() {
		return idImgFront;
	}

	public void setIdImgFront(String idImgFront) {
		this.idImgFront = idImgFront;
	}

	public String getIdImgBack() {
		return idImgBack;
	}

	public void setIdImgBack(String idImgBack) {
		this.idImgBack = idImgBack;
	}

	public int getIdVerify() {
		return idVerify;
	}

	public void setIdVerify(int idVerify) {
		this.idVerify = idVerify;
	}

	public String getCdImg() {
		return cdImg;
	}

	public void setCdImg(String cdImg) {
		this.cdImg = cdImg;
	}

	public String getDiplomaImg() {
		return diplomaImg;
	}

	public void setDiplomaImg(String diplomaImg) {
		this.diplomaImg = diplomaImg;
	}

	public String getStudentIdImg() {
		return studentIdImg;
	}

	public void setStudentIdImg(String studentIdImg) {
		this.studentIdImg = studentIdImg;
	}

	public int getCdVerify() {
		return cdVerify;
	}

	public void setCdVerify(int cdVerify) {
		this.cdVerify = cdVerify;
	}

	public String getTcImg() {
		return tcImg;
	}

	public void setTcImg(String tcImg) {
		this.tcImg = tcImg;
	}

	public int getTcVerify() {
		return tcVerify;
	}

	public void setTcVerify(int tcVerify) {
		this.tcVerify = tcVerify;
	}

	public String getTeacherType() {
		return teacherType;
	}

	public void setTeacherType(String teacherType) {
		this.teacherType = teacherType;
	}

	public String getTeacherTypeName() {
		return teacherTypeName;
	}

	public void setTeacherTypeName(String teacherTypeName) {
		this.teacherTypeName = teacherTypeName;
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

	public String getOrgCoursePrise() {
		return orgCoursePrise;
	}

	public void setOrgCoursePrise(String orgCoursePrise) {
		this.orgCoursePrise = orgCoursePrise;
	}

	public String getTrialCourse() {
		return trialCourse;
	}

	public void setTrialCourse(String trialCourse) {
		this.trialCourse = trialCourse;
	}

	public String getTrialCourseName() {
		return trialCourseName;
	}

	public void setTrialCourseName(String trialCourseName) {
		this.trialCourseName = trialCourseName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTeachingType() {
		return teachingType;
	}

	public void setTeachingType(String teachingType) {
		this.teachingType = teachingType;
	}

	public String getTeachingTypeName() {
		return teachingTypeName;
	}

	public void setTeachingTypeName(String teachingTypeName) {
		this.teachingTypeName = teachingTypeName;
	}

	public String getTeachingOrg() {
		return teachingOrg;
	}

	public void setTeachingOrg(String teachingOrg) {
		this.teachingOrg = teachingOrg;
	}

	public List<Subject> getTeachingSubjectList() {
		return teachingSubjectList;
	}

	public void setTeachingSubjectList(List<Subject> teachingSubjectList) {
		this.teachingSubjectList = teachingSubjectList;
	}

	public String getTeachingPersonalService() {
		return teachingPersonalService;
	}

	public void setTeachingPersonalService(String teachingPersonalService) {
		this.teachingPersonalService = teachingPersonalService;
	}

	/**
	 * When Http_error reports failure, its object is returned with every field at its default
	 * (null strings and list, 0 flags). A reply without "data" throws JSONException from
	 * getString.
	 */
	public static TeacherExtendInfo parse(String jsonString)
			throws JSONException {

		TeacherExtendInfo info = new TeacherExtendInfo();
		info = (TeacherExtendInfo) Http_error(info, jsonString);

		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			jsonData = json.getString("data");

			info = JSON.parseObject(jsonData, TeacherExtendInfo.class);
		}

		return info;
	}

}
