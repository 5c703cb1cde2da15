/*
 * Shows navigation entries as a grid. Each cell is inflated from a layout, its logo is loaded
 * through FrescoFacade, its title is set, and a tap dispatches the entry's scheme through
 * SchemeHelper.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.model.response.NaviCardData;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.FrescoFacade;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.view.listener.QOnClickListener;

import java.util.List;

public class NaviCardGridAdapter extends QSimpleAdapter<NaviCardData.NaviProduct> {

    public NaviCardGridAdapter(Context context, List<NaviCardData.NaviProduct> objects) {
        super(context, objects);
    }

    @Override
    protected View newView(final Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.atom_sighthome_navi_item_layout, null);
    }

    @Override
    protected void bindView(View view, final Context context, final NaviCardData.NaviProduct naviProduct, int position) {
        // Both views are looked up again on every bind, because the cell keeps no holder.
        SimpleDraweeView ivLogo = (SimpleDraweeView) view.findViewById(R.id.atom_sighthome_navi_iv_subject_logo);
        TextView tvSubjectTitle = (TextView) view.findViewById(R.id.atom_sighthome_navi_tv_subject_title);
        // The logo URL goes to FrescoFacade together with the target view and the fixed resize
        // values 156 and 156.
        FrescoFacade.loadImageWithResizeOption(naviProduct.imgUrl, ivLogo, 156, 156);
        tvSubjectTitle.setText(naviProduct.title);
        // The listener is replaced on every bind, so a reused cell follows its current entry.
        // Dispatch uses the adapter's getContext(), not the bind context, and an empty or null
        // scheme is skipped.
        view.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(naviProduct.scheme)) {
                    SchemeHelper.getInstance().dispatchScheme(getContext(), naviProduct.scheme);
                }
            }
        });
    }

}
