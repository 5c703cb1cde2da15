/*
 * Shows a titled grid of local items. initView builds the list and its grid adapter once. setData
 * casts the business data, applies the card padding, sets the title from the card, refills that
 * same list and notifies the adapter. Unlike the other cards, it never changes its own visibility,
 * so empty data leaves the card showing.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.LocalDesnGridAdapter;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.LocalDesnCardData;
import com.lantalio.atom.sighthome.components.NoScrollGridView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class LocalDesnCardView extends BaseCardView {

	@From(R.id.atom_sighthome_cardview_localdesn_title)
	private TextView tvTitle;
	@From(R.id.atom_sighthome_cardview_localdesn_listview)
	private NoScrollGridView gvDesnView;

	private LocalDesnGridAdapter localDesnGridAdapter;
	/**
	 * This is the list passed to localDesnGridAdapter in initView. Each bind clears and refills it
	 * in place.
	 */
	private List<LocalDesnCardData.LocalDesn> localDesnList;

	public LocalDesnCardView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				// A business model of another type throws here, and the catch leaves the view
				// unchanged.
				final LocalDesnCardData localData = (LocalDesnCardData) cardData.businessCardData;
				setCardViewPadding(this, cardData.getCardStyle());
				setLocalDesnData(cardData, localData);
			} catch (Exception e) {
			}
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_local_desn, this);
		Injector.inject(this);
		localDesnList = new ArrayList<>();
		localDesnGridAdapter = new LocalDesnGridAdapter(getContext(), localDesnList);
		gvDesnView.setAdapter(localDesnGridAdapter);
	}

	private void setLocalDesnData(CardData cardData, LocalDesnCardData localDesnCardData) {
		// A null card or model returns early, so the title and items from the last bind stay
		// shown.
		if (cardData == null || localDesnCardData == null) {
			return;
		}
		tvTitle.setText(cardData.title);
		// The list is cleared before the null check below, so a null itemList on rebind empties
		// the old grid.
		localDesnList.clear();
		// itemList is added as given. A null list leaves the grid empty.
		if (localDesnCardData.itemList != null) {
			localDesnList.addAll(localDesnCardData.itemList);
		}
		// The adapter sees the refilled list only after this notify.
		localDesnGridAdapter.notifyDataSetChanged();
	}

}
