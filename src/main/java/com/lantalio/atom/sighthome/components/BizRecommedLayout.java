/*
 * Lays out BizRecommedButton views in a vertical stack of horizontal rows, with colum cells per
 * row. Each cell has width 0 and weight 1, so the cells in a row share its width equally. btnList
 * keeps the real buttons in order, and invisible placeholder buttons pad a row that is only partly
 * filled. addBizRecommedButton appends one button at a time to the current last row.
 * removeViewByTags drops buttons by tag and then calls refreshView, which rebuilds every row from
 * btnList.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.UELog;

import java.util.ArrayList;
import java.util.Iterator;

public class BizRecommedLayout extends LinearLayout {

    /**
     * The current last row; addBizRecommedButton appends into it, and refreshView reassigns it row
     * by row.
     */
    private LinearLayout cLayout;
    /**
     * The number of cells per row, 3 by default. It must be positive because the row maths takes
     * size % colum, and it should be set before adding buttons.
     */
    private int colum = 3;
    private final ArrayList<BizRecommedButton> btnList = new ArrayList<BizRecommedButton>();

    public BizRecommedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BizRecommedLayout(Context context) {
        super(context);
        init();
    }

    public int getColum() {
        return this.colum;
    }

    public void setColum(int colum) {
        this.colum = colum;
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);

    }

    public void addBizRecommedButton(BizRecommedButton v) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A new row starts when the count is a multiple of colum, for example at 0, 3 or 6 buttons
        // with 3 columns.
        if (btnList.size() % colum == 0) {
            cLayout = new LinearLayout(getContext());
            cLayout.setLayoutParams(params);
            cLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(cLayout, params);
        }

        // Removes the placeholders that the previous add or refreshView left in the last row: a
        // partly filled row holds colum cells only when padded. With 3 columns and 4 buttons,
        // adding the 5th removes 3 - 4 % 3 = 2 placeholders.
        if (btnList.size() % colum != 0 && cLayout.getChildCount() == colum) {
            int size = colum - btnList.size() % colum;

            for (int i = 0; i < size; i++) {
                cLayout.removeViewAt(cLayout.getChildCount() - 1);
            }
        }
        // 增加淡入动画
        v.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        UELog uelog = new UELog(getContext());
        uelog.setUELogtoTag(v, v.getLabel().getText().toString());
        btnList.add(v);
        // Width 0 with weight 1 gives each cell an equal share of the row.
        cLayout.addView(v, new LayoutParams(BitmapHelper.dip2px(0), LayoutParams.WRAP_CONTENT, 1));


        // Pads only rows after the first. With 3 columns, a 4th button gets 4 % 3 = 1 and 4 / 3 =
        // 1, so 2 placeholders are added. With only 1 or 2 buttons, 2 / 3 = 0, so the first row is
        // not padded and its buttons stretch wider.
        if (btnList.size() % colum != 0 && btnList.size() / colum != 0) {
            int size = colum - btnList.size() % colum;
            for (int i = 0; i < size; i++) {
                BizRecommedButton tempView = new BizRecommedButton(getContext());
                tempView.setVisibility(View.INVISIBLE);
                cLayout.addView(tempView, new LayoutParams(BitmapHelper.dip2px(0), LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        if (btnList != null) {
            btnList.clear();
        }
    }

    /**
     * A button is removed when its tag equals any non-empty string passed in. Button tags must be
     * Strings or null because of the cast. refreshView runs even when nothing matched.
     */
    public void removeViewByTags(String... tags) {
        if (ArrayUtils.isEmpty(tags)) {
            return;
        }
        if (!ArrayUtils.isEmpty(btnList)) {
            Iterator<BizRecommedButton> btnListIte = btnList.iterator();
            while (btnListIte.hasNext()) {
                BizRecommedButton btn = btnListIte.next();
                if (btn != null) {
                    for (String str : tags) {
                        if (!TextUtils.isEmpty(str) && str.equals((String) btn.getTag())) {
                            btnListIte.remove();
                            break;
                        }
                    }
                }

            }
        }

        refreshView();

    }

    /**
     * Unlike the incremental add, this pads every partly filled row, including a lone first row.
     * For example, 2 buttons in 3 columns give 1 row with 1 placeholder, and 4 buttons give 2
     * rows, the second with 2 placeholders.
     */
    public void refreshView() {
        super.removeAllViews();


        if (!ArrayUtils.isEmpty(btnList)) {

            int rows;
            if(btnList.size() % colum == 0) {
              rows = btnList.size() / colum;
            } else {
              rows = btnList.size() / colum + 1;
            }
            // One weighted LayoutParams instance is shared by every cell in the rebuilt rows.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
            for(int i = 0; i < rows ; i++) {
                cLayout = new LinearLayout(getContext());
                cLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams llayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(cLayout, llayoutParam);
                int cc = 0;
                while (cc < colum) {
                    if(colum*i+cc < btnList.size()) {
                        BizRecommedButton bizRecommedButton = btnList.get(colum*i+cc);
                        // A button can have only one parent, so its old row is emptied with
                        // removeAllViewsInLayout before the button is re-added. That old row was
                        // already detached by super.removeAllViews.
                        if(bizRecommedButton.getParent() != null) {
                            ViewGroup parentViewGroup = (ViewGroup)bizRecommedButton.getParent();
                            if(parentViewGroup != null) {
                                parentViewGroup.removeAllViewsInLayout();
                            }
                        }
                        cLayout.addView(bizRecommedButton, layoutParams);
                    } else {
                        // An invisible placeholder keeps the cell's width so the real buttons line
                        // up with the full rows.
                        BizRecommedButton tempView = new BizRecommedButton(getContext());
                        tempView.setVisibility(View.INVISIBLE);
                        cLayout.addView(tempView, layoutParams);
                    }
                    cc ++;
                }
            }
        }
    }

}
