/*
 * Builds a grid of buttons, one per recommendation, each dispatching its own scheme when tapped. A
 * non-empty card title shows the title and both dividers on a white background. Without a title
 * they are hidden and a bitmap background is used. The column count comes from lineCount, or
 * DEFAULT_COLUME when lineCount is not positive. Every bind removes the old buttons and inflates
 * new ones.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.HotSaleRecommendCardData;
import com.lantalio.atom.sighthome.components.MDDAverageViewLayout;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

public class HotSaleRecommendCardView extends BaseCardView {

	/** 默认列数 */
	private static final int DEFAULT_COLUME = 4;

	@From(R.id.atom_sight_hotsale_recommend_title)
	private TextView tvTitle;
	@From(R.id.atom_sight_cardview_hotsale_recommend_container)
	private MDDAverageViewLayout averageViewLayout;
	@From(R.id.atom_sight_cardview_hotsale_recommend_topdivider)
	private View topDivider;
	@From(R.id.atom_sight_cardview_hotsale_recommend_bottomdivider)
	private View bottomDivider;
	@From(R.id.atom_sight_hotsale_recommend_layout)
	private LinearLayout llLayout;

	public HotSaleRecommendCardView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		if (cardData != null) {
			try {
				// A business model of another type throws here, and the catch leaves the view
				// unchanged.
				final HotSaleRecommendCardData recommendCardData = (HotSaleRecommendCardData) cardData.businessCardData;
				setCardViewPadding(this, cardData.getCardStyle());
				setRecommendData(cardData, recommendCardData);
			} catch (Exception e) {
			}
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_hotsale_recommend, this);
		Injector.inject(this);
	}

	public void setRecommendData(final CardData cardData, final HotSaleRecommendCardData recommendCardData) {
		// A null card, null model or empty itemList hides the card, and the old buttons stay in
		// place.
		if (cardData == null || recommendCardData == null || ArrayUtils.isEmpty(recommendCardData.itemList)) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(cardData.title)) {
			tvTitle.setVisibility(View.VISIBLE);
			topDivider.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			// The background changes in both branches, so a rebind never keeps the other branch's
			// background.
			llLayout.setBackgroundColor(getResources().getColor(R.color.pub_fw_common_white));
			tvTitle.setText(cardData.title);
		} else {
			llLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pub_fw_app_background_bitmap));
			tvTitle.setVisibility(View.GONE);
			topDivider.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
		}
		// Without this clear, a second bind would add its buttons after the old ones.
		averageViewLayout.removeAllViews();
		// lineCount 3 gives 3 columns, and 0 or -1 falls back to 4.
		if (recommendCardData.lineCount > 0) {
			averageViewLayout.setColum(recommendCardData.lineCount);
		} else {
			averageViewLayout.setColum(DEFAULT_COLUME);
		}
		for (final HotSaleRecommendCardData.RecommendButton btnData : recommendCardData.itemList) {
			// Inflated with a null parent, so the root's layout attributes are not resolved
			// against a parent here. addAverageView places the view.
			View anchor = LayoutInflater.from(getContext()).inflate(
					R.layout.atom_sighthome_cardview_selectbuttom_anchor_button, null);
			Button anchorBtn = (Button) anchor.findViewById(R.id.atom_sighthome_cardview_selectbutton_anchor);
			anchorBtn.setText(btnData.title);
			anchorBtn.setOnClickListener(new QOnClickListener() {

				@Override
				public void onClick(View view) {
					// A button whose scheme is empty does nothing when tapped.
					if (!TextUtils.isEmpty(btnData.scheme)) {
						SchemeHelper.getInstance().dispatchScheme(getContext(), btnData.scheme);
					}
				}
			});
			averageViewLayout.addAverageView(anchor);
		}
	}

}
