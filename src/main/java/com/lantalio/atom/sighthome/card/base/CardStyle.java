/*
 * Inset values in dp parsed from a card's cardStyle JSON; setCardViewPadding converts them to
 * pixels.
 */
package com.lantalio.atom.sighthome.card.base;

import java.io.Serializable;

/**
 * 可以在这里添加一些对view的约定属性
 * 
 */
public class CardStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 卡片顶部内边距 */
    public int topInsert;
    /** 卡片底部内边距 */
    public int bottomInsert;
}
