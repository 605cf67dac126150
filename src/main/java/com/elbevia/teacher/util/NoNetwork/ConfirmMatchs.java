/*
 * Request object for the one-key add-friend call: a default operation name plus one
 * ConfirmMatchsContont holding the phone and student/parent entries.
 */
package com.elbevia.teacher.util.NoNetwork;

import com.elbevia.t_base.util.Base;

/**
 * 一键加好友VO
 */
public class ConfirmMatchs extends Base{
	
	private String method="basic.friend.one.key.add";
	private ConfirmMatchsContont unUserMO;
	
	
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public ConfirmMatchsContont getUnUserMO() {
		return unUserMO;
	}
	public void setUnUserMO(ConfirmMatchsContont unUserMO) {
		this.unUserMO = unUserMO;
	}
	
	
}
