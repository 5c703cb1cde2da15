/*
 * Parses a score string with the Chinese number format and returns it as a float. Null, empty or
 * unparsable text gives 0.
 */
package com.lantalio.atom.sighthome.utils;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class LocateUtils {
    public static float formatStringToFloat(String score){
        float result=0f;
        if(!TextUtils.isEmpty(score)){
            NumberFormat format = NumberFormat.getNumberInstance(Locale.CHINA);
            try {
                // Parsing reads a leading number and ignores any trailing text. "4.5" and "4.5
                // points" both give 4.5, and "1,234.5" gives 1234.5.
                result= format.parse(score).floatValue();
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        return result;
    }
}
