/* Stand-in for the maker's framework view: a centred description text, e.g. a list's empty view. */
package com.lantalio.patch.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class QDescView extends TextView {

    public QDescView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(String desc) {
        setText(desc);
    }
}
