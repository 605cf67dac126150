/*
 * Models a single evaluation of a teacher and parses it from a response. parse passes a blank
 * instance and the JSON through Base.Http_error. Only if isSuccess() is true does it bind the
 * "data" object onto a new TeacherEvaluateMO with fastjson, so the returned object is not the one
 * passed to Base.Http_error. Most fields are text; anonymous and replyed are ints that read 0 when
 * their keys are absent.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条评价
 */
public class TeacherEvaluateMO extends Base {

	private static final long serialVersionUID = -766515332762847090L;

	private String id;	// 评价id
	private String teacherId;	// 老师id
	private String studentName;	// 学生姓名
	private String avatar;	// 学生头像
	/**
	 * The default 0 is not 1, so any check for 1 treats a record with this key absent as not
	 * anonymous.
	 */
	private int anonymous;	// 1为匿名
	private String content;	// 评价内容
	private String gmtCreate;	// 评价时间
	private String sourceTypeName;	// 评价来源
	private String stageName;	// 学段
	private String subjectName;	// 科目
	/**
	 * Rating as text: Float.parseFloat("4.5") gives 4.5 for star display, and null throws
	 * NullPointerException.
	 */
	private String starRating;	// 星级
	/**
	 * A new or unfilled instance holds 0, which is neither listed value; a check such as replyed
	 * == 2 treats it as not replied.
	 */
	private int replyed;	// 1未回复 2已回复
	private String replyContent;	// 回复内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getSourceTypeName() {
		return sourceTypeName;
	}

	public void setSourceTypeName(String sourceTypeName) {
		this.sourceTypeName = sourceTypeName;
	}

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getStarRating() {
		return starRating;
	}

	public void setStarRating(String starRating) {
		this.starRating = starRating;
	}

	public int getReplyed() {
		return replyed;
	}

	public void setReplyed(int replyed) {
		this.replyed = replyed;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public static TeacherEvaluateMO parse(String json) throws JSONException {
		TeacherEvaluateMO info = new TeacherEvaluateMO();
		info = (TeacherEvaluateMO) Base.Http_error(info, json);
		if (info.isSuccess()) {
			// getString throws JSONException when "data" is absent, even though the outcome was
			// successful.
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, TeacherEvaluateMO.class);
		}
		return info;
	}
}
