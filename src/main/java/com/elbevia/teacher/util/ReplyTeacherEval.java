/*
 * Holds an int reply id and a RedPacketMO, filled by the static parse. parse checks the reply with
 * the inherited Http_error and, on success, replaces the model with one that fastjson builds from
 * the reply's "data" value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;
import com.elbevia.t_base.util.RedPacketMO;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyTeacherEval extends Base {

	private static final long serialVersionUID = -4081299803124077487L;
	
	private RedPacketMO redPacketMO;
	
	/**
	 * Stays 0 when "data" carries no replyId key, and redPacketMO likewise stays null.
	 */
	private int replyId;

	public RedPacketMO getRedPacketMO() {
		return redPacketMO;
	}

	public void setRedPacketMO(RedPacketMO redPacketMO) {
		this.redPacketMO = redPacketMO;
	}

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}
	
	public static ReplyTeacherEval parse(String jsonString)
			throws JSONException {

		ReplyTeacherEval info = new ReplyTeacherEval();
		info = (ReplyTeacherEval) Http_error(info, jsonString);

		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			jsonData = json.getString("data");

			info = JSON.parseObject(jsonData, ReplyTeacherEval.class);
		}

		return info;
	}

}
