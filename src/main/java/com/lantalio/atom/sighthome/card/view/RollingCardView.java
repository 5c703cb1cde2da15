/*
 * Shows one activity line at a time and rotates through the list every DELAY_TIME ms. A Handler
 * posts RollingCardRunnable, which advances position, reposts itself and slides the line out; when
 * that slide ends, the line's text is replaced and slid back in. setCardData, onAttachedToWindow
 * and onDetachedFromWindow each remove pending posts before deciding whether to schedule, so only
 * one chain runs. A tap on the card opens the scheme of whatever item position points to.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.RollingCardData;
import com.lantalio.atom.sighthome.card.model.response.RollingCardData.RollingActivity;
import com.lantalio.atom.sighthome.model.response.SightActivityMark;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.ActivityMarkerViewUtils;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

public class RollingCardView extends BaseCardView {
	@From(R.id.atom_sighthome_img_icon)
	private SimpleDraweeView imgIcon;
	@From(R.id.atom_sighthome_tv_title)
	private TextView tvTitle;
	@From(R.id.atom_sighthome_tv_label)
	private TextView tvLabel;
	@From(R.id.atom_sighthome_ll_activity)
	private LinearLayout llActivity;
	private RollingCardData rollingCardData;
	/**
	 * Index of the item now shown; it is also the item a tap opens.
	 */
	private int position;
	/**
	 * Wraps around the list: with 3 items, position 2 becomes 0. The text changes only after the
	 * slide-out animation ends.
	 */
	final Runnable RollingCardRunnable = new Runnable() {
		@Override
		public void run() {
			position = (position + 1) % rollingCardData.itemList.size();
			mHandler.postDelayed(RollingCardRunnable, DELAY_TIME);
			setPopOutAnimation();
		}
	};
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the view.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Milliseconds between rotations; each one also runs a 500 ms slide-out and a 500 ms slide-in.
	 */
	private static final int DELAY_TIME = 4000;

	public RollingCardView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				rollingCardData = (RollingCardData) cardData.businessCardData;
				setCardViewPadding(this, cardData.getCardStyle());
				setCardData(cardData, rollingCardData);
			} catch (Exception e) {
				// A bad payload is printed and skipped, leaving any previous content.
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_rolling, this);
		Injector.inject(this);
	}

	private void setCardData(final CardData cardData, final RollingCardData rollingCardData) {
		// Removing first keeps repeated setData calls from stacking runnables that would advance
		// faster, and stops the rotation when the new data has no items.
		mHandler.removeCallbacks(RollingCardRunnable);
		if (rollingCardData == null || ArrayUtils.isEmpty(rollingCardData.itemList)) {
			return;
		}

		imgIcon.setImageURI(cardData.imgUrl);
		setContent(rollingCardData.itemList.get(0));
		// Reset so the first tap and the first rotation start from the item just shown.
		position = 0;
		// Rotates only with two or more items.
		if (rollingCardData.itemList.size() > 1) {
			mHandler.postDelayed(RollingCardRunnable, DELAY_TIME);
		}
		setOnClickListener(new QOnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads position when tapped, so the tap opens the item currently on screen. Items
				// with no scheme do nothing.
				RollingActivity activity = rollingCardData.itemList.get(position);
				// 跳转scheme
				if (!TextUtils.isEmpty(activity.scheme)) {
					SchemeHelper.getInstance().dispatchScheme(getContext(), activity.scheme);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rotation starts again where detaching stopped it.
		if (rollingCardData != null && rollingCardData.itemList != null && rollingCardData.itemList.size() > 1) {
			mHandler.removeCallbacks(RollingCardRunnable);
			mHandler.postDelayed(RollingCardRunnable, DELAY_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the rotation while off screen, so no posts run for a detached view.
		mHandler.removeCallbacks(RollingCardRunnable);
		super.onDetachedFromWindow();
	}

	private void setContent(RollingActivity rollingActivity) {
		// A null item, or one with neither label nor title, hides the whole card.
		if (rollingActivity == null) {
			setVisibility(GONE);
			return;
		}

		// 当标签和标题都为空时隐藏view
		if (TextUtils.isEmpty(rollingActivity.iconName) && TextUtils.isEmpty(rollingActivity.title)) {
			setVisibility(GONE);
			return;
		}

		setVisibility(VISIBLE);
		// 如果后台有配置标签信息,则加载标签
		if (!TextUtils.isEmpty(rollingActivity.iconName)) {
			tvLabel.setVisibility(View.VISIBLE);
			SightActivityMark marker = new SightActivityMark(rollingActivity.iconName, 8);
			ActivityMarkerViewUtils.showMarkersToTextView(getContext(), tvLabel, marker);
		} else {
			tvLabel.setVisibility(View.GONE);
		}
		tvTitle.setText(rollingActivity.title);
	}

	private void setPopOutAnimation() {
		// Moves the line up by its own height over 500 ms, off its visible spot.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Swaps in the new item while the line is out of view, then brings it back.
				setContent(rollingCardData.itemList.get(position));
				setPopInAnimation();
			}
		});
		llActivity.startAnimation(ta);
	}

	private void setPopInAnimation() {
		// Set INVISIBLE while the line moves up from one height below, then made visible when the
		// slide ends.
		llActivity.setVisibility(View.INVISIBLE);
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llActivity.setVisibility(View.VISIBLE);
			}
		});
		llActivity.startAnimation(ta);
	}
}
