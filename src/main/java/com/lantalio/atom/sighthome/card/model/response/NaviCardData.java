/*
 * Navigation card payload: a list of entries, each made of a title, an image URL and a scheme
 * link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 导航卡数据
 * 
 */
public class NaviCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public List<NaviProduct> itemList;

    public static class NaviProduct implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String imgUrl;
        public String scheme;
    }
}
