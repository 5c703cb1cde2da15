/*
 * Maps card-type strings to enum constants, and the reverse lookups by string or by ordinal both
 * fall back to CARD_DEFAULT for anything they cannot match. The static block fills a lookup map
 * keyed by each constant's toString value. That value is the string passed to the constructor.
 */
package com.lantalio.atom.sighthome.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CardServiceMap {
	
	
	CARD_DEFAULT("cardDefault"), 
	IMAGE_LIST_CARD("imageListCard"), 
	FAVORITE_AND_SHARE_CARD("favoriteAndShareCard"),
	ICON_AND_TITLE_CARD("iconAndTitleCard"),
	MARKET_CARD("marketCard"),
	TICEKT_LIST_CARD("ticketListCard"),
	COMMENT_CARD("commentCard"),
	NEARBY_LIST_CARD("nearbyListCard"),
	DESCRIPTION_CARD("descriptionCard"),
	MAP_CARD("mapCard"),
	MORE_PRODUCT_CARD("moreProductCard"),
	GOTO_BUY_CARD("goToBuyCard"),
	SCORE_CARD("scoreCard"),
	OTHER_SUPPLIER_CARD("otherSupplierCard"),
	BANNER_CARD("bannerCard"),
	SUBJECT_CARD("subjectCard"),
	ROLLING_CARD("rollingCard"),
	ENTRANCE_CARD("entranceCard"),
	TESALE_CARD("teSaleCard"),
	SELECT_BUTTON_CARD("selectButtonCard"),
	HOT_SALE_CARD("hotSaleCard"),
	MAIN_NEAR_SIGHT_CARD("mainNearSightCard"),
	HOT_SALE_RECOMMEND_CARD("hotSaleRecommendCard"),
	COUPON_LIST_CARD("couponListCard"),


	NAVI_CARD("naviCard"),
	LOCAL_DESN_CARD("localDesnCard")
	;

	
	private String cardType;

	CardServiceMap(String cardType) {
		this.cardType = cardType;
	}
	
	/**
	 * The returned string is also the key used by cardTypeMap, so changing it changes what
	 * getCardType accepts.
	 */
	@Override
	public String toString() {
		return String.valueOf(this.cardType);
	}
	
	/**
	 * Filled once in the static block below, which runs after all constants exist, so every
	 * constant is registered.
	 */
	private static final Map<String,CardServiceMap> cardTypeMap = new HashMap<String, CardServiceMap>();
	static{
		EnumSet<CardServiceMap> set = EnumSet.allOf(CardServiceMap.class);
		for(CardServiceMap tempMap:set){
			cardTypeMap.put(tempMap.toString(), tempMap);
		}
	}
	
	/**
	 * Any key not in the map, including null, yields CARD_DEFAULT. For example "mapCard" returns
	 * MAP_CARD, and "unknown" returns CARD_DEFAULT.
	 */
	public static CardServiceMap getCardType(String cardType){
		CardServiceMap tempMap = cardTypeMap.get(cardType);
		if(tempMap == null){
			tempMap = CARD_DEFAULT;
		}
		return tempMap;
	}
	
	
	/**
	 * With the 26 constants, valid ordinals are 0 to 25; -1 or 26 return CARD_DEFAULT instead of
	 * throwing.
	 */
	public static CardServiceMap getCardTypeByOrdinal(int cardTypeOrdinal){
		if(cardTypeOrdinal<0||cardTypeOrdinal>=values().length){
			return CARD_DEFAULT;
		}
		return values()[cardTypeOrdinal];
		
	}
}
