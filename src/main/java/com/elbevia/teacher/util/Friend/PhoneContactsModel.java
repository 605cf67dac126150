/*
 * Holds one address-book result: three counters, a list of phone strings and four contact lists
 * for parents, students, student-parent pairs and unknown entries. parse passes a blank instance
 * and the response to the inherited Http_error. If isSuccess holds on the result, it returns a new
 * instance deserialized by fastjson from the data member instead, with keys mapped through the
 * setters and public fields.
 */
package com.elbevia.teacher.util.Friend;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactsModel extends Base {
	private static final long serialVersionUID = -5747608319610665057L;

	/**
	 * The three counters are ints, so they read 0 whenever data does not supply them.
	 */
	private int firstVisit;
	
	private int parentCount;
	
	private int studentCount;
	
	/**
	 * phoneList and the four contact lists start empty, so a deserialized instance whose data
	 * lacks one of these keys still gives an empty list for it.
	 */
	private List<String> phoneList = new ArrayList<String>();
	
	
	public List<PhoneParentsMO> parentList = new ArrayList<PhoneParentsMO>();
	
	
	public List<PhoneStudentAndParentMO> studentAndParentList = new ArrayList<PhoneStudentAndParentMO>();
	
	
	public List<PhoneStudentMO> studentList = new ArrayList<PhoneStudentMO>();
	
	
	
	public List<PhoneUnknownMO> unknownList = new ArrayList<PhoneUnknownMO>();



	public int getFirstVisit() {
		return firstVisit;
	}



	public void setFirstVisit(int firstVisit) {
		this.firstVisit = firstVisit;
	}



	public int getParentCount() {
		return parentCount;
	}



	public void setParentCount(int parentCount) {
		this.parentCount = parentCount;
	}



	public int getStudentCount() {
		return studentCount;
	}



	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}



	public List<String> getPhoneList() {
		return phoneList;
	}



	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}



	public List<PhoneParentsMO> getParentList() {
		return parentList;
	}



	public void setParentList(List<PhoneParentsMO> parentList) {
		this.parentList = parentList;
	}



	public List<PhoneStudentAndParentMO> getStudentAndParentList() {
		return studentAndParentList;
	}



	public void setStudentAndParentList(List<PhoneStudentAndParentMO> studentAndParentList) {
		this.studentAndParentList = studentAndParentList;
	}



	public List<PhoneStudentMO> getStudentList() {
		return studentList;
	}



	public void setStudentList(List<PhoneStudentMO> studentList) {
		this.studentList = studentList;
	}



	public List<PhoneUnknownMO> getUnknownList() {
		return unknownList;
	}



	public void setUnknownList(List<PhoneUnknownMO> unknownList) {
		this.unknownList = unknownList;
	}

	/**
	 * 通过json构建本地通讯录对象
	 */
	public static PhoneContactsModel parse(String json) throws JSONException {
		final PhoneContactsModel info = new PhoneContactsModel();
		// The cast holds only if Http_error returns an instance of this class; when isSuccess is
		// false that object is returned unchanged.
		PhoneContactsModel response = (PhoneContactsModel) Http_error(info, json);
		if (response.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The returned object is this new instance, not info, so nothing Http_error set on
			// info is carried over to it.
			PhoneContactsModel listInfo = JSON.parseObject(data, PhoneContactsModel.class);
			response = listInfo;
		}
		return response;
	}
	
	
	
}
