/*
 * Holds one tier of the tiered allowance plan as three ints; FlyOrderMO.parse fills a list of
 * these through the setters when fastjson binds its allowanceLevelMOs field.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class AllowanceLevelMO extends Base {

	private static final long serialVersionUID = -9085059966367018805L;

	private int floor;

	private int ceiling;

	private int allowanceAmount;

	public int getFloor() {
		return floor;
	}

	public int getCeiling() {
		return ceiling;
	}

	public int getAllowanceAmount() {
		return allowanceAmount;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setCeiling(int ceiling) {
		this.ceiling = ceiling;
	}

	public void setAllowanceAmount(int allowanceAmount) {
		this.allowanceAmount = allowanceAmount;
	}
}
