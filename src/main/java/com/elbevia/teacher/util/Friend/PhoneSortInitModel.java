/*
 * Builds a PhoneInitMO from the same model and type arguments and adds public sort fields.
 * compareTo returns 0 for every pair, so a stable sort keeps the input order.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.util.PhoneSortToken;

public class PhoneSortInitModel extends PhoneInitMO  implements Comparable<PhoneSortInitModel>{

	private static final long serialVersionUID = -7288893785575000123L;

	public PhoneSortInitModel(Object model, int modelType) {
		super(model, modelType);
	}

	public String sortLetters;  //显示数据拼音的首字母
	
	public PhoneSortToken sortToken = new PhoneSortToken();
	
	
	@Override
	public int compareTo(PhoneSortInitModel another) {
		return 0;
	}
	
}
