/*
 * Shows subject activities as a grid. Each cell is inflated from a layout and shows the subject
 * title, and a tap on the title dispatches the subject's scheme through SchemeHelper.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.model.response.SubjectCardData;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.view.listener.QOnClickListener;

import java.util.List;

public class SightSubjectCardGridAdapter extends QSimpleAdapter<SubjectCardData.SubjectActivity> {

    public SightSubjectCardGridAdapter(Context context, List<SubjectCardData.SubjectActivity> objects) {
        super(context, objects);
    }

    @Override
    protected View newView(final Context context, ViewGroup parent) {
        // The layout is inflated without a parent, so layout attributes on its root are ignored.
        return LayoutInflater.from(context).
                inflate(R.layout.atom_sighthome_subject_card_itemview, null);
    }

    @Override
    protected void bindView(View view, final Context context, final SubjectCardData.SubjectActivity subject, int position) {
        TextView tvTitle = (TextView) view.findViewById(R.id.atom_sighthome_subject_card_item_title);
        tvTitle.setText(subject.title);
        // The listener sits on the title TextView, not on the whole cell, so only taps on the
        // title react. It is replaced on each bind so a reused cell follows its current subject,
        // and an empty or null scheme does nothing.
        tvTitle.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(subject.scheme)) {
                    SchemeHelper.getInstance().dispatchScheme(getContext(), subject.scheme);
                }
            }
        });
    }

}
