/*
 * Stand-in for the maker's framework adapter base: a list adapter over a List<T> whose subclasses
 * make a row (newView) and fill it (bindView); rows are recycled.
 */
package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class QSimpleAdapter<T> extends BaseAdapter {

    /** The caller's own list, not a copy: changes to it show after notifyDataSetChanged. */
    protected List<T> mObjects;
    private final Context mContext;

    public QSimpleAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    protected abstract View newView(Context context, ViewGroup parent);

    protected abstract void bindView(View view, Context context, T item, int position);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(mContext, parent);
        }
        bindView(view, mContext, getItem(position), position);
        return view;
    }

    public View inflate(int layoutId, ViewGroup root) {
        return LayoutInflater.from(mContext).inflate(layoutId, root);
    }

    /** Keeps the child with this id on the row, under the same id as tag key. */
    public void setIdToTag(View view, int id) {
        view.setTag(id, view.findViewById(id));
    }

    /** The child setIdToTag kept under this id. */
    public View getViewFromTag(View view, int id) {
        return (View) view.getTag(id);
    }
}
