/*
 * Parameters naming a user by uuid and uname and listing order ids as strings. Unlike
 * SightBaseParam subclasses, nothing here is filled in at construction.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

import java.util.List;

/**
 * 实名制列表参数
 *
 */
public class SightOrderLinkParam extends BaseCommonParam{
    /**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	public static final String TAG = "SightOrderLinkParam";

	/**
	 * 用户id
	 */
	public String uuid;
	public String uname;
	public List<String> orderIds;

}
