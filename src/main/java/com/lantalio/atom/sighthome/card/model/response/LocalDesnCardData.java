/*
 * Payload holding a plain list of items, where each LocalDesn carries only a title and a scheme
 * link.
 */
package com.lantalio.atom.sighthome.card.model.response;

import com.lantalio.atom.sighthome.card.base.BusinessCardData;

import java.io.Serializable;
import java.util.List;

public class LocalDesnCardData extends BusinessCardData {
    private static final long serialVersionUID = 1L;
    public List<LocalDesn> itemList;

    public static class LocalDesn implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String scheme;
    }
}
