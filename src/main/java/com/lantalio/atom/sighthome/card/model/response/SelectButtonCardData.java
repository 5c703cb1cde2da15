/*
 * Payload for a horizontal row of buttons, with a needSelected flag and the same four button
 * fields as the recommend-button card.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

/**
 * 横向按钮选择卡片
 * 
 */
public class SelectButtonCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public boolean needSelected;
    public List<SelectButton> itemList;

    public static class SelectButton implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cardId;
        public String title;
        public String scheme;
        public String actionType;
    }
}
