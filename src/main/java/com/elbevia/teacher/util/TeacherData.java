/*
 * Holds thirteen text values such as balances, income, counts and amounts, filled by the static
 * parse. parse checks the reply with the inherited Http_error and, on success, replaces the model
 * with fastjson's decoding of the reply's "data" value. Apart from parse, the class only stores
 * and returns values.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherData extends Base {

	private static final long serialVersionUID = -6436931790624930640L;

	/**
	 * Every value is kept as a string, so a caller doing arithmetic must convert it first. Any
	 * field absent from "data" stays null.
	 */
	private String payAccount;
	private String viewNumber;
	/**
	 * fastjson matches JSON keys through setter names, so this field is bound to the key
	 * coursePrise exactly as spelled, and renaming the setter would stop that key from filling it.
	 */
	private String coursePrise;
	private String openOrder;
	private String balance;
	private String totalIncome;
	private String commentNumber;
	private String studentCount;
	private String honorScore;
	private String frozenAmount;
	private String managedAmount;
	private String availableBalance;
	private String allowanced;

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(String viewNumber) {
		this.viewNumber = viewNumber;
	}

	public String getCoursePrise() {
		return coursePrise;
	}

	public void setCoursePrise(String coursePrise) {
		this.coursePrise = coursePrise;
	}

	public String getOpenOrder() {
		return openOrder;
	}

	public void setOpenOrder(String openOrder) {
		this.openOrder = openOrder;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

	public String getHonorScore() {
		return honorScore;
	}

	public void setHonorScore(String honorScore) {
		this.honorScore = honorScore;
	}

	public String getFrozenAmount() {
		return frozenAmount;
	}

	public void setFrozenAmount(String frozenAmount) {
		this.frozenAmount = frozenAmount;
	}

	public String getManagedAmount() {
		return managedAmount;
	}

	public void setManagedAmount(String managedAmount) {
		this.managedAmount = managedAmount;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getAllowanced() {
		return allowanced;
	}

	public void setAllowanced(String allowanced) {
		this.allowanced = allowanced;
	}

	/**
	 * If Http_error reports failure, the caller gets that object back with all thirteen fields
	 * null. Otherwise a missing "data" key throws JSONException and a present one yields a new
	 * decoded object.
	 */
	public static TeacherData parse(String jsonString) throws JSONException {

		TeacherData info = new TeacherData();
		info = (TeacherData) Http_error(info, jsonString);

		if (info.isSuccess()) {
			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			jsonData = json.getString("data");

			info = JSON.parseObject(jsonData, TeacherData.class);
		}

		return info;
	}

}
