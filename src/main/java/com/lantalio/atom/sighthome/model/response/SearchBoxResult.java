/*
 * Response type whose data adds a keyword and a display hint string to the fields inherited from
 * SightBaseResult and SightBaseData.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

public class SearchBoxResult extends SightBaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = SearchBoxResult.class.getSimpleName();
    
    public SearchBoxData data;
    
    public static class SearchBoxData extends SightBaseData {
        private static final long serialVersionUID = 1L;
        public String keyword;
        public String displayHint;
    }
}
