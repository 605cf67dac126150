/*
 * Serializable record of one bulk message already sent: its content, send time and receivers as
 * GeneralModel id-name pairs.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已群发的一条消息
 */
public class SendedData implements Serializable {

	private static final long serialVersionUID = 3038328502589843020L;

	private String content;	// 内容
	private String gmtCreate;	// 发送时间
	/**
	 * Defaults to an empty list. setReceivers stores the given list itself, so changes to that
	 * list show through the getter.
	 */
	private List<GeneralModel> receivers = new ArrayList<GeneralModel>();	// 接收人

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public List<GeneralModel> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<GeneralModel> receivers) {
		this.receivers = receivers;
	}
}
