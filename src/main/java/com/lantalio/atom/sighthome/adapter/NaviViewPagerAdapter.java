/*
 * Splits a flat list of navigation entries into pages of up to PAGER_SIZE items and shows each
 * page as a NaviLooperView. updateNaviData rebuilds the page lists and calls notifyDataSetChanged;
 * because getItemPosition returns POSITION_NONE, the pager then recreates its pages.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.sighthome.card.model.response.NaviCardData;
import com.lantalio.atom.sighthome.card.view.navi.NaviLooperView;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviViewPagerAdapter extends PagerAdapter {

	/**
	 * Each page holds this many items, and the last page holds the remainder.
	 */
	public static final int PAGER_SIZE = 8;
    protected Context mContext;
    private ArrayList<ArrayList<NaviCardData.NaviProduct>> mPagerList;
    
    public NaviViewPagerAdapter(Context context, ArrayList<NaviCardData.NaviProduct> datas) {
    	super();
        mContext = context;
        mPagerList = new ArrayList<ArrayList<NaviCardData.NaviProduct>>();
        updateNaviData(datas);
    }
    
    public void updateNaviData(List<NaviCardData.NaviProduct> list) {
    	// 清空之前的数据
    	mPagerList.clear();
    	if (list != null) {
    		// The page count rounds up. For example, 17 entries give 17 / 8 = 2 with remainder 1,
    		// so there are three pages covering indices 0-7, 8-15 and 16. A null or empty list
    		// gives no pages.
    		int pageCountTemp = list.size() / PAGER_SIZE;
    		int pageCount = (list.size() % PAGER_SIZE == 0) ? pageCountTemp:
    			    pageCountTemp + 1;
    		mPagerList = new ArrayList<ArrayList<NaviCardData.NaviProduct>>(pageCount);
    		for (int i = 0; i < pageCount; i++) {
    			ArrayList<NaviCardData.NaviProduct> thisPagerData = 
    					new ArrayList<NaviCardData.NaviProduct>();
    			// The end index is capped at list.size(), so the last partial page stops at the
    			// end of the list. The entries are copied into a new list, so pages do not depend
    			// on the sublist view.
    			List<NaviCardData.NaviProduct> subList = list.subList(
    					i * PAGER_SIZE, (i + 1) * PAGER_SIZE >= list.size() ? list.size():
    						(i + 1) * PAGER_SIZE);
    			if( !ArrayUtils.isEmpty(subList)) {
    			   thisPagerData.addAll(subList);
    			}
    			mPagerList.add(thisPagerData);
    		}
    	}
    	notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

    	NaviLooperView naviView = new NaviLooperView(mContext);
    	naviView.setData(mPagerList.get(position));
        container.addView(naviView, 0);
        return naviView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
    
    /**
     * Sums the page sizes, which equals the number of entries last passed to updateNaviData.
     */
    public int getNaviListCount() {
    	int count = 0;
    	for (ArrayList<NaviCardData.NaviProduct> pager : mPagerList) {
    		count += pager.size();
    	}
    	return count;
    }

    @Override
    public int getCount() {
        return mPagerList == null ? 0:mPagerList.size();
    }

}
