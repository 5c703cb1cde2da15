/*
 * Shows a subject entrance as an icon and title header above a non-scrolling grid of at most four
 * subject activities. initView creates one adapter over activityList, and setData updates that
 * list in place and notifies the adapter. Tapping the header, the icon's parent view, dispatches
 * the entrance scheme through SchemeHelper when it is non-empty.
 */
package com.lantalio.atom.sighthome.card.view.subject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.SightSubjectCardGridAdapter;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.SubjectCardData;
import com.lantalio.atom.sighthome.components.NoScrollGridView;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectCardEntranceView extends LinearLayout {

    @From(R.id.atom_sighthome_cardview_subject_entrance_icon)
    private SimpleDraweeView ivIcon;

    /**
     * 入口标题
     */
    @From(R.id.atom_sighthome_cardview_subject_entrance_title)
    private TextView tvTitle;

    /**
     * 入口网格对应的GridView
     */
    @From(R.id.atom_sighthome_cardview_subject_entrance_gridview)
    private NoScrollGridView subjectGridview;

    /**
     * 适配器数据
     */
    private List<SubjectCardData.SubjectActivity> activityList;

    private SightSubjectCardGridAdapter subjectAdapter;

    public SubjectCardEntranceView(Context context) {
        super(context);
        initView();
    }

    public SubjectCardEntranceView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView();
    }



    private void initView() {
        inflate(getContext(), R.layout.atom_sighthome_subject_card_entrance_view, this);
        // Runs after inflate, because the @From fields are found among the views that inflation
        // just attached.
        Injector.inject(this);
        activityList = new ArrayList<SubjectCardData.SubjectActivity>();

        // The adapter is given activityList itself, which setData later clears and refills instead
        // of replacing.
        subjectAdapter=new SightSubjectCardGridAdapter(getContext(),activityList);
        subjectGridview.setAdapter(subjectAdapter);
    }


    /**
     * 设置数据，最多显示4个
     */
    public void setData(CardData cardData, final SubjectCardData.SubjectEntrance entrance) {
        // A null entrance changes nothing, so the header, grid and click listener from the
        // previous bind stay.
        if (entrance != null) {
            ivIcon.setImageURI(entrance.imgUrl);
            tvTitle.setText(entrance.title);
            ((View) ivIcon.getParent()).setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entrance.scheme)) {
                        SchemeHelper.getInstance().dispatchScheme(getContext(), entrance.scheme);
                    }
                }
            });

            // A null or empty subjectList keeps the previous grid items. Otherwise at most four
            // are kept: six subjects become the first four, while three stay three.
            if(!ArrayUtils.isEmpty(entrance.subjectList)){
                activityList.clear();
                if(entrance.subjectList.size()>4){
                    // subList returns a view of the first four entries, and addAll copies those
                    // elements into activityList.
                    activityList.addAll(entrance.subjectList.subList(0,4));
                }else{
                    activityList.addAll(entrance.subjectList);
                }
                subjectAdapter.notifyDataSetChanged();
            }


        }

    }
}
