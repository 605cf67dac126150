/*
 * Holds a list of FriendMO records, started as an empty list so getFriendMOs returns an empty
 * list, not null, until setFriendMOs replaces it.
 */
package com.elbevia.teacher.util.Friend;

import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

public class FriendMOModel extends Base {

	/**
	 * 通讯录联系人集合
	 */
	private static final long serialVersionUID = -3946024347949614905L;
	
	private List<FriendMO> friendMOs = new ArrayList<FriendMO>();

	public List<FriendMO> getFriendMOs() {
		return friendMOs;
	}

	public void setFriendMOs(List<FriendMO> friendMOs) {
		this.friendMOs = friendMOs;
	}
	
}
