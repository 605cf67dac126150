/*
 * Response model for one lesson's details. parse checks the envelope through Base.Http_error; on
 * failure it returns that object with success false and desc, and on success it decodes the "data"
 * object into a fresh CourseDetailModel with fastjson. Every field, including times and ids, is
 * kept as a String, so nothing is parsed or checked here and callers must convert the values
 * themselves.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseDetailModel extends Base {

	private static final long serialVersionUID = -3058788307337272479L;

	private String status;	// 课程状态
	/**
	 * Scheduled and confirmed times are separate fields, so a lesson can carry both spans.
	 */
	private String startTime;	// 开始时间
	private String endTime;	// 结束时间
	private String confirmStartTime;	// 确认的开始时间
	private String confirmEndTime;	// 确认的结束时间
	private String studentName;	// 学生姓名
	private String studentPhone;	// 学生手机号
	private String studentSchool;	// 学生学校
	private String subjectName;	// 科目
	private String teachingTypeName;	// 授课方式
	/**
	 * As a String, the no-handout value is the text "0", so checks must compare strings.
	 */
	private String ebookId;	// 讲义id，0为没有讲义
	private String teachObjective;	// 教学目标
	private String teacherComment;	// 老师点评

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getConfirmStartTime() {
		return confirmStartTime;
	}

	public void setConfirmStartTime(String confirmStartTime) {
		this.confirmStartTime = confirmStartTime;
	}

	public String getConfirmEndTime() {
		return confirmEndTime;
	}

	public void setConfirmEndTime(String confirmEndTime) {
		this.confirmEndTime = confirmEndTime;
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

	public String getStudentSchool() {
		return studentSchool;
	}

	public void setStudentSchool(String studentSchool) {
		this.studentSchool = studentSchool;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTeachingTypeName() {
		return teachingTypeName;
	}

	public void setTeachingTypeName(String teachingTypeName) {
		this.teachingTypeName = teachingTypeName;
	}

	public String getEbookId() {
		return ebookId;
	}

	public void setEbookId(String ebookId) {
		this.ebookId = ebookId;
	}

	public String getTeachObjective() {
		return teachObjective;
	}

	public void setTeachObjective(String teachObjective) {
		this.teachObjective = teachObjective;
	}

	public String getTeacherComment() {
		return teacherComment;
	}

	public void setTeacherComment(String teacherComment) {
		this.teacherComment = teacherComment;
	}

	public static CourseDetailModel parse(String json) throws JSONException {
		CourseDetailModel info = new CourseDetailModel();
		info = (CourseDetailModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException if "data" is missing; for an object value it returns
			// the object's JSON text.
			String data = new JSONObject(json).getString("data");
			// A new object replaces info, so success is the default true and the envelope's desc
			// is not copied.
			info = JSON.parseObject(data, CourseDetailModel.class);
		}
		return info;
	}
}
