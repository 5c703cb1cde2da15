/* Stand-in for the maker's framework class com.lantalio.patch.view.TitleBarItem: an item of a title bar, holding the view the bar shows. */
package com.lantalio.patch.view;

import android.view.View;

public class TitleBarItem {
    protected View view;

    public TitleBarItem(View view) {
        this.view = view;
    }

    /** The view the title bar shows for this item. */
    public View getView() {
        return view;
    }
}
