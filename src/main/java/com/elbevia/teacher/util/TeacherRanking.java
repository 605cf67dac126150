/*
 * Holds one ranking row, with rank, teacher name and amount as text plus a boolean me, through
 * plain accessors.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class TeacherRanking extends Base {

	private static final long serialVersionUID = -2039895470804636357L;

	private String ranking;

	private String teacherName;

	private String allowanceAmount;

	/**
	 * false unless set. fastjson binds it through setMe, and its isMe getter maps to the property
	 * named me.
	 */
	private boolean me;

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public String getAllowanceAmount() {
		return allowanceAmount;
	}

	public void setAllowanceAmount(String allowanceAmount) {
		this.allowanceAmount = allowanceAmount;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
