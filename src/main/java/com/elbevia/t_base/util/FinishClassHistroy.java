/*
 * Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 消课历史
 */
public class FinishClassHistroy implements Serializable {

	private static final long serialVersionUID = 2778097497237765369L;
}
