/*
 * Response type whose data holds a list of entries. Each entry is a serializable pair of title and
 * description strings. AboutUsItem is nested in the result class, not in the data class, and
 * serializes independently of it.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

import java.io.Serializable;
import java.util.List;

public class SightAboutUsResult extends SightBaseResult{
    private static final long serialVersionUID = 1L;
	public static final String TAG = SightAboutUsResult.class.getSimpleName();
    
    public SightAboutUsData data;
    
    public static class SightAboutUsData extends SightBaseData{
        private static final long serialVersionUID = 1L;
        
        public List<AboutUsItem> aboutList;
        
    }
    
    public static class AboutUsItem implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String title;
        
        public String desc;
    }
}
