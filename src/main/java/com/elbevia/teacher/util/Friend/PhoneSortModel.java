/*
 * Passes a name, phone number and sort key to PhoneContacts and adds public sort fields. compareTo
 * treats every pair as equal, so a stable sort leaves the order as given.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.util.PhoneSortToken;

public class PhoneSortModel extends PhoneContacts implements Comparable<PhoneSortModel>{
	
	private static final long serialVersionUID = -9003129723431652698L;
	
	public PhoneSortModel(String name, String phoneNumber, String sortKey) {
		super(name, phoneNumber, sortKey);
	}

	public String sortLetters;  //显示数据拼音的首字母
	
	public PhoneSortToken sortToken = new PhoneSortToken();
	
	
	@Override
	public int compareTo(PhoneSortModel another) {
		return 0;
	}
	
}
