/*
 * Request object for the one-key claim call: it carries a group-type payload string and the user's
 * phone, plus a method name that names the remote operation.
 */
package com.elbevia.teacher.util.NoNetwork;

import com.elbevia.t_base.util.Base;

/**
 * 一键认领VO
 */
public class ConfirmMatch extends Base{
	private static final long serialVersionUID = 1003188074588968526L;
	private String modifyGroupTypeMOs;
	private String userPhone;
	/**
	 * Defaults to a fixed operation name, so callers only set it when targeting a different
	 * operation.
	 */
	private String method="universe.insert.friends.relation.marked.type";
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getModifyGroupTypeMOs() {
		return modifyGroupTypeMOs;
	}
	public void setModifyGroupTypeMOs(String modifyGroupTypeMOs) {
		this.modifyGroupTypeMOs = modifyGroupTypeMOs;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	
	
}
