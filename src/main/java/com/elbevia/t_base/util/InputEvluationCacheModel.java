/*
 * Serializable holder for one lesson-hour count; the double type allows fractions such as 1.5, and
 * a new instance holds 0.0.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 消课时填写的课时数缓存
 */
public class InputEvluationCacheModel implements Serializable {

	private static final long serialVersionUID = 156160018289834356L;

	private double remindIndex;	// 已选的课时数

	public double getRemindIndex() {
		return remindIndex;
	}

	public void setRemindIndex(double remindIndex) {
		this.remindIndex = remindIndex;
	}
}
