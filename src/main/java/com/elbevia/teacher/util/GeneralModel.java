/*
 * Serializable id-and-name pair, used by SendedData as the element type of its receivers list.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * id和名称
 */
public class GeneralModel implements Serializable {

	private static final long serialVersionUID = 2240365164950959966L;

	private String id;	// id
	private String name;	// 名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
