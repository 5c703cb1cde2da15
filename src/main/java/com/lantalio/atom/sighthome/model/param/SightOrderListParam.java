/*
 * Paged order list request in which start is the offset and count the page size, 15 by default.
 * The user and mobile fields identify the requester, and apiVersion defaults to "2.0".
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

/**
 * 购物列表参数
 * 
 *
 */
public class SightOrderListParam extends BaseCommonParam{
    /**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 购物列表请求的起始点
	 */
	public int start;
	/**
	 * 一次查询的购物列表数量
	 */
	public int count = 15;
	/**
	 * 用户id
	 */
	public String uuid;
	public String uname;
	public String mobile;
	public String token;
	public String mobileCode;
	public String mobileCountryCode;
	/**
	 * 购物类型 1:酒店;2:团购;3:机票;4:用车;
	 */
	public int orderType;
	public String apiVersion = "2.0";

}
