/*
 * Builds the banner pages for BannerActivity data: each page is a new BannerView filled through
 * setData. Looping and position mapping come from BannerPagerAdapter.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;

import com.lantalio.atom.sighthome.card.model.response.BannerCardData;
import com.lantalio.atom.sighthome.card.view.banner.BannerView;

import java.util.ArrayList;

public class BannerActivityAdapter extends BannerPagerAdapter<BannerCardData.BannerActivity> {
	private Context mContext;
	
    public BannerActivityAdapter(Context context, ArrayList<BannerCardData.BannerActivity> datas, boolean loopAble) {
        super(context, datas, loopAble);
        mContext = context;
    }

    @Override
    public BannerView newItem(BannerCardData.BannerActivity data) {
        BannerView bannerView;
        // Without a context no view is built, and newItem returns null.
        if(mContext == null) {
        	bannerView = null;
        } else {
        	bannerView = new BannerView(mContext);
            bannerView.setData(data);
        }
        return bannerView;
    }

}
