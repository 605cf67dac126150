/*
 * Plain record of two strings, an id and a personal service name, with getters and setters through
 * which fastjson fills the items in TeacherServiceListModel.parse.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class TeacherServiceModel  extends Base{

	/**
	 * 老师的专属服务
	 */
	private static final long serialVersionUID = 4553466317516887411L;
	
	private String id;
	
	
	private String personalServiceName;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPersonalServiceName() {
		return personalServiceName;
	}


	public void setPersonalServiceName(String personalServiceName) {
		this.personalServiceName = personalServiceName;
	}
	
	
	

}
