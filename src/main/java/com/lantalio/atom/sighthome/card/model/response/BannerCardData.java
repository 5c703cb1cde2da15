/*
 * Banner card payload: a list of banner items plus layout sizes and a close link, with a step that
 * flags each item from the image height.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.lantalio.atom.sighthome.card.base.BusinessCardData;
import com.lantalio.tools.ArrayUtils;

import java.io.Serializable;
import java.util.List;

/**
 * banner类型的
 * 
 */
public class BannerCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public List<BannerActivity> itemList;
    public float leftMargin;
    public float imgWidth;
    public float imgHeight;
    public String closeScheme;

    /**
     * Marks every item as an operate area when imgHeight is positive and clears the flag
     * otherwise; for example imgHeight 120 sets true on all items and 0 sets false. The flag is
     * not read from JSON, so this step runs after parsing.
     */
    public void convertBannerType() {
        if (!ArrayUtils.isEmpty(itemList)) {
            for (BannerActivity activity : itemList) {
                activity.isOperateArea = imgHeight > 0.0F ? true : false;
            }
        }
    }

    public static class BannerActivity implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subTitle;
        public String imgUrl;
        public String bgColor;
        public String scheme;
        /**
         * Excluded from JSON; convertBannerType fills it in.
         */
        @JSONField(deserialize=false, serialize=false)
        public boolean isOperateArea;
    }
}
