/*
 * Parses the order list. A blank instance and the JSON go through Base.Http_error, and on success
 * fastjson turns the "data" array into Order objects through a TypeReference; they are stored with
 * setAppointment_list.
 */
package com.elbevia.t_base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListModel extends Base {

	private static final long serialVersionUID = -3599562927633413722L;

	private List<Order> appointment_list = new ArrayList<Order>();	// 订单

	public List<Order> getAppointment_list() {
		return appointment_list;
	}

	public void setAppointment_list(List<Order> appointment_list) {
		this.appointment_list = appointment_list;
	}

	public static OrderListModel parse(String json) throws JSONException {
		OrderListModel info = new OrderListModel();
		info = (OrderListModel) Base.Http_error(info, json);
		if (info.isSuccess()) {
			String data = new JSONObject(json).getString("data");
			// The anonymous TypeReference subclass keeps the ArrayList<Order> element type at run
			// time, so entries are built as Order objects rather than generic maps.
			ArrayList<Order> list = JSON.parseObject(data,
					new TypeReference<ArrayList<Order>>() {
					});
			info.setAppointment_list(list);
		}
		return info;
	}
}
