/*
 * Serializable honour-score task holding id, name, reward and two flags. The flags are Strings, so
 * checks compare text, as in "1".equals(getFinished()). A null flag then reads as not finished
 * and, for oneTime, as not one-time.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 教誉任务
 */
public class Task implements Serializable {

	private static final long serialVersionUID = -2120122032197720883L;

	private String id;	// 任务id
	private String taskName;	// 任务名
	private String taskScore;	// 可得教誉
	private String finished;	// 1为已完成
	private String oneTime;	// 1为一次性任务 0为每日任务

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskScore() {
		return taskScore;
	}

	public void setTaskScore(String taskScore) {
		this.taskScore = taskScore;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getOneTime() {
		return oneTime;
	}

	public void setOneTime(String oneTime) {
		this.oneTime = oneTime;
	}
}
