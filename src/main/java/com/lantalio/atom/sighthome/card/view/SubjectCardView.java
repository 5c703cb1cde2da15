/*
 * Shows up to two subject entrances side by side from SubjectCardData. setData casts the card's
 * data and passes it to setSubjectData, which hides the card when there are no items and otherwise
 * fills the left and right SubjectCardEntranceView from the first two items, each also given the
 * CardData.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.SubjectCardData;
import com.lantalio.atom.sighthome.card.view.subject.SubjectCardEntranceView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

public class SubjectCardView extends BaseCardView {

    @From(R.id.atom_sighthome_cardview_entrance_left)
    private SubjectCardEntranceView entranceLeftView;
    @From(R.id.atom_sighthome_cardview_entrance_right)
    private SubjectCardEntranceView entranceRightView;

    public SubjectCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_subject, this);
        Injector.inject(this);
    }

    /**
     * A failed cast or any other exception while binding is caught and ignored, leaving the
     * previous content in place.
     */
    @Override
    public void setData(CardData data, QOnClickListener qOnClickListener) {
        if(null == data) {
            return;
        }
        try {
            SubjectCardData subjectCardData = (SubjectCardData) data.businessCardData;
            setCardViewPadding(this, data.getCardStyle());
            setSubjectData(data, subjectCardData);
        } catch (Exception e) {
        }
    }

    /**
     * Items past the second are never shown.
     */
    private void setSubjectData(CardData data, SubjectCardData subData) {
        if (ArrayUtils.isEmpty(subData.itemList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // With one item the right slot becomes INVISIBLE rather than GONE, so it still takes up
        // its space in the layout.
        if(subData.itemList.size() == 1) {
            SubjectCardData.SubjectEntrance subjectEntrance = subData.itemList.get(0);
            entranceLeftView.setData(data, subjectEntrance);
            entranceRightView.setVisibility(View.INVISIBLE);
        }else if(subData.itemList.size() >= 2){
            // Made visible again because an earlier one-item binding may have hidden it.
            entranceRightView.setVisibility(View.VISIBLE);
            SubjectCardData.SubjectEntrance subjectEntrance = subData.itemList.get(0);
            entranceLeftView.setData(data, subjectEntrance);

            subjectEntrance = subData.itemList.get(1);
            entranceRightView.setData(data, subjectEntrance);
        }
    }


}
