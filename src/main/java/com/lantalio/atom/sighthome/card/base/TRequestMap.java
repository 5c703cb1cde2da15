/*
 * Names the network requests that cards can make, each pairing a scheme type with a service type;
 * only the service type has a getter.
 */
package com.lantalio.atom.sighthome.card.base;

/**
 * 卡片中的网络接口请求
 * 
 */
public enum TRequestMap {
    SIGHT_HOT_CITY("home", "ticket_hotcity"),
    SIGHT_DETAIL("detail", "ticket_detail"),
    SIGHT_SALE_DETAIL("activityDetail", "ticket_activityDetail"),
    /**
     * Two constants share the same pair of strings and differ only in their enum identity.
     */
    SIGHT_PRODUCT_DETAIL("activityDetail", "ticket_activityDetail");

    TRequestMap(String schemeType, String serviceType) {
        this.schemeType = schemeType;
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    private String schemeType;
    private String serviceType;
}
