/*
 * Enum of order categories, each with an int code from 0 to 3; getOrderType looks a code up by
 * scanning values().
 */
package com.lantalio.atom.sighthome.model.entity;

/**
 * 订单管理订单类型 </br>LOCAL : 本地 </br>VALID : 有效</br>
 * NETWORK : 网络
 */
public enum OrderType {
	LOCAL(0), INVALID(1), VALID(2), NETWORK(3);
	public int value;

	OrderType(int value) {
		this.value = value;
	}

	public static OrderType getOrderType(int _value) {
		OrderType result = null;
		for (OrderType ot : values()) {
			if (ot.value == _value) {
				result = ot;
				break;
			}
		}
		// Null when no constant has the code, for example 4 or -1.
		return result;
	}

}
