/*
 * Wraps a FriendMO as a FriendSortMO with extra public sort fields. compareTo returns 0 for every
 * pair, so a stable sort such as Collections.sort keeps the input order.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.util.PhoneSortToken;

public class FriendSortModel  extends FriendSortMO implements Comparable<FriendSortModel>{
	
	private static final long serialVersionUID = -9003129723431652698L;
	
	public FriendSortModel(FriendMO friendMO) {
		super(friendMO);
	}

	public String sortLetters;  //显示数据拼音的首字母
	
	public PhoneSortToken sortToken = new PhoneSortToken();
	
	
	@Override
	public int compareTo(FriendSortModel another) {
		return 0;
	}
	
}
