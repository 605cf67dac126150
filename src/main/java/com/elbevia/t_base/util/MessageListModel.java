/*
 * Returns whatever Base.Http_error gives back for a blank instance and the JSON, cast to
 * MessageListModel, and never reads "data".
 */
package com.elbevia.t_base.util;

import org.json.JSONException;

/**
 * 消息列表(只读取返回的成功标志和描述)
 */
public class MessageListModel extends Base {

	private static final long serialVersionUID = -86442411097539648L;

	public static MessageListModel parse(String json) throws JSONException {
		MessageListModel info = new MessageListModel();
		return (MessageListModel) Base.Http_error(info, json);
	}
}
