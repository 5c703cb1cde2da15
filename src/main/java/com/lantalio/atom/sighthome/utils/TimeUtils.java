/*
 * Formats the current moment in the default time zone with a US locale, so the digits stay ASCII
 * whatever the user's language.
 */
package com.lantalio.atom.sighthome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", the time format of trace items.
     */
    public static String getCurrentIntrackFormatTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
