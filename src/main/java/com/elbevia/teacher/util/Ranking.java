/*
 * Holds one ranking row: an amount, a rank and a teacher name, all kept as text. A caller must
 * convert the rank or amount before ordering rows, because as strings "10" sorts before "9".
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class Ranking extends Base {

	private static final long serialVersionUID = -2381247760807497645L;

	private String allowanceAmount;
	
	private String ranking;
	
	private String teacherName;

	public String getAllowanceAmount() {
		return allowanceAmount;
	}

	public String getRanking() {
		return ranking;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setAllowanceAmount(String allowanceAmount) {
		this.allowanceAmount = allowanceAmount;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
}
