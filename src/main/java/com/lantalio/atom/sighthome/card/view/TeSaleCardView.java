/*
 * Binds a sale card: a header with icon, title and an optional more link taken from CardData, and
 * one featured item from the first entry of TeSaleCardData.itemList with picture, name, prices and
 * description. setData casts the card's data and calls setTeSaleData, which fills the views and
 * sets click listeners that open schemes through SchemeHelper. The header link and its divider
 * appear only when the card has a scheme, and the whole card is hidden when itemList is empty.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.TeSaleCardData;
import com.lantalio.atom.sighthome.components.EllipsizingTextView;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.FrescoFacade;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

public class TeSaleCardView extends BaseCardView {
    @From(R.id.atom_sighthome_cardview_tesale_icon)
    private SimpleDraweeView ivPicture;
    @From(R.id.atom_sighthome_cardview_tesale_top_icon)
    private SimpleDraweeView ivTopIcon;
    @From(R.id.atom_sighthome_cardview_tesale_name)
    private EllipsizingTextView tvName;
    @From(R.id.atom_sighthome_cardview_tesale_marketprice)
    private TextView tvMarketPrice;
    @From(R.id.atom_sighthome_cardview_tesale_qunarprice)
    private TextView tvQunarPrice;
    @From(R.id.atom_sighthome_cardview_tesale_desc)
    private TextView tvDesc;
    @From(R.id.atom_sighthome_cardview_tesale_top_title)
    private TextView tvTopTitle;
    @From(R.id.atom_sighthome_cardview_tesale_visitmore)
    private TextView tvMore;
    @From(R.id.atom_sighthome_cardview_tesale_qunarprice_up)
    private TextView tvQunarPriceUp;
    @From(R.id.atom_sighthome_cardview_tesale_visitmore_layout)
    private FrameLayout tvMoreLayout;
    @From(R.id.atom_sighthome_cardview_tesale_visitmore_divider)
    private View moreDivider;

    public TeSaleCardView(Context context) {
        super(context);
        initView();
    }

    /**
     * Any exception during the cast or binding is caught and ignored.
     */
    @Override
    public void setData(CardData data, QOnClickListener qOnClickListener) {
        if(null == data) {
            return;
        }
        try {
            TeSaleCardData teSaleCardData = (TeSaleCardData) data.businessCardData;
            setCardViewPadding(this, data.getCardStyle());
            setTeSaleData(data, teSaleCardData);
        } catch (Exception e) {
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_tesale, this);
        Injector.inject(this);
    }


    /**
     * cardData is final because the more-link listener below reads its scheme when tapped.
     */
    private void setTeSaleData(final CardData cardData, TeSaleCardData teSaleCardData) {
        if(null == cardData || null == teSaleCardData){
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // The header icon goes through FrescoFacade with a resize option, while the item picture
        // below is set directly by URI.
        FrescoFacade.loadImageWithResizeOption(cardData.imgUrl,ivTopIcon,100,100);
        tvTopTitle.setText(cardData.title);
        // The more text and divider follow the same scheme the more link opens on tap.
        if(!TextUtils.isEmpty(cardData.scheme)){
            // With no moreDesc the text view keeps its existing text.
            if(!TextUtils.isEmpty(cardData.moreDesc)) {
                tvMore.setText(cardData.moreDesc);
            }
            tvMore.setVisibility(VISIBLE);
            moreDivider.setVisibility(VISIBLE);
        }else{
            tvMore.setVisibility(GONE);
            moreDivider.setVisibility(GONE);
        }

        // Only the first item is used; any others are not shown.
        if(!ArrayUtils.isEmpty(teSaleCardData.itemList)){
            final TeSaleCardData.TeSaleEntrance teSaleEntrance = teSaleCardData.itemList.get(0);
            ivPicture.setImageURI(teSaleEntrance.imgUrl);
            tvName.setMaxLines(2);
            tvName.setText(teSaleEntrance.title);
            // Both price views are shown or hidden together; INVISIBLE keeps their space in the
            // layout when there is no price.
            if(!TextUtils.isEmpty(teSaleEntrance.qunarPrice)){
                tvQunarPriceUp.setVisibility(VISIBLE);
                tvQunarPrice.setVisibility(VISIBLE);
                tvQunarPrice.setText(SightCommonUtils.buildPriceSpannableString("¥",teSaleEntrance.qunarPrice,10,20,false));
            }else {
                tvQunarPrice.setVisibility(View.INVISIBLE);
                tvQunarPriceUp.setVisibility(INVISIBLE);
            }
            // The market price line needs both prices and is GONE when either is missing. Example:
            // qunarPrice 88 with marketPrice 120 gives the market text struck through, while 88
            // with 88 gives it plain.
            if(!TextUtils.isEmpty(teSaleEntrance.marketPrice) && !TextUtils.isEmpty(teSaleEntrance.qunarPrice)){
                tvMarketPrice.setVisibility(VISIBLE);
                String marketPriceStr = getResources().getString(R.string.atom_sighthome_card_market_price) + teSaleEntrance.marketPrice;
                if(teSaleEntrance.qunarPrice.equalsIgnoreCase(teSaleEntrance.marketPrice)){
                    tvMarketPrice.setText(marketPriceStr);
                    // Cleared explicitly because the paint keeps the strike flag from any earlier
                    // binding that set it.
                    tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    tvMarketPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    tvMarketPrice.setText(marketPriceStr);
                    // Strike-through is added to the paint's other flags, such as anti-aliasing.
                    tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }else {
                tvMarketPrice.setVisibility(View.GONE);
            }
            tvDesc.setText(teSaleEntrance.desc);
            ((View)ivPicture.getParent()).setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener sits on the picture's parent view, so a tap anywhere in that
                    // container opens the item's scheme; with no scheme the tap does nothing.
                    if (!TextUtils.isEmpty(teSaleEntrance.scheme)) {
                        SchemeHelper.getInstance().dispatchScheme(getContext(), teSaleEntrance.scheme);
                    }
                }
            });
        }else{
            // With no item the card is hidden, though the header has already been filled and the
            // more listener below is still set.
            setVisibility(View.GONE);
        }
        // Set on the layout around the more text, so the tap area can be larger than the text
        // itself.
        tvMoreLayout.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(cardData.scheme)) {
                    SchemeHelper.getInstance().dispatchScheme(getContext(), cardData.scheme);
                }
            }
        });
    }

}
