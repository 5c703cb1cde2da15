/* Stand-in for the maker's usage-log helper: attaches a click listener to a view. */
package com.lantalio.qav.uelog;

import android.view.View;

public class QavOnClickListener {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
