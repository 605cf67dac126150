/*
 * Holds seven integer counters for orders in different stages. parse passes the raw reply to
 * Base.Http_error and, only on success, replaces that result with a new instance that fastjson
 * binds from the "data" object.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAssistantCount extends Base {

    private static final long serialVersionUID = 552818545747392440L;

    /**
     * Each counter is a primitive int, so a key missing from "data" reads as 0 and cannot be told
     * apart from a real zero count.
     */
    private int orderOver;//运营代下单-订单完成数量

    private int waitingAllowance;//运营代下单-待领取补贴数量

    private int waitingContact;//运营代下单-待联系数量

    private int waitingCourse;//运营代下单-待上课数量

    private int waitingOrder;//运营代下单-待下单数量

    private int waitingTrial;//运营代下单-待试课数量

    private int waitingPayment;//运营代下单-待支付数量

    public int getOrderOver() {
        return orderOver;
    }

    public int getWaitingAllowance() {
        return waitingAllowance;
    }

    public int getWaitingContact() {
        return waitingContact;
    }

    public int getWaitingCourse() {
        return waitingCourse;
    }

    public int getWaitingOrder() {
        return waitingOrder;
    }

    public int getWaitingTrial() {
        return waitingTrial;
    }

    public void setOrderOver(int orderOver) {
        this.orderOver = orderOver;
    }

    public void setWaitingAllowance(int waitingAllowance) {
        this.waitingAllowance = waitingAllowance;
    }

    public void setWaitingContact(int waitingContact) {
        this.waitingContact = waitingContact;
    }

    public void setWaitingCourse(int waitingCourse) {
        this.waitingCourse = waitingCourse;
    }

    public void setWaitingOrder(int waitingOrder) {
        this.waitingOrder = waitingOrder;
    }

    public void setWaitingTrial(int waitingTrial) {
        this.waitingTrial = waitingTrial;
    }

    /**
     * waitingPayment follows the same accessor pattern as the other counters; fastjson binds by
     * property name, so declaration order does not matter.
     */
    public int getWaitingPayment() {
        return waitingPayment;
    }

    public void setWaitingPayment(int waitingPayment) {
        this.waitingPayment = waitingPayment;
    }

    public static OrderAssistantCount parse (String json) throws JSONException {
        OrderAssistantCount info = new OrderAssistantCount();
        info = (OrderAssistantCount) Base.Http_error(info, json);
        if (info.isSuccess()) {
            String data = new JSONObject(json).getString("data");
            // Because the instance is swapped, anything Http_error set on the first one is not
            // kept; a reply without a "data" key throws JSONException on the line above.
            info = JSON.parseObject(data, OrderAssistantCount.class);
        }
        return info;
    }
}
