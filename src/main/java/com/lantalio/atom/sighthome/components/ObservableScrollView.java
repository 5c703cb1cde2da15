/*
 * Adds no behaviour of its own: each constructor only passes its arguments to ScrollView, so
 * scrolling, measuring and drawing are those of a plain ScrollView.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that holds the home card list.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
