/*
 * Holds a paid and an unpaid cash amount, both as text, plus a list of PayCash entries, all filled
 * from a server reply by the static parse. parse passes the reply to the inherited Http_error and,
 * only when the returned object reports success, builds a whole new model from the reply's "data"
 * value with fastjson.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCashInfoModel extends Base {

	private static final long serialVersionUID = 919239906637139602L;

	private String paycashAmount;
	
	private String unPaycashAmount;
	
	/**
	 * Starts as an empty list. fastjson creates the model through the no-argument constructor, so
	 * when "data" omits this key the getter still returns an empty list rather than null.
	 */
	private List<PayCash> paycashMOs = new ArrayList<PayCash>();

	public String getPaycashAmount() {
		return paycashAmount;
	}

	public void setPaycashAmount(String paycashAmount) {
		this.paycashAmount = paycashAmount;
	}

	public String getUnPaycashAmount() {
		return unPaycashAmount;
	}

	public void setUnPaycashAmount(String unPaycashAmount) {
		this.unPaycashAmount = unPaycashAmount;
	}

	public List<PayCash> getPaycashMOs() {
		return paycashMOs;
	}

	public void setPaycashMOs(List<PayCash> paycashMOs) {
		this.paycashMOs = paycashMOs;
	}
	
	public static PayCashInfoModel parse(String jsonString) throws JSONException {

		PayCashInfoModel info = new PayCashInfoModel();
		// On success, the object returned here is thrown away and replaced by the one decoded from
		// "data".
		info = (PayCashInfoModel) Http_error(info, jsonString);

		if (info.isSuccess()) {

			JSONObject json = new JSONObject(jsonString);

			String jsonData = null;
			// A reply with no "data" key makes getString throw JSONException, which leaves parse
			// uncaught.
			jsonData = json.getString("data");

			info = JSON.parseObject(jsonData,
					PayCashInfoModel.class);
		}

		return info;
	}
}
