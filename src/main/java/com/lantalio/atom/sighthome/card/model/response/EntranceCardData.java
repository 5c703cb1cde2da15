/*
 * Payload for a card of custom entrances, each with text, image, link, type and a style block of
 * colors and a bold flag.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 运营自定义入口数据
 * 
 */
public class EntranceCardData extends BusinessCardData {

    private static final long serialVersionUID = 1L;
    public List<OperateEntrance> itemList;

    /**
     * One entrance; its style field carries the display colors and whether the text is bold.
     */
    public static class OperateEntrance implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String desc;
        public String imgUrl;
        public String scheme;
        public String type;
        public OperateEntranceStyle style;
    }

    /**
     * Colors stay as the strings received in the response.
     */
    public static class OperateEntranceStyle implements Serializable {
        private static final long serialVersionUID = 1L;
        public String textColor;
        public String backgroundColor;
        public String foregroundColor;
        public boolean isBold;
    }
}
