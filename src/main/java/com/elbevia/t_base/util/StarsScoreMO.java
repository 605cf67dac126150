/*
 * Serializable bean with two float scores; both default to 0.0, so an unset score cannot be told
 * apart from a real zero.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 课程评价打分
 */
public class StarsScoreMO implements Serializable {

	private static final long serialVersionUID = -1296713223219570675L;

	private float master;	// 教学能力
	private float attitude;	// 责任心

	public float getMaster() {
		return master;
	}

	public void setMaster(float master) {
		this.master = master;
	}

	public float getAttitude() {
		return attitude;
	}

	public void setAttitude(float attitude) {
		this.attitude = attitude;
	}
}
