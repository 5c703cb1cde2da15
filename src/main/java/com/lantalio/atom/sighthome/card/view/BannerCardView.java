/*
 * Shows a horizontally paged banner that turns by itself. setData casts the card's business data
 * to BannerCardData and fills the pager and indicator. It sizes the pager from the screen width
 * and the image ratio, then starts a Handler loop that moves one page every BANNER_LOOP_INTERVAL
 * ms. The loop runs while doLoopRun is true and bannerRunnable stays posted. Dragging pauses it,
 * other touches restart it, detaching stops it, attaching restarts it, and closing the card stops
 * it. A close button appears only when closeScheme is set.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.adapter.BannerActivityAdapter;
import com.lantalio.atom.sighthome.adapter.BannerViewPager;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.base.CardStyle;
import com.lantalio.atom.sighthome.card.model.response.BannerCardData;
import com.lantalio.atom.sighthome.components.IconFontTextView;
import com.lantalio.atom.sighthome.components.SIndicatorView;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseFlipActivity;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;

public class BannerCardView extends BaseCardView {

	/** ViewPager切换时间 */
	private static final int BANNER_LOOP_INTERVAL = 4000;

	@From(R.id.atom_sight_cardview_banner_indicator)
	private SIndicatorView bannerIndicator;
	@From(R.id.atom_sight_cardview_banner_pager_layout)
	private FrameLayout bannerLayout;
	@From(R.id.atom_sight_cardview_banner_pager)
	private BannerViewPager bannerPager;
	@From(R.id.atom_sight_cardview_banner_close)
	private IconFontTextView bannerClose;

	private BannerActivityAdapter mBannerAdapter;
	/**
	 * When false, a running tick neither turns the page nor reposts itself, so the loop ends.
	 */
	private boolean doLoopRun = true;

	final Runnable bannerRunnable = new Runnable() {

		@Override
		public void run() {
			// Moves one page forward, wrapping at the end. With 5 pages and current item 4, (4 +
			// 1) % 5 = 0 goes back to the first page. Exceptions from the move are swallowed, and
			// the tick still reposts.
			if (doLoopRun) {
				// 找到下一张滚动的位置
				if (bannerPager.getAdapter().getCount() > 0) {
					try {
						int itemPos = (bannerPager.getCurrentItem() + 1) % bannerPager.getAdapter().getCount();
						bannerPager.setCurrentItem(itemPos, true);
					} catch(Exception e) {
					}
				}
				// 放入循环任务
				mHandler.postDelayed(bannerRunnable, BANNER_LOOP_INTERVAL);
			}
		}
	};

	/**
	 * This Handler has no explicit Looper, so it binds to the Looper of the thread that builds the
	 * view. Every bannerRunnable tick runs there.
	 */
	final Handler mHandler = new Handler();

	public BannerCardView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_banner, this);
		Injector.inject(this);
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				// If businessCardData is another type, the cast throws and the catch below leaves
				// the view unchanged.
				final BannerCardData bannerData = (BannerCardData) cardData.businessCardData;
				setBannerData(cardData, bannerData);
				setCardViewPadding(this, cardData.getCardStyle());
				// setBannerData may already have collapsed the card, but setCardViewPadding then
				// re-applied the card's style. Closing again restores default padding and zero
				// height.
				if (getVisibility() == View.GONE) {
					closeBannerCardView();
				}
			} catch (Exception e) {
			}
		}
	}

	private void setBannerData(final CardData cardData, final BannerCardData bannerData) {
		// A null model or empty itemList collapses the card and starts no loop.
		if (bannerData == null || ArrayUtils.isEmpty(bannerData.itemList)) {
			closeBannerCardView();
			return;
		}
		setVisibility(View.VISIBLE);
		bannerData.convertBannerType();
		// Clears a pending tick before rebinding. Otherwise the post below would add a second loop
		// and turn pages twice as often.
		mHandler.removeCallbacks(bannerRunnable);

		mBannerAdapter = new BannerActivityAdapter(getContext(), (ArrayList) bannerData.itemList, true);
		bannerPager.setAdapter(mBannerAdapter);
		// The indicator takes getRealCount() and getRealPosition(), not the pager's raw
		// getCount().
		bannerIndicator.setCount(mBannerAdapter.getRealCount());
		bannerIndicator.setPosition(bannerPager.getRealPosition());
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				bannerIndicator.setPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		try {
			// leftMargin is read as dp and applied to both sides.
			int pagerPadding = (int) bannerData.leftMargin;
			bannerLayout.setPadding(BitmapHelper.dip2px(pagerPadding), 0, BitmapHelper.dip2px(pagerPadding), 0);
			// Default height is screenWidth * 206 / 640. On a 1080 px screen that is 222480 / 640
			// = 347 px. With image size 750x300, 1080 px screen and 30 px padding each side: (1080
			// - 60) * 300 / 750 = 408 px.
			int height = SightApplication.screenWidth * 206 / 640;
			if (bannerData.imgHeight > 0 && bannerData.imgWidth > 0) {
				height = (SightApplication.screenWidth - BitmapHelper.dip2px(pagerPadding) * 2)
						* (int) bannerData.imgHeight / (int) bannerData.imgWidth;
			}
			if (bannerLayout != null && bannerLayout.getLayoutParams() != null) {
				// The frame and the pager get the same height, so the pager fills the frame.
				bannerLayout.getLayoutParams().height = height;
			}
			if (bannerPager != null && bannerPager.getLayoutParams() != null) {
				bannerPager.getLayoutParams().height = height;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bannerPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps ancestors from taking over the gesture so swipes stay with the pager.
				// Returning false still lets the pager handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// Auto-scroll pauses while dragging. Any other action turns the loop back on and
				// schedules the next tick in place of a pending one.
				case MotionEvent.ACTION_MOVE:
					doLoopRun = false;
					mHandler.removeCallbacks(bannerRunnable);
					break;
				default:
					// On any non-move action, a host BaseFlipActivity gets setCanFlip(false).
					if (getContext() instanceof BaseFlipActivity) {
						((BaseFlipActivity) getContext()).setCanFlip(false);
					}
					doLoopRun = true;
					mHandler.removeCallbacks(bannerRunnable);
					mHandler.postDelayed(bannerRunnable, BANNER_LOOP_INTERVAL);
					break;
				}
				return false;
			}
		});
		// A drag may have left doLoopRun false, so each bind turns the loop back on.
		doLoopRun = true;
		mHandler.postDelayed(bannerRunnable, BANNER_LOOP_INTERVAL);
		if (!TextUtils.isEmpty(bannerData.closeScheme)) {
			bannerClose.setVisibility(View.VISIBLE);
			bannerClose.setOnClickListener(new QOnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The card collapses first. Then the close scheme is dispatched through
					// SchemeHelper.
					closeBannerCardView();
					if (!TextUtils.isEmpty(bannerData.closeScheme)) {
						SchemeHelper.getInstance().dispatchScheme(getContext(), bannerData.closeScheme);
					}
				}
			});
			
		} else {
			bannerClose.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Turning starts again where detaching stopped it.
		if (mBannerAdapter != null && getVisibility() != View.GONE) {
			mHandler.removeCallbacks(bannerRunnable);
			mHandler.postDelayed(bannerRunnable, BANNER_LOOP_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the tick before detaching stops page turns on a view that is off the window.
		mHandler.removeCallbacks(bannerRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * Collapses the card: gone, zero pager-layout height, default CardStyle padding, and no turning.
	 */
	private void closeBannerCardView() {
		mHandler.removeCallbacks(bannerRunnable);
		setVisibility(View.GONE);
		bannerLayout.getLayoutParams().height = 0;
		setCardViewPadding(this, new CardStyle());
	}

}
