/*
 * Backs a list view with card records, building each row's view by reflection from the card's
 * cardType string. getView reads the record at a position and reuses the recycled view only when
 * its stored type tag equals that card's type. Otherwise it loads a card-view class through a
 * one-argument Context constructor and tags the new view with the type. It then writes the row
 * index into the record and fills the view through setData with the shared click listener. Records
 * without a type, and types whose class cannot be built, get an empty plain View.
 */
package com.lantalio.atom.sighthome.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardListAdapter extends BaseAdapter {
    private final static String CARD_VIEW_PACKAGE = "com.lantalio.atom.sighthome.card.view.";
    private final static String CARD_VIEW_SUFFIX = "View";

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so every method
     * reads the caller's list directly.
     */
    private List<CardData> mCardList = new ArrayList<>();
    private QOnClickListener qOnClickListener;

    public CardListAdapter(Context context, List<CardData> cardDatas, QOnClickListener qOnClickListener) {
        this.mContext = context;
        this.qOnClickListener = qOnClickListener;
        mCardList = cardDatas;
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Counts distinct non-empty cardType values in the current list. For example, types
        // banner, banner, navi give 2. Cards without a type are not counted, but the count is at
        // least 1, which a list view requires.
        Set<String> viewSet = new HashSet<>();
        if (!ArrayUtils.isEmpty(mCardList)) {
            for (CardData cardData : mCardList) {
                if (!TextUtils.isEmpty(cardData.cardType)) {
                    viewSet.add(cardData.cardType);
                }
            }
        }
        return Math.max(viewSet.size(), 1);
    }

    @Override
    public Object getItem(int position) {
        CardData cardItem = null;
        // An empty list or a position at or past the end returns null instead of throwing.
        if (!ArrayUtils.isEmpty(mCardList) && position < mCardList.size()) {
            cardItem = mCardList.get(position);
        }
        return cardItem;
    }

    /**
     * Returns the cardType at a position, or the string "none" when the list is empty or the
     * position is past the end; getView compares this value with the tag stored on a recycled
     * view.
     */
    public String getCardViewType(int position) {
        String cardType = "none";
        if (!ArrayUtils.isEmpty(mCardList) && position < mCardList.size()) {
            cardType = mCardList.get(position).cardType;
        }
        return cardType;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        CardData cardData = null;
        if (!ArrayUtils.isEmpty(mCardList) && position < mCardList.size()) {
            cardData = mCardList.get(position);
        }

        if (cardData != null && !TextUtils.isEmpty(cardData.cardType)) {
            // Reuse needs both a recycled view and a tag equal to this card's type; for example a
            // view tagged "banner" is reused for another banner card, but a "navi" card at that
            // row gets a new view.
            if (convertView != null && getCardViewType(position).equals(convertView.getTag(R.id.atom_sighthome_card_view_type))) {
                v = convertView;
                QLog.d("CardListAdapter", "use convertView:" + convertView.getTag(R.id.atom_sighthome_card_view_type));
            } else {
                // card view class name: package + capitalized cardType + "View"
                String clazzName = cardData.cardType;
                // Uppercases the first character, so "banner" becomes "Banner" and the class
                // looked up is com.lantalio.atom.sighthome.card.view.BannerView.
                clazzName = clazzName.replaceFirst(clazzName.substring(0, 1), clazzName.substring(0, 1).toUpperCase());
                clazzName = CARD_VIEW_PACKAGE + clazzName + CARD_VIEW_SUFFIX;
                try {
                    // Class.forName, the constructor lookup, the instantiation or the cast can
                    // fail, for example when no class exists for the type; any exception is
                    // printed and leaves v null.
                    Class<?> clazz = Class.forName(clazzName);
                    Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                    v = (BaseCardView) constructor.newInstance(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When reflection failed, a plain empty View is used and still tagged with the
                // type, so later rows of that type reuse it and stay blank because setData is
                // never called on it.
                if (v == null) {
                    v = new View(mContext);
                }
                v.setTag(R.id.atom_sighthome_card_view_type, getCardViewType(position));
                QLog.d("CardListAdapter", "new convertView:" + clazzName + "");
            }
            // The index is stored before setData, so setData receives a record whose position
            // matches this row.
            cardData.position = position;
            if (v != null && v instanceof BaseCardView) {
                ((BaseCardView) v).setData(cardData, qOnClickListener);
            }
        } else {
            // A missing record or an empty cardType yields an untagged empty View, which is never
            // reused by the branch above.
            v = new View(mContext);
        }
        return v;
    }

}
