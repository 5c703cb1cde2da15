/*
 * Lays out entrance items in one of two ways. Exactly three items fill a fixed three-part row,
 * with the first item in the big view. Any other count of two or more goes to a grid. Fewer than
 * two items hide the card. initView builds the grid's list and adapter once, and each bind refills
 * that same list and notifies the adapter.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.EntranceCardListAdapter;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.EntranceCardData;
import com.lantalio.atom.sighthome.card.view.entrance.DisplayEntranceListBigItemView;
import com.lantalio.atom.sighthome.card.view.entrance.DisplayEntranceListItemView;
import com.lantalio.atom.sighthome.components.NoScrollLineGridView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class EntranceCardView extends BaseCardView {

	@From(R.id.atom_sighthome_displayentrance_big_first)
	private DisplayEntranceListBigItemView bigFirstView;
	@From(R.id.atom_sighthome_displayentrance_big_second)
	private DisplayEntranceListItemView bigSecondView;
	@From(R.id.atom_sighthome_displayentrance_big_third)
	private DisplayEntranceListItemView bigThirdView;
	@From(R.id.atom_sighthome_displayentrance_three_layout)
	private LinearLayout llThreePartLayout;
	@From(R.id.atom_sighthome_displayentrance_gridview)
	private NoScrollLineGridView deGridView;
	private EntranceCardListAdapter deAdapter;
	
	/**
	 * This is the list handed to deAdapter in initView. setEntranceData refills it in place and
	 * never replaces it, then calls notifyDataSetChanged.
	 */
	private List<EntranceCardData.OperateEntrance> mDisplayEntranceList;

	public EntranceCardView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				// A business model of another type throws here, and the catch leaves the view
				// unchanged.
				EntranceCardData businessCardData = (EntranceCardData) cardData.businessCardData;
				// Padding is applied before the data check, so a card hidden below still keeps its
				// style padding.
				setCardViewPadding(this, cardData.getCardStyle());
				setEntranceData(cardData, businessCardData);
			} catch (Exception e) {
			}
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_display_entrance_layout, this);
		Injector.inject(this);
        mDisplayEntranceList = new ArrayList<EntranceCardData.OperateEntrance>();
        deAdapter = new EntranceCardListAdapter(getContext(), mDisplayEntranceList);
        deGridView.setAdapter(deAdapter);
	};

	private void setEntranceData(CardData cardData, EntranceCardData entranceCardData) {
		// A null model, an empty list, or a single item hides the card. For example, size 1 gives
		// GONE.
		if (entranceCardData == null || ArrayUtils.isEmpty(entranceCardData.itemList) || entranceCardData.itemList.size() < 2) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		List<EntranceCardData.OperateEntrance> entranceList = entranceCardData.itemList;
		// Only a size of exactly 3 uses the fixed row. Sizes 2, 4 or more use the grid, so 4 items
		// fill the grid with 4 cells.
		if (entranceList.size() == 3) {
			llThreePartLayout.setVisibility(View.VISIBLE);
			deGridView.setVisibility(View.GONE);
			bigFirstView.setData(entranceList.get(0));
			bigSecondView.setData(entranceList.get(1));
			bigThirdView.setData(entranceList.get(2));
		} else {
			llThreePartLayout.setVisibility(View.GONE);
			deGridView.setVisibility(View.VISIBLE);
			// Clearing first means a rebind replaces the old entries instead of adding to them.
			mDisplayEntranceList.clear();
			mDisplayEntranceList.addAll(entranceList);
			deAdapter.notifyDataSetChanged();
		}
	}

}
