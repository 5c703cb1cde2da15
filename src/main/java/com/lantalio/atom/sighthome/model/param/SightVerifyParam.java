/*
 * Verification request that adds a mobile number to the user and cookie fields SightBaseParam
 * fills at construction.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.atom.sighthome.model.base.SightBaseParam;

/**
 * 输入手机号码请求
 * 
 *
 */
public class SightVerifyParam extends SightBaseParam {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	public String mobile;

}
