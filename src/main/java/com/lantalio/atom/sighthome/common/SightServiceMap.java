/*
 * Lists the sight-home network services, each pairing a service name string with the result class
 * its response maps to and a conductor class that runs the task. The two-argument constructor
 * fills in PatchHotdogConductor as the conductor. Every constant here uses that constructor, so
 * all of them share it. Callers read the three values through getDesc, getClazz and getTaskType,
 * where getDesc satisfies IServiceMap.
 */
package com.lantalio.atom.sighthome.common;

import com.lantalio.atom.sighthome.card.model.response.MDDCardResult;
import com.lantalio.atom.sighthome.model.base.SightBaseResult;
import com.lantalio.atom.sighthome.model.response.SearchBoxResult;
import com.lantalio.atom.sighthome.model.response.SightAboutUsResult;
import com.lantalio.atom.sighthome.model.response.SightDiscoverConfigureResult;
import com.lantalio.atom.sighthome.model.response.SightLocationResult;
import com.lantalio.atom.sighthome.model.response.SightOrderLinkResult;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult;
import com.lantalio.atom.sighthome.model.response.SightVerifyResult;
import com.lantalio.libtask.AbsConductor;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.IServiceMap;
import com.lantalio.patch.task.PatchHotdogConductor;

public enum SightServiceMap implements IServiceMap{
	/** 获取定位城市信息 */
	SIGHT_LOCATION("ticket_location", SightLocationResult.class), 
    /** 获取热门城市 */
	SIGHT_HOT_CITY("ticket_hotcity",MDDCardResult.class),
    /** 获取产品部推荐城市 */
	SIGHT_HOME_RECOMMEND("ticket_homeRecommend", MDDCardResult.class),
    /** 获取popular search列表接口 */
	SIGHT_SEARCHBOX_TEXT("ticket_searchBoxText", SearchBoxResult.class),
	/**
	 * Uses the generic SightBaseResult as its result type, as SIGHT_ORDER_OPERATOR does.
	 */
	SIGHT_STATISTICS_TRACE("ticket_traceLog", SightBaseResult.class),
	/** ABOUT 页面 */
	SIGHT_INDEPENDENT_ABOUT("ticket_about", SightAboutUsResult.class),
    /** 发现页配置接口*/
    SIGHT_DISCOVER_CONFIGURE("ticket_discover_configure", SightDiscoverConfigureResult.class),
    SIGHT_ORDER_LIST("ticket_orderList", SightOrderListResult.class),
    SIGHT_VERIFY("ticket_verify", SightVerifyResult.class),
    SIGHT_ORDER_OPERATOR("ticket_orderOperator", SightBaseResult.class),
    SIGHT_ORDER_LINK("ticket_orderLink", SightOrderLinkResult.class);

	private final String mType;
	private final Class<? extends BaseResult> mClazz;
	/**
	 * The conductor class that runs this service's request; here it is PatchHotdogConductor for
	 * every constant.
	 */
	private final Class<? extends AbsConductor> mTaskType;
	
	/**
	 * Delegates to the three-argument constructor so the default conductor is set in one place.
	 */
	private SightServiceMap(String type, Class<? extends BaseResult> clazz) {
		this(type, clazz, PatchHotdogConductor.class);
	}
	
	private SightServiceMap(String type, Class<? extends BaseResult> clazz, Class<? extends AbsConductor> taskType) {
		mType = type;
		mClazz = clazz;
		mTaskType = taskType;
	}

	/**
	 * Returns the service name, for example "ticket_location" for SIGHT_LOCATION.
	 */
	@Override
	public String getDesc() {
		return mType;
	}

	/**
	 * The class the response is parsed into, for example SightOrderListResult for
	 * SIGHT_ORDER_LIST.
	 */
	public Class<? extends BaseResult> getClazz() {
		return mClazz;
	}
	
	public Class<? extends AbsConductor> getTaskType() {
        return mTaskType;
    }
}
