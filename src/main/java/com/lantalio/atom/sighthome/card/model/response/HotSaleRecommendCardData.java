/*
 * Payload listing recommend buttons, with a line count and a needSelected flag; each button
 * carries its own cardId, title, scheme and actionType.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

public class HotSaleRecommendCardData extends BusinessCardData {

    private static final long serialVersionUID = 1L;
    public int lineCount;
    public boolean needSelected;
    public List<RecommendButton> itemList;

    public static class RecommendButton implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cardId;
        public String title;
        public String scheme;
        public String actionType;
    }
}
