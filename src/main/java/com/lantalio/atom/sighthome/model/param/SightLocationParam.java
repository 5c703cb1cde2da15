/*
 * Location request holding longitude and latitude as strings, with type defaulting to 1.
 */
package com.lantalio.atom.sighthome.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class SightLocationParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String longitude;
	public String latitude;
	public int type = 1;//定位精确

}
