/* Stand-in for the maker's framework helper: checks a mainland China mobile number. */
package com.lantalio.patch.util;

import java.util.regex.Pattern;

public class BusinessUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /** True for 11 digits starting with 1. */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
