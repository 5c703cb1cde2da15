/*
 * Parameters for order operations: the user by uuid, uname and mobile, a single orderId or a JSON
 * list in orderIds, and extra JSON in params. apiVersion defaults to an empty string.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class SightOrderOperatorParam extends BaseCommonParam {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	public String apiVersion = "";
	/**
	 * 购物uid
	 */
	public String uuid;
	/**
	 * 购物uname
	 */
	public String uname;

	/**
	 * mobile
	 */
	public String mobile;

	/**
	 * 订单id
	 */
	public String orderId;
	/**
	 * json格式的订单id列表
	 */
	public String orderIds;
	/**
	 * 给添加订单备注用，json格式
	 */
	public String params;
	/**
	 * actId
	 */
	public String actId;

}
