/*
 * Holds the string fields shared by every card as parsed from a response; the adapter picks the
 * view class from cardType, and CardData parses cardStyle as JSON.
 */
package com.lantalio.atom.sighthome.card.base;

import java.io.Serializable;

public class BaseCardData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String desc;
    public String cardId;
    public String imgUrl;
    public String scheme;
    public String moreDesc;
    public String cardType;
    public String cardStyle;
    public String cardData;
}
