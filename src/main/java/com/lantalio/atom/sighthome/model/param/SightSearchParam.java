/*
 * Search request with point, city and apiVersion "2.8". Its own uname and uuid hide the inherited
 * fields of those names, and userid sits beside the inherited userId; all three start empty.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.atom.sighthome.model.base.SightBaseParam;
import com.lantalio.patch.util.UCUtils;

/**
 * 搜索请求
 * 
 *
 */
public class SightSearchParam extends SightBaseParam {
	
	public static final String TAG = "SightSearchParam";
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	

	public String point;
	public String city;
	public String uname = "";
	public String userid = "";
	public String uuid = "";
	public String apiVersion = "2.8";

	/**
	 * Runs after the base constructor has filled the inherited fields, then copies the same user
	 * values into these fields when UCUtils reports a valid user.
	 */
	public SightSearchParam() {
		if(UCUtils.getInstance().userValidate()){
			uname = UCUtils.getInstance().getUsername();
			userid = UCUtils.getInstance().getUserid();
			uuid = UCUtils.getInstance().getUuid();
		}
	}
}
