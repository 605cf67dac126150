/*
 * Holds a teacher's evaluation summary: area name, score and ranking as strings, plus counts of
 * all, replied, unreplied, trial, mid-course and end-of-course evaluations, together with the list
 * of single evaluations. parse builds it from a raw server response. It first lets Base.Http_error
 * look at the response, and only when isSuccess() then holds does it take the "data" member and
 * bind it with fastjson, which fills fields through the getter and setter pairs here.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师的评价统计和评价列表
 */
public class TeacherEvaluateMoModel extends Base {

	private static final long serialVersionUID = -4411110354591131516L;

	private String areaName;	// 区域名
	private String evalScore;	// 评价得分
	private String evalRanking;	// 口碑排名
	private int totalCount;	// 全部评价数
	private int replyedCount;	// 已回复数
	private int unReplyedCount;	// 待回复数
	private int tryCount;	// 试讲评价数
	private int midCount;	// 课中评价数
	private int endCount;	// 结课评价数
	/**
	 * Starts as an empty list so a default-built instance returns a list rather than null, though
	 * setEvalTeacherInfo accepts any list, null included.
	 */
	private List<TeacherEvaluateMO> evalTeacherInfo = new ArrayList<TeacherEvaluateMO>();	// 评价列表

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getEvalScore() {
		return evalScore;
	}

	public void setEvalScore(String evalScore) {
		this.evalScore = evalScore;
	}

	public String getEvalRanking() {
		return evalRanking;
	}

	public void setEvalRanking(String evalRanking) {
		this.evalRanking = evalRanking;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getReplyedCount() {
		return replyedCount;
	}

	public void setReplyedCount(int replyedCount) {
		this.replyedCount = replyedCount;
	}

	public int getUnReplyedCount() {
		return unReplyedCount;
	}

	public void setUnReplyedCount(int unReplyedCount) {
		this.unReplyedCount = unReplyedCount;
	}

	public int getTryCount() {
		return tryCount;
	}

	public void setTryCount(int tryCount) {
		this.tryCount = tryCount;
	}

	public int getMidCount() {
		return midCount;
	}

	public void setMidCount(int midCount) {
		this.midCount = midCount;
	}

	public int getEndCount() {
		return endCount;
	}

	public void setEndCount(int endCount) {
		this.endCount = endCount;
	}

	public List<TeacherEvaluateMO> getEvalTeacherInfo() {
		return evalTeacherInfo;
	}

	public void setEvalTeacherInfo(List<TeacherEvaluateMO> evalTeacherInfo) {
		this.evalTeacherInfo = evalTeacherInfo;
	}

	/**
	 * When the response is not a success, returns the object from Http_error unchanged. Otherwise
	 * returns a new instance bound only from data, so anything Http_error stored on the first
	 * object is not carried over. A missing data member raises JSONException from org.json.
	 */
	public static TeacherEvaluateMoModel parse(String json) throws JSONException {
		TeacherEvaluateMoModel info = new TeacherEvaluateMoModel();
		info = (TeacherEvaluateMoModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			info = JSON.parseObject(data, TeacherEvaluateMoModel.class);
		}
		return info;
	}
}
