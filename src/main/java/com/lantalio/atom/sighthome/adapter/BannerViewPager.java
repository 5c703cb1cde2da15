/*
 * A ViewPager that accepts only a BannerPagerAdapter and hides the padding pages from callers. It
 * registers its own page listener, translates positions before passing them to the caller's
 * listener, and when a scroll settles on a padding page it jumps without animation to the real
 * page that page mirrors.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

    private BannerPagerAdapter adapter;
    /**
     * The caller's listener is kept here instead of on the pager, so the internal listener stays
     * registered.
     */
    private ViewPager.OnPageChangeListener listener;

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The listener is registered through super because the override below only stores the
        // caller's listener.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof BannerPagerAdapter)) {
            throw new RuntimeException("must set a BannerPagerAdapter");
        } else {
            this.adapter = (BannerPagerAdapter) adapter;
            super.setAdapter(adapter);
            // In a looping pager, position 1 is the first real item, so the user can swipe
            // backward at once.
            if (this.adapter.loopAble() && adapter.getCount() > 1) {
                setCurrentItem(1);
            }
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stops the parent from intercepting touches while a page moves, so a scrolling
            // container does not take over the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (listener != null) {
                listener.onPageSelected(getRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
            if (adapter != null && adapter.loopAble()) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // With three items (five pages), settling on page 0 jumps to page 3 and
                        // settling on page 4 jumps to page 1. Passing false skips the animation,
                        // so the switch is not seen.
                        if (getCurrentItem() == 0) {
                            setCurrentItem(adapter.getCount() - 2, false);
                        }
                        if (getCurrentItem() == adapter.getCount() - 1) {
                            setCurrentItem(1, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    };

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getRealPosition(int position) {
        // Uses the same mapping as BannerPagerAdapter but works from the padded count, so
        // getCount() - 3 is the last real index.
        if (adapter != null && adapter.loopAble() && adapter.getCount() > 1) {
            if (position == 0) {
                position = adapter.getCount() - 3;
            }
            else if (position == adapter.getCount() - 1) {
                position = 0;
            }
            else {
                position -= 1;
            }
        }
        return position;
    }

    @Deprecated
    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    /**
     * Reads super.getCurrentItem, not the deprecated override, and uses the adapter's mapping.
     * With no adapter set, the raw pager index is returned.
     */
    public int getRealPosition() {
        int position = super.getCurrentItem();
        if (adapter != null) {
            position = adapter.getRealPosition(position);
        }
        return position;
    }

}
