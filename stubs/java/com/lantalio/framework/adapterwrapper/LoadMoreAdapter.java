/*
 * Stand-in for the maker's framework adapter wrapper: shows the inner adapter's rows plus one
 * footer row while fewer rows than totalCount are held. Showing the footer asks the listener for
 * the next page; a failed footer asks again when tapped.
 */
package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

public class LoadMoreAdapter extends BaseAdapter {

    private static final String TEXT_LOADING = "加载中…";
    private static final String TEXT_FAILED = "加载失败，点击重试";
    private static final String FOOTER_TAG = "LoadMoreAdapter.footer";

    private final Context context;
    private final ListAdapter inner;
    private int totalCount;
    private LoadState state = LoadState.DONE;
    private OnLoadMoreListener listener;
    /** The list the footer was last shown in; handed to the listener. */
    private AdapterView<?> parentView;
    private TextView footer;

    public LoadMoreAdapter(Context context, ListAdapter inner, int totalCount) {
        this.context = context;
        this.inner = inner;
        this.totalCount = totalCount;
        // New rows in the inner adapter end a running load.
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (state == LoadState.LOADING) {
                    state = LoadState.DONE;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setState(LoadState state) {
        this.state = state;
        if (footer != null) {
            footer.setText(footerText());
        }
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return inner.getCount() < totalCount;
    }

    private boolean isFooter(int position) {
        return position == inner.getCount();
    }

    @Override
    public int getCount() {
        return inner.getCount() + (hasFooter() ? 1 : 0);
    }

    /** null for the footer. */
    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : inner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? -1 : inner.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return inner.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return inner.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? inner.getViewTypeCount() : inner.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return inner.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return isFooter(position) || inner.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isFooter(position)) {
            return inner.getView(position, convertView, parent);
        }
        if (parent instanceof AdapterView) {
            parentView = (AdapterView<?>) parent;
        }
        TextView view = convertView != null && FOOTER_TAG.equals(convertView.getTag())
                ? (TextView) convertView : newFooter();
        footer = view;
        if (state == LoadState.DONE && listener != null) {
            state = LoadState.LOADING;
            listener.onLoad(parentView);
        }
        view.setText(footerText());
        return view;
    }

    private String footerText() {
        return state == LoadState.FAILED ? TEXT_FAILED : TEXT_LOADING;
    }

    private TextView newFooter() {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTag(FOOTER_TAG);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == LoadState.FAILED && listener != null) {
                    state = LoadState.LOADING;
                    ((TextView) v).setText(footerText());
                    listener.onLoad(parentView);
                }
            }
        });
        return view;
    }
}
