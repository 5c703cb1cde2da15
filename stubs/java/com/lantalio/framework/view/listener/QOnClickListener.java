/* Stand-in for the maker's framework class com.lantalio.framework.view.listener.QOnClickListener: a click listener that hands each click to a delegate, if it has one. */
package com.lantalio.framework.view.listener;

import android.view.View;

public class QOnClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;

    public QOnClickListener() {
        this(null);
    }

    public QOnClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
