/*
 * Serializable product entry with display, price, rating, sales and identifier fields, mostly kept
 * as strings. productType holds one of the SightProductType codes. activitys holds the
 * SightActivityMark labels attached to the entry.
 */
package com.lantalio.atom.sighthome.model.response;

import java.io.Serializable;
import java.util.List;

public class Ticket implements Serializable {
    public String imgUrl;
    public String name;
    public String qunarPrice;
    public String marketPrice;
    public String sales;
    public String score;
    public String commentCount;
    public String sightName;
    public String pid;
    public String scheme;
    public String ticketTypeId;
    public String ticketTypeName;
    public String date;
    public int type;
    public String isOnSale;
    public String priceId;
    public String productType;
    public boolean isSpecialSellProduct;
    public int priceType;
    public String baiduPoint;
    public String googlePoint;
    public String cashback;
    
    public List<SightActivityMark> activitys;
}
