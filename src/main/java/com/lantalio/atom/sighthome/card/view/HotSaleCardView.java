/*
 * Lists hot-sale products in a non-scrolling list, with an optional "more" row under it. initView
 * builds the product list and its adapter once. setData casts the business data, applies the card
 * padding, then refills that list and notifies the adapter. The "more" row is tvMore's parent
 * view. It shows with its divider only when both cardData.scheme and moreDesc are non-empty, and
 * tapping it dispatches cardData.scheme.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.CommonListAdapter;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.HotSaleCardData;
import com.lantalio.atom.sighthome.components.NoScrollListView;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSaleCardView extends BaseCardView {

	@From(R.id.atom_sighthome_cardview_hotsale_listview)
	private NoScrollListView hotSaleListView;
	@From(R.id.atom_sighthome_cardview_hotsale_moredesc)
	private TextView tvMore;
	@From(R.id.atom_sighthome_cardview_hotsale_moredesc_divider)
	private View moreDescDivider;

	private CommonListAdapter commonListAdapter;
	/**
	 * This is the list given to commonListAdapter in initView. Binds clear and refill this same
	 * list.
	 */
	private List<HotSaleCardData.HotSaleProduct> commonList;

	public HotSaleCardView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void setData(final CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				final HotSaleCardData hotData = (HotSaleCardData) cardData.businessCardData;
				setCardViewPadding(this, cardData.getCardStyle());
				setHotSaleCardData(cardData, hotData);
			} catch (Exception e) {
			}
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_hotsale, this);
		Injector.inject(this);
		commonList = new ArrayList<HotSaleCardData.HotSaleProduct>();
		commonListAdapter = new CommonListAdapter(getContext(), commonList);
		hotSaleListView.setAdapter(commonListAdapter);
		commonListAdapter.notifyDataSetChanged();
	}

	private void setHotSaleCardData(final CardData cardData, final HotSaleCardData hotSaleCardData) {
		// A null card, null model or empty itemList hides the whole card.
		if (cardData == null || hotSaleCardData == null || ArrayUtils.isEmpty(hotSaleCardData.itemList)) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		commonList.clear();
		commonList.addAll(hotSaleCardData.itemList);
		commonListAdapter.notifyDataSetChanged();
		// The row needs both a target scheme and text to show. Either one missing hides the row
		// and its divider.
		if (!TextUtils.isEmpty(cardData.scheme) && !TextUtils.isEmpty(hotSaleCardData.moreDesc)) {
			((View)tvMore.getParent()).setVisibility(View.VISIBLE);
			tvMore.setText(hotSaleCardData.moreDesc);
			moreDescDivider.setVisibility(View.VISIBLE);
		} else {
			((View)tvMore.getParent()).setVisibility(View.GONE);
			moreDescDivider.setVisibility(View.GONE);
			// Returning here skips setting a click listener, so a listener from an earlier bind
			// stays on the hidden row.
			return;
		}
		((View) tvMore.getParent()).setOnClickListener(new QOnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty scheme at click time makes the tap do nothing.
				if (!TextUtils.isEmpty(cardData.scheme)) {
					SchemeHelper.getInstance().dispatchScheme(getContext(), cardData.scheme);
				}
			}
		});
	}

}
