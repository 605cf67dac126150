/*
 * Turns a response whose data object holds one FriendMO, a FriendMO list and a phone list into
 * this class. parse first hands a blank instance and the whole response to the inherited
 * Http_error and checks isSuccess on its result. Only when that holds does it deserialize data
 * with fastjson into a new instance, returned in place of the first.
 */
package com.elbevia.teacher.util.Friend;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;
import com.elbevia.teacher.util.UserPhoneMO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMOModelDetails extends Base {
	private static final long serialVersionUID = 7359532680704039838L;
	
	/**
	 * Sample response laid out as parse expects, with code, success and message at the top and the
	 * record fields inside data.
	 */
	public static final String testData = "{"+
	"      \"code\": 0,"+
	"      \"data\": {"+
	"            \"friendMO\": {"+
	"                  \"familyId\": \"0\","+
	"                  \"friendId\": 6598,"+
	"                  \"friendName\": \"小明\","+
	"                  \"id\": 4,"+
	"                  \"markedType\": 2,"+
	"                  \"phone\": \"13000000000\","+
	"                  \"remark\": \"\","+
	"                  \"userId\": 106"+
	"            },"+
	"            \"friendMOs\": [],"+	
	"            \"userPhoneMOs\": [{"+
	"                  \"id\": 0,"+
	"                  \"phone\": \"13000000000\","+
	"                  \"userId\": 6598"+
	"            }]"+
	"      },"+
	"      \"message\": \"\","+
	"      \"success\": true"+
	"}";
	
	
	private FriendMO friendMO;
	
	private List<FriendMO> friendMOs = new ArrayList<FriendMO>();
	
	private List<UserPhoneMO> friendPhoneMOs = new ArrayList<UserPhoneMO>();

	public FriendMO getFriendMO() {
		return friendMO;
	}

	public void setFriendMO(FriendMO friendMO) {
		this.friendMO = friendMO;
	}

	public List<FriendMO> getFriendMOs() {
		return friendMOs;
	}

	public void setFriendMOs(List<FriendMO> friendMOs) {
		this.friendMOs = friendMOs;
	}

	public List<UserPhoneMO> getFriendPhoneMOs() {
		return friendPhoneMOs;
	}

	public void setFriendPhoneMOs(List<UserPhoneMO> friendPhoneMOs) {
		this.friendPhoneMOs = friendPhoneMOs;
	}
	
	
	public static FriendMOModelDetails parse(String json) throws JSONException {
		final FriendMOModelDetails info = new FriendMOModelDetails();
		// The cast holds only if Http_error returns an instance of this class; when isSuccess is
		// false that result is returned unchanged.
		FriendMOModelDetails response = (FriendMOModelDetails) Http_error(info, json);
		if (response.isSuccess()) {
			// Throws JSONException when a successful response has no data member.
			String data = new JSONObject(json).getString("data");
			FriendMOModelDetails listInfo = JSON.parseObject(data, FriendMOModelDetails.class);
			response = listInfo;
		}
		return response;
	}
}
