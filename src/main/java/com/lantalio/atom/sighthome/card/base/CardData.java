/*
 * Adds in-app fields to a card record and parses its cardStyle JSON into a CardStyle on demand.
 */
package com.lantalio.atom.sighthome.card.base;

import com.alibaba.fastjson.annotation.JSONField;
import com.lantalio.json.JsonUtils;

/**
 * 卡片高位数据实体，包含了一些公共属性
 * 
 */
public class CardData extends BaseCardData {
    private static final long serialVersionUID = 1L;
    /**
     * fastjson skips these fields in both directions, so they hold only state set in the app, such
     * as the row index that getView writes.
     */
    @JSONField(deserialize = false, serialize = false)
    public int position = -1;
    @JSONField(deserialize = false, serialize = false)
    public BusinessCardData businessCardData;
    @JSONField(deserialize = false, serialize = false)
    public boolean hasShowAllParent;
    @JSONField(deserialize = false, serialize = false)
    public int scrollY;

    /**
     * Parses cardStyle again on every call; an exception gives null, which setCardViewPadding
     * treats as no change.
     */
    public CardStyle getCardStyle() {
        CardStyle style = null;
        try {
            style = JsonUtils.parseObject(cardStyle, CardStyle.class);
        } catch (Exception e) {
        }
        return style;
    }
}
