/*
 * Response whose data carries a splash flash entry and the page's card list, with a helper that
 * pulls a page title out of that list. The nested data classes extend SightBaseData, and the flash
 * entry holds an id, an interval, an image URL and a jump link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import android.text.TextUtils;

import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.common.CardServiceMap;
import com.lantalio.atom.sighthome.model.base.SightBaseResult;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

/**
 * 目的地闪屏 数据返回类
 * 
 */
public class MDDCardResult extends SightBaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "MDDCardResult";
    public MDDCardData data;

    public static class MDDCardData extends SightBaseData {
        private static final long serialVersionUID = 1L;
        public SightFlash flash;
        public List<CardData> cardList;
    }

    public static class SightFlash extends SightBaseData {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "SightFlash";
        public String fid;
        /**
         * JSON parsing matches this field by its name, so it keeps the spelling inteval.
         */
        public int inteval;
        public String imageUrl;
        public String jumpUrl;
    }

    /**
     * 获取目的地名称
     */
    public static String getSightTitle(List<CardData> cardList) {
        // Scans every card and keeps the last non-empty title among cards whose type equals
        // CardServiceMap.IMAGE_LIST_CARD's string, ignoring case. For example, with two such cards
        // titled "X" then "Y" the result is "Y"; with no match or an empty list it is null.
        String title = null;
        if (!ArrayUtils.isEmpty(cardList)) {
            for (CardData cardData : cardList) {
                if (CardServiceMap.IMAGE_LIST_CARD.toString().equalsIgnoreCase(cardData.cardType)) {
                    if (!TextUtils.isEmpty(cardData.title)) {
                        title = cardData.title;
                    }
                }
            }
        }
        return title;
    }
}
