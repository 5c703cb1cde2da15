/*
 * Payload for a card built from positioned images: the set's total width and height, and for each
 * cell its origin and size, next to title, text, image and link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 通用卡片数据类型
 * 
 */
public class UniversalCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;

    /** 图片集合总宽度 */
    public String totalWidth;
    /** 图片集合总高度 */
    public String totalHeight;
    public List<ImageCell> itemList;

    public static class ImageCell implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String desc;
        public String scheme;
        public String imgUrl;
        /**
         * Origin and size stay strings, so any layout code has to parse them to numbers.
         */
        public String originX;
        public String originY;
        public String singleWidth;
        public String singleHeight;
    }
}
