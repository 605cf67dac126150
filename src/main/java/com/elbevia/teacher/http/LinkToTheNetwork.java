package com.elbevia.teacher.http;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatch;
import com.elbevia.teacher.util.NoNetwork.ConfirmMatchs;

/**
 * Sends one queued operation to the server, through the AppContext request its type belongs to
 */
public class LinkToTheNetwork {

	private static LinkToTheNetwork instance;

	private LinkToTheNetwork() {
	}

	public static synchronized LinkToTheNetwork getInstance() {
		if (instance == null) {
			instance = new LinkToTheNetwork();
		}
		return instance;
	}

	/**
	 * ConfirmMatch: marked type of matched contacts; ConfirmMatchs: one-key add of every match.
	 * The reply is not kept; the queue drops the operation either way.
	 */
	public void connect(AsynOperation aoperation) {
		Base operation = aoperation.getOperations();
		if (operation instanceof ConfirmMatch) {
			AppContext.getInstance().confirmMatch(
					((ConfirmMatch) operation).getModifyGroupTypeMOs());
		} else if (operation instanceof ConfirmMatchs) {
			AppContext.getInstance().confirmMatchs(
					JSON.toJSONString(((ConfirmMatchs) operation).getUnUserMO()));
		}
	}
}
