/*
 * Shows local destinations as a grid. Each cell is inflated from a layout and shows the
 * destination title, and a tap hands the destination's scheme to SchemeHelper for dispatch.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.model.response.LocalDesnCardData;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.view.listener.QOnClickListener;

import java.util.List;

public class LocalDesnGridAdapter extends QSimpleAdapter<LocalDesnCardData.LocalDesn> {

    public LocalDesnGridAdapter(Context context, List<LocalDesnCardData.LocalDesn> objects) {
        super(context, objects);
    }

    @Override
    protected View newView(final Context context, ViewGroup parent) {
        // The layout is inflated with a null parent, so layout attributes on its root are ignored.
        View view = LayoutInflater.from(context).
                inflate(R.layout.atom_sighthome_cardview_local_desn_item, null);
        // Registers the title view id through setIdToTag, so bindView can get the same view back
        // through getViewFromTag.
        setIdToTag(view, R.id.atom_sighthome_cardview_tv_localdesn);
        return view;
    }

    @Override
    protected void bindView(View view, final Context context, final LocalDesnCardData.LocalDesn localDesn, int position) {
        TextView tvTitle = (TextView) getViewFromTag(view, R.id.atom_sighthome_cardview_tv_localdesn);
        tvTitle.setText(localDesn.title);
        // A new listener replaces the old one on each bind, so a reused cell opens the destination
        // it shows now.
        view.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null scheme makes the tap do nothing.
                if (!TextUtils.isEmpty(localDesn.scheme)) {
                    SchemeHelper.getInstance().dispatchScheme(context, localDesn.scheme);
                }
            }
        });
    }

}
