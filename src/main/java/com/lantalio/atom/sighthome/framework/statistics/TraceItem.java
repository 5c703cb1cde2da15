/*
 * Describes one traced operation: its name, the statistics context at the time, its result status
 * and message, and timestamps. SightTraceEngine fills the sequence and upload time when the item
 * is sent.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import android.text.TextUtils;

import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.atom.sighthome.utils.TimeUtils;
import com.lantalio.patch.task.NetworkParam;

import java.io.Serializable;

// 在TraceLogParam中维护该类的实例
public class TraceItem implements Serializable {

	public String operation;
	public String btParams;
	public String resultStatus;
	public String resultMsg;
	public String operateTime;
	public String sequence;
	public String uploadTime;

	/**
	 * Returns null when networkParam is null, or when no key is given and the request key is not a
	 * SightServiceMap. Otherwise the operation is the given key, or that service's description.
	 */
	public static TraceItem generateTraceItem(NetworkParam networkParam, String key, String btParams){
		if (networkParam==null) return null;
		TraceItem item = new TraceItem();
		if (!TextUtils.isEmpty(key)) {
			item.operation = key;
		}else {
			if (networkParam.key instanceof SightServiceMap) {
				item.operation = networkParam.key.getDesc();
			}else {
				return null;
			}
		}
		item.sequence = "";
		item.uploadTime = "";

		item.btParams=btParams;
		// Uses the response's business status code when the result state is not empty; otherwise
		// falls back to the network error code.
		if (!StatusUtils.isStateEmpty(networkParam.result)) {
			item.resultStatus = String.valueOf(networkParam.result.bstatus.code);
		}else{
			item.resultStatus = String.valueOf(networkParam.errCode);
		}
		item.resultMsg = StatusUtils.getResultStatusDes(networkParam.result);
		item.operateTime = TimeUtils.getCurrentIntrackFormatTime();
		return item;
	}

	// NetworkParam 当做不同的Operation
	public static TraceItem generateTraceItem(NetworkParam networkParam){
		// Records the current shared statistics string as the item's parameters.
		return generateTraceItem(networkParam, null, StatisticsParam.getInstance().toString());
	}
}
