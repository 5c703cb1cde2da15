/*
 * Base pager adapter for banners that can loop. When looping is on and there are at least two
 * items, getCount adds a padding page at each end, and getRealPosition maps pager positions back
 * to list indices. Subclasses build each page with newItem, and instantiateItem adds that page to
 * the container.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.sighthome.card.view.banner.BannerView;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;

public abstract class BannerPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected boolean loopAble;

    protected final ArrayList<T> datas;

    public BannerPagerAdapter(Context context, ArrayList<T> datas, boolean loopAble) {
        super();
        this.mContext = context;
        this.loopAble = loopAble;
        this.datas = datas;
    }

    public boolean loopAble() {
        return loopAble;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The pager position is translated first, so a padding page shows the same data as the
        // real item it mirrors.
        BannerView bannerView = newItem(datas.get(getRealPosition(position)));
        QLog.d("BannerPagerAdapter", datas.get(getRealPosition(position)));
        container.addView(bannerView, 0);
        return bannerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    public abstract BannerView newItem(T data);

    public int getRealPosition(int position) {
        // Example with three items and looping on: pager positions 0 to 4 map to 2, 0, 1, 2, 0.
        // With looping off, or with fewer than two items, positions pass through unchanged.
        if (loopAble && getRealCount() > 1) {
            if (position == 0) {
                position = datas.size() - 1;
            }
            else if (position == datas.size() + 1) {
                position = 0;
            }
            else {
                position -= 1;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        // Three items give five pages, and null data gives zero pages.
        if (loopAble && count > 1) {
            count = count + 2;
        }
        return count;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

}
