/*
 * Payload for a sale-activity card: a more-link text and entries with a title, a description, an
 * image, a link and two price strings.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 特卖活动卡片数据
 * 
 */
public class TeSaleCardData extends BusinessCardData {

    private static final long serialVersionUID = 1L;
    public String moreDesc;
    public List<TeSaleEntrance> itemList;

    public static class TeSaleEntrance implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String desc;
        public String scheme;
        public String imgUrl;
        public String marketPrice;
        public String qunarPrice;
    }
}
