/*
 * Has three public text fields and no methods; each field starts as an empty string rather than
 * null.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class PhoneSortToken extends Base {

	private static final long serialVersionUID = -323056129656736747L;

	public String simpleSpell = "";
	public String wholeSpell = "";
	public String chName = "";

}
