/*
 * Copies a FriendMO and adds two derived values for sorting and number matching: a sort letter
 * from the name and the phone with separators removed.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.common.SortUtils;

public class FriendSortMO extends FriendMO{

	private static final long serialVersionUID = -5714582492751555594L;
	
	String chReg = "[\\u4E00-\\u9FA5]+";
	
	public String sortKey;
	
	public String simpleNumber;
	

	public FriendSortMO(FriendMO model){
		super(model);
		// Each derived field stays null when the copied field it comes from is null.
		if (this.friendName != null) {
			this.sortKey = SortUtils.getSortLetter(this.friendName);
		}
		if (this.phone != null) {
			// Strips hyphens and whitespace, e.g. "138-1234 5678" becomes "13812345678".
			this.simpleNumber = this.phone.replaceAll("\\-|\\s", "");
		}
	}

	
	public String getSortKey() {
		return sortKey;
	}


	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}


	public String getSimpleNumber() {
		return simpleNumber;
	}


	public void setSimpleNumber(String simpleNumber) {
		this.simpleNumber = simpleNumber;
	}


	
	
	
}
