package com.elbevia.t_base.enums;

/**
 * 订单的支付方式
 * 
 */
public enum PaymentWayEnum {

	CASH(1, "现金支付"),

	ONLINE(4, "学生家长在线支付"),

	TEACHER_ONLINE(5, "收取现金,老师代为在线支付"),

	TEACHER_ONLINE_BY_COURSE(6, "收取现金，老师代为在线支付（按课结算）"),

	TEACHER_ONLINE_ONCE(7, "收取现金，老师代为在线支付（一次性付）");

	private final int value;

	private final String name;

	PaymentWayEnum(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 按支付方式的值查找，没有对应的值时返回null
	 */
	public static PaymentWayEnum valueOf(int value) {
		for (PaymentWayEnum way : values()) {
			if (way.value == value) {
				return way;
			}
		}
		return null;
	}
}
