/*
 * Copies a PhoneUnknownMO and adds a sort letter from its name and its phone with hyphens and
 * whitespace removed, each left null when the source field is null.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.teacher.common.SortUtils;

public class PhoneUnknownSortMO extends PhoneUnknownMO {

	private static final long serialVersionUID = -2378202105586566169L;

	public PhoneUnknownSortMO(PhoneUnknownMO model) {
		super(model);
		// Reads name and phone from the argument rather than from this copy.
		if (model.name != null) {
			this.sortKey = SortUtils.getSortLetter(model.name);
		}
		if (model.phone != null) {
			this.simpleNumber = model.phone.replaceAll("\\-|\\s", "");
		}
	}

	public String sortKey;

	public String simpleNumber;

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
