/*
 * Payload for a rolling tab card: tabs made of a title, an icon name rather than an image URL, and
 * a scheme link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 滚动tab 数据类型
 * 
 */
public class RollingCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public List<RollingActivity> itemList;

    public static class RollingActivity implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String iconName;
        public String scheme;
    }
}
