/*
 * Renders one banner entry: it inflates a layout holding a title and an image, binds those views,
 * then setData fills them from a BannerCardData.BannerActivity and wires an image tap that records
 * a statistics source area and dispatches the entry's scheme. setData relies on the views bound
 * during construction, so it works only after initView has run.
 */
package com.lantalio.atom.sighthome.card.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.model.response.BannerCardData;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.FrescoFacade;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;

public class BannerView extends FrameLayout {
    @From(R.id.atom_sighthome_cardview_banner_title)
    private TextView tvTitle;

    @From(R.id.atom_sighthome_cardview_banner_image)
    private SimpleDraweeView ivImg;

    public BannerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.atom_sighthome_home_banner, this);
        // Runs after inflation so that the @From ids have matching children to bind to.
        Injector.inject(this);
    }

    /**
     * A null entry leaves the view exactly as it was, including any click listener from an earlier
     * call.
     */
    public void setData(final BannerCardData.BannerActivity bannerActivity) {
        if (bannerActivity != null) {
            // The title shows only for operate-area entries with non-empty text. Every other case
            // hides it with GONE, so it takes no space.
            if (!TextUtils.isEmpty(bannerActivity.title) && bannerActivity.isOperateArea) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(bannerActivity.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Operate-area entries load with a 500x167 resize option and all others with 640x206.
            if (bannerActivity.isOperateArea) {
                FrescoFacade.loadImageWithResizeOption(bannerActivity.imgUrl,ivImg, 500,167);
            } else {
                FrescoFacade.loadImageWithResizeOption(bannerActivity.imgUrl,ivImg, 640, 206);
            }

            ivImg.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null scheme makes the tap do nothing.
                    if (!TextUtils.isEmpty(bannerActivity.scheme)) {
                        // The source area is set before dispatch, so it is recorded ahead of the
                        // navigation.
                        StatisticsParam.getInstance().setFrom(Constants.FromArea.as_topic,null,null,null);
                        SchemeHelper.getInstance().dispatchScheme(BannerView.this.getContext(), bannerActivity.scheme);
                    }
                }
            });
        }
    }
}
