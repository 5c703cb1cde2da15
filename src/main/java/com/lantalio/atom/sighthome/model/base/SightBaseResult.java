/*
 * Result base whose data type forwards a server trace map to the shared StatisticsParam instance
 * through updateParamByMap.
 */
package com.lantalio.atom.sighthome.model.base;

import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.patch.model.response.BaseResult;

import java.util.Map;

public class SightBaseResult extends BaseResult{
	public static final String TAG = "SightBaseResult";

	public static class SightBaseData implements BaseData {
		public static final String TAG = "SightBaseData";
		public Map<String,String> serverTrace;

		public void setServerTrace(Map<String, String> serverTrace) {
			this.serverTrace = serverTrace;
			// A null map is stored but not forwarded, so StatisticsParam is left untouched.
			if (serverTrace != null) {
				StatisticsParam.getInstance().updateParamByMap(serverTrace);
			}
		}
	}
}
