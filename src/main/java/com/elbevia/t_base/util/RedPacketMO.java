/*
 * Serializable bean for one red packet: an id and an amount, both text.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPacketMO implements Serializable {

	private static final long serialVersionUID = 3529400919144716879L;

	private String id;	// 红包id
	/**
	 * Cents as text: "1250" is 12.50 in yuan after dividing by 100.
	 */
	private String packetAmount;	// 红包金额(分)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPacketAmount() {
		return packetAmount;
	}

	public void setPacketAmount(String packetAmount) {
		this.packetAmount = packetAmount;
	}
}
