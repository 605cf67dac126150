/*
 * Serializable payload for the one-key add-friend request: the user's phone and the student/parent
 * entries to add.
 */
package com.elbevia.teacher.util.NoNetwork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmMatchsContont implements Serializable {
	private String userPhone;
    /**
     * Starts as an empty list rather than null, so callers can add to it right away; the setter
     * may still replace it with null.
     */
    private List<StudentAndParent> studentAndParentMOList=new ArrayList<StudentAndParent>();
	public List<StudentAndParent> getStudentAndParentMOList() {
		return studentAndParentMOList;
	}
	public void setStudentAndParentMOList(
			List<StudentAndParent> studentAndParentMOList) {
		this.studentAndParentMOList = studentAndParentMOList;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
}
