/* Stand-in for the maker's framework class com.lantalio.tools.CompatUtil: the platform's API level. */
package com.lantalio.tools;

import android.os.Build;

public class CompatUtil {
    private CompatUtil() {
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
