/* Stand-in for the maker's framework class com.lantalio.framework.utils.BitmapHelper: dp to pixel conversion. */
package com.lantalio.framework.utils;

import android.content.res.Resources;

public class BitmapHelper {
    private BitmapHelper() {
    }

    /** Pixels for dp on this screen, rounded. */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
