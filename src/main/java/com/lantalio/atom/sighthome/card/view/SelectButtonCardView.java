/*
 * Renders a card from SelectButtonCardData as either a single title line or a row of anchor
 * buttons, one per item. setData casts the card's business data and hands it to
 * setSelectButtonCardData, which picks the mode by item count and rebuilds the buttons. Clicking a
 * button makes it the only selected one through setSelectButtonState, then passes the clicked view
 * to the OnSmoothScrollToCardViewListener if one is set. getAverageViewLayout exposes the button
 * row to outside code.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.SelectButtonCardData;
import com.lantalio.atom.sighthome.components.MDDAverageViewLayout;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

public class SelectButtonCardView extends BaseCardView {
    /**
     * Set through setOnSmoothScrollToCardViewListener and may be null, in which case clicks only
     * change the selection.
     */
    private OnSmoothScrollToCardViewListener onSmoothScrollToCardViewListener;

    /**
     * Receives the clicked anchor Button, whose tag holds its SelectButton item.
     */
    public interface OnSmoothScrollToCardViewListener{
        void smoothScrollToCardView(View targetView);
    }

    @From(R.id.atom_sighthome_cardview_select_average_single_title)
    private TextView           tvSingleTitle;
    @From(R.id.atom_sighthome_cardview_select_average_layout)
    private MDDAverageViewLayout averageViewLayout;

    public SelectButtonCardView(Context context) {
        super(context);
        initView();
    }

    public SelectButtonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A card whose business data is another type throws in the cast; the exception is caught and
     * dropped, so the view keeps its previous content.
     */
    @Override
    public void setData(CardData data, QOnClickListener qOnClickListener) {
        if(null == data) {
            return;
        }
        try {
            SelectButtonCardData selectButtonCardData = (SelectButtonCardData) data.businessCardData;
            setCardViewPadding(this, data.getCardStyle());
            setSelectButtonCardData(data, selectButtonCardData);
        } catch (Exception e) {
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_select_button, this);
        Injector.inject(this);
    }

    private void setSelectButtonCardData(CardData data, SelectButtonCardData selectButtonCardData) {
        // A card with no items is hidden entirely rather than shown empty.
        if (null == data || null == selectButtonCardData || ArrayUtils.isEmpty(selectButtonCardData.itemList)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // One item shows only its title, and no button is made, so nothing here is clickable.
        if (selectButtonCardData.itemList.size() == 1) {
            tvSingleTitle.setVisibility(View.VISIBLE);
            averageViewLayout.setVisibility(View.GONE);
            SelectButtonCardData.SelectButton selectButton = selectButtonCardData.itemList.get(0);
            // An empty title leaves whatever text tvSingleTitle already had.
            if (!TextUtils.isEmpty(selectButton.title)) {
                tvSingleTitle.setText(selectButton.title);
            }
        } else if (selectButtonCardData.itemList.size() > 1) {
            tvSingleTitle.setVisibility(View.GONE);
            averageViewLayout.setVisibility(View.VISIBLE);
            // Cleared first so a second binding does not append a second set of buttons.
            averageViewLayout.removeAllViews();
            for (SelectButtonCardData.SelectButton selectButton : selectButtonCardData.itemList) {
                // Inflated without a parent; addAverageView is what places it in the row.
                View selectButtonView = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_selectbuttom_anchor_button, null);
                Button anchorButton = (Button) selectButtonView.findViewById(R.id.atom_sighthome_cardview_selectbutton_anchor);
                anchorButton.setText(selectButton.title);
                // The tag carries the item, so a listener given the button can tell which entry it
                // stands for.
                anchorButton.setTag(selectButton);
                anchorButton.setOnClickListener(new QOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectButtonState(v);
                        if(null != onSmoothScrollToCardViewListener) {
                            onSmoothScrollToCardViewListener.smoothScrollToCardView(v);
                        }
                    }
                });
                averageViewLayout.addAverageView(selectButtonView);
            }
        }
    }

    /**
     * Compares by reference: only the Button that is the same object as targetView becomes
     * selected and each other anchor is cleared, so passing null or an outside view deselects them
     * all. Any exception, such as a child without an anchor Button, is printed and the loop stops
     * there.
     */
    public void setSelectButtonState(View targetView) {
        try {
            if (null != averageViewLayout && null != averageViewLayout.getChildViews()) {
                for (int i = 0; i < averageViewLayout.getChildViews().size(); i++) {
                    Button button = (Button) averageViewLayout.getChildViews().get(i).findViewById(R.id.atom_sighthome_cardview_selectbutton_anchor);
                    if(button == targetView) {
                        button.setSelected(true);
                    } else {
                        button.setSelected(false);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSmoothScrollToCardViewListener(OnSmoothScrollToCardViewListener listener) {
        this.onSmoothScrollToCardViewListener = listener;
    }

    public MDDAverageViewLayout getAverageViewLayout() {
        return this.averageViewLayout;
    }
}
