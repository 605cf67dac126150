/*
 * Wraps a PhoneUnknownMO with sort data: the constructor derives sortLetters from the model's name
 * and replaces the default sortToken by parsing the inherited sortKey.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.common.SortUtils;
import com.elbevia.teacher.util.PhoneSortToken;

public class UnknownSortModel extends PhoneUnknownSortMO implements Comparable<UnknownSortModel>{
	
	private static final long serialVersionUID = -7288893785575000123L;
	public String sortLetters;    // 显示数据拼音的首字母下标
	public PhoneSortToken sortToken = new PhoneSortToken();  // 显示数据拼音的首字母 
	
	public UnknownSortModel(PhoneUnknownMO model){
		super(model);
		this.sortLetters=SortUtils.getSortLetter(model.name);
		// Runs after super(model), so it parses whatever sortKey the parent constructor left; the
		// field initializer's PhoneSortToken is discarded here.
		this.sortToken  = SortUtils.parseSortKey(this.sortKey);
	}
	
	@Override
	public int compareTo(UnknownSortModel another) {
		return 0;
	}
	
}
