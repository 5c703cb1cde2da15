/*
 * Recommendation request carrying a point string; each new instance starts with convertType 4 and
 * apiVersion "2.1".
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

/**
 * SightHome推荐请求
 * 
 *
 */
public class SightHomeRecommendParam extends BaseCommonParam {
	public static final String TAG = "SightHomeRecommendParam";
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 机型转换类型
	 */
	public int convertType = 4;
	public String apiVersion="2.1";

	public String point;

}
