/*
 * Search box request parameters: a city and a fromPage code (1 home, 2 ticket list, 3 play list).
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class SearchBoxParam extends BaseCommonParam{
	private static final long serialVersionUID = 1L;
	public String city;
	//1.首页;2.门票列表;3.玩乐列表
	public int fromPage;


}
