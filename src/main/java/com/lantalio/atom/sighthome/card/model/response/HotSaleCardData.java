/*
 * Payload for a hot-sale card: a more-link text and a list of products with prices, tags, distance
 * and a link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;
import com.lantalio.atom.sighthome.model.response.SightActivityMark;

import java.io.Serializable;
import java.util.List;

/**
 * 热销接口返回的数据
 * 
 */
public class HotSaleCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public String moreDesc;
    public List<HotSaleProduct> itemList;

    /**
     * Prices and distance are kept as strings, so no arithmetic is done on them here; titleTag and
     * displayTag each hold a single mark and tagList holds several.
     */
    public static class HotSaleProduct implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String desc;
        public String scheme;
        public String imgUrl;
        public String marketPrice;
        public String qunarPrice;
        public String cashbackPrice;
        public SightActivityMark titleTag;
        public List<SightActivityMark> tagList;
        public SightActivityMark displayTag;
        public String subDesc;
        public String distance;
    }
}
