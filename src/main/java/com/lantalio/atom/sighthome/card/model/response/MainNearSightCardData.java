/*
 * Payload for a nearby-sights card: a list of sights, each with a name, an image, a numeric
 * distance and its list of ticket prices.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐/最近可去 数据类型
 * 
 */
public class MainNearSightCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    
    public List<NearBySight> itemList;
    
    /**
     * distance is a double here, unlike the string distance of the hot-sale product.
     */
    public static class NearBySight implements Serializable {
        private static final long serialVersionUID = 1L;
        public String sightId;
        public String sightName;
        public String sightImgURL;
        public double distance;
        public List<NearByTicket> priceList;
    }
    
    /**
     * One ticket of a sight, with prices as strings, a booking link and description, a scheme, and
     * the boolean flags advance and cpc.
     */
    public static class NearByTicket implements Serializable {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "NearByTicket";
        public String productId;
        public String priceId;
        public String ticketTypeName;
        public String marketPrice;
        public String qunarPrice;
        public boolean advance;
        public String bookingUrl;
        public String bookDescription;
        public boolean cpc;
        public String scheme;
    }
}
