/*
 * Response type whose data carries exactly one configuration object. That object holds four
 * strings: a normal icon, a selected icon, a title and a url. The configuration class implements
 * Serializable itself, so it can be serialized without its enclosing response.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

import java.io.Serializable;

public class SightDiscoverConfigureResult extends SightBaseResult{
    private static final long serialVersionUID = 1L;
	public static final String TAG = SightDiscoverConfigureResult.class.getSimpleName();
	
	public SightDiscoverConfigureData data;
    
    public static class SightDiscoverConfigureData extends SightBaseData{
        private static final long serialVersionUID = 1L;
        
        public SightDiscoverConfigure discoverConfigure;
        
    }
    
    public static class SightDiscoverConfigure implements Serializable{
        private static final long serialVersionUID = 1L;
        
        public String normalIcon;
        public String selectIcon;
        public String title;
        public String url;
    }
}
