/*
 * Wraps another SightNetworkEngine so that every request carries the current shared statistics
 * string. Each of the four startRequest overloads writes StatisticsParam's cat string into the
 * request's common parameters and then passes the call, unchanged, to the wrapped engine rather
 * than to the superclass.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import com.lantalio.atom.sighthome.framework.network.SightNetworkEngine;
import com.lantalio.libtask.AbsConductor;
import com.lantalio.patch.model.param.BaseCommonParam;
import com.lantalio.patch.task.IServiceMap;
import com.lantalio.patch.task.RequestFeature;

import java.io.Serializable;

public class SightNetworkEngineWithCat extends SightNetworkEngine {

	/**
	 * The engine that actually runs each request; the overrides below always delegate here.
	 */
	private SightNetworkEngine networkEngine;
	
	public SightNetworkEngineWithCat(SightNetworkEngine networkEngine) {
		super(networkEngine);
		this.networkEngine=networkEngine;
	}
	
	@Override
	public AbsConductor startRequest(BaseCommonParam commonParam,
			IServiceMap serviceMap, RequestFeature... features) {
		
		// The cat string is read at call time, so a later StatisticsParam change affects only
		// later requests. Any cat value already set on commonParam is overwritten, and a null
		// commonParam fails here before any request starts.
		commonParam.cat=StatisticsParam.getInstance().toString();
		return networkEngine.startRequest(commonParam, serviceMap, features);
	}
	
	@Override
	public AbsConductor startRequest(BaseCommonParam commonParam,
			IServiceMap serviceMap, String progressMessage, RequestFeature... features) {
		
		commonParam.cat=StatisticsParam.getInstance().toString();
		return networkEngine.startRequest(commonParam, serviceMap, progressMessage, features);
	}
	
	@Override
	public AbsConductor startRequest(BaseCommonParam commonParam,
			Serializable extreData, IServiceMap serviceMap,
			RequestFeature... features) {

		commonParam.cat=StatisticsParam.getInstance().toString();
		return networkEngine.startRequest(commonParam, extreData, serviceMap, features);
	}
	
	@Override
	public AbsConductor startRequest(BaseCommonParam commonParam,
			Serializable extreData, IServiceMap serviceMap, String progressMessage,
			RequestFeature... features) {

		commonParam.cat=StatisticsParam.getInstance().toString();
		return networkEngine.startRequest(commonParam, extreData, serviceMap, progressMessage, features);
	}
}
