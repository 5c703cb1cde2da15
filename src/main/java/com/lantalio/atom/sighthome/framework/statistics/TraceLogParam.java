/*
 * Upload format that holds a list of trace items, starting empty and filled one item at a time
 * through add.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import com.lantalio.atom.sighthome.model.base.SightBaseParam;

import java.util.ArrayList;

/**
 * 上传日志格式
 */
public class TraceLogParam extends SightBaseParam {
	public ArrayList<TraceItem> tparams = new ArrayList<TraceItem>();
	
	public void add(TraceItem tItem) {
		tparams.add(tItem);
	}
}
