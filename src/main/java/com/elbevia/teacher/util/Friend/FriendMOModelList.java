/*
 * Turns a response whose data member is a JSON array of FriendMO objects into this class. After
 * Http_error runs, a result whose isSuccess holds has the array deserialized with fastjson. The
 * array is stored on the same object that was passed to Http_error, and that object is returned.
 */
package com.elbevia.teacher.util.Friend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendMOModelList extends Base {
	private static final long serialVersionUID = 7359532680704039838L;

	
	private List<FriendMO> friendMOs = new ArrayList<FriendMO>();

	public List<FriendMO> getFriendMOs() {
		return friendMOs;
	}

	public void setFriendMOs(List<FriendMO> friendMOs) {
		this.friendMOs = friendMOs;
	}


	
	
	public static FriendMOModelList parse(String json) throws JSONException {
		final FriendMOModelList info = new FriendMOModelList();
		FriendMOModelList response = (FriendMOModelList) Http_error(info, json);
		if (response.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The anonymous TypeReference keeps the ArrayList<FriendMO> element type at runtime,
			// so fastjson builds FriendMO items rather than generic JSON objects.
			ArrayList<FriendMO> listModel = JSON.parseObject(data, new TypeReference<ArrayList<FriendMO>>(){});
			info.setFriendMOs(listModel);
			response = info;
		}
		return response;
	}
}
