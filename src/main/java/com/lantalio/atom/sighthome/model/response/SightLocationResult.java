/*
 * Response type whose data holds an address as separate strings: province, city, district, street
 * and street number. A full address string comes alongside them.
 */
package com.lantalio.atom.sighthome.model.response;

import com.lantalio.atom.sighthome.model.base.SightBaseResult;

public class SightLocationResult extends SightBaseResult{
    private static final long serialVersionUID = 1L;
	public static final String TAG = SightLocationResult.class.getSimpleName();
    
    public SightLocationData data;
    
    public static class SightLocationData extends SightBaseData{
        private static final long serialVersionUID = 1L;
        
        public String province;
        public String city;
        public String district;
        public String street;
        public String street_number;
        public String address;
        
    }
}
