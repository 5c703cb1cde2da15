/*
 * Shows a paged grid of navigation entries with a page indicator. setData passes the payload to
 * setNaviData, which builds a new adapter and syncs the indicator's count and position. It then
 * sizes the pager by entry count and wires the touch and page-change listeners, so the indicator
 * follows swipes.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.NaviViewPagerAdapter;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.NaviCardData;
import com.lantalio.atom.sighthome.components.SIndicatorView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;

public class NaviCardView extends BaseCardView {
	@From(R.id.atom_sighthome_cardview_navi_pager_layout)
	private View naviLayout;
	@From(R.id.atom_sighthome_cardview_navi_pager)
	private ViewPager naviPager;
	@From(R.id.atom_sighthome_cardview_navi_indicator)
	private SIndicatorView naviIndicator;
	private NaviViewPagerAdapter naviPagerAdapter;

	public NaviCardView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Data is bound before padding is set. A payload of another type throws ClassCastException,
	 * which is swallowed.
	 */
	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				NaviCardData naviData = (NaviCardData) cardData.businessCardData;
				setNaviData(cardData, naviData);
				setCardViewPadding(this, cardData.getCardStyle());
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 加载布局
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_navi, this);
		Injector.inject(this);
	}
	
	private void setNaviData(CardData cardData, NaviCardData naviData) {
		// An empty or missing list returns at once, so whatever adapter was bound before stays on
		// screen.
		if (naviData == null || ArrayUtils.isEmpty(naviData.itemList)) {
			return;
		}

		// The list is cast raw to ArrayList. An itemList of another List type throws here, and
		// setData swallows the exception.
		naviPagerAdapter = new NaviViewPagerAdapter(getContext(), (ArrayList) naviData.itemList);
		naviPager.setAdapter(naviPagerAdapter);
		naviIndicator.setSrc(R.drawable.atom_sighthome_home_subject_indicator_selector);
		// The count comes from the adapter's pages, and the position is the pager's current page,
		// so the indicator matches from the start.
		naviIndicator.setCount(naviPagerAdapter.getCount());
		naviIndicator.setPosition(naviPager.getCurrentItem());
		setNaviCardHeight();
		setNaviCardListener();
	}
	
	/**
	 * Height is picked by entry count: 1 to 4 get the one-line height, 5 to 8 the two-line height,
	 * and more than 8 a taller height with the indicator shown. A count of 0 leaves height 0.
	 */
	private void setNaviCardHeight() {
		float pagerHeight = 0;
		int naviCount = naviPagerAdapter.getNaviListCount();
		if (naviCount > 8) {
			pagerHeight = getResources().getDimension(R.dimen.atom_sighthome_subjects_two_more_line_height);
			naviIndicator.setVisibility(View.VISIBLE);
		} else if (naviCount > 4 && naviCount <= 8) {
			pagerHeight = getResources().getDimension(R.dimen.atom_sighthome_subjects_two_line_height);
			naviIndicator.setVisibility(View.GONE);
		} else if (naviCount > 0 && naviCount <= 4) {
			pagerHeight = getResources().getDimension(R.dimen.atom_sighthome_subjects_one_line_height);
			naviIndicator.setVisibility(View.GONE);
		}
		naviPager.getLayoutParams().height = (int) pagerHeight;
		naviLayout.getLayoutParams().height = (int) pagerHeight;
	}

	private void setNaviCardListener() {
		naviPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parents not to intercept, so horizontal swipes reach the pager inside a
				// scrolling list. Returning false still lets the pager handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		naviPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator on the page the user settled on.
				naviIndicator.setPosition(position);
			}
		});
	}
}
