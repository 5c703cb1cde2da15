/*
 * Stand-in for the maker's framework bean: a telephone country prefix as the country picker
 * returns it (JSON), digits only, e.g. "86"; screens show it as "+" + prenum.
 */
package com.lantalio.framework.db.response;

import java.io.Serializable;

public class CountryPreNum implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Bundle and result-extra key. */
    public static final String TAG = "CountryPreNum";

    public String prenum;

    /** Mainland China, prefix 86. */
    public static CountryPreNum getDefault() {
        CountryPreNum country = new CountryPreNum();
        country.prenum = "86";
        return country;
    }
}
