/* Stand-in for the maker's usage-log helper: attaches item listeners to a list, or to the list inside a PullToRefreshListView. */
package com.lantalio.qav.uelog;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QavListListener {

    public static void setOnItemClickListener(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void setOnItemClickListener(PullToRefreshListView view, AdapterView.OnItemClickListener listener) {
        view.getRefreshableView().setOnItemClickListener(listener);
    }

    public static void setOnItemLongClickListener(AdapterView<?> view, AdapterView.OnItemLongClickListener listener) {
        view.setOnItemLongClickListener(listener);
    }

    public static void setOnItemLongClickListener(PullToRefreshListView view, AdapterView.OnItemLongClickListener listener) {
        view.getRefreshableView().setOnItemLongClickListener(listener);
    }
}
