/* Stand-in for the maker's framework class com.lantalio.framework.tuski.Tuski: a short message shown as a Toast. */
package com.lantalio.framework.tuski;

import android.content.Context;
import android.widget.Toast;

public class Tuski {
    private final Toast toast;

    private Tuski(Toast toast) {
        this.toast = toast;
    }

    /** A message shown for about durationMs (a Toast: long from 3500 ms on, short below). */
    public static Tuski makeText(Context context, String text, long durationMs) {
        return new Tuski(Toast.makeText(context, text, durationMs >= 3500L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
