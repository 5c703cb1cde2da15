/*
 * Arranges arbitrary item views into equal-width rows, with colum cells per row. The item views
 * are kept in order in btnList. addAverageView appends into the current last row and pads rows
 * after the first with invisible anchor views inflated from a layout. removeViewByTags filters
 * btnList by tag and then calls refreshView. refreshView rebuilds all rows and pads any partly
 * filled row, including a lone first row. getViewsCount and getChildViews report only the real
 * item views, not the anchors.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lantalio.atom.sighthome.R;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 目的地 城市、游玩、购物 等均分展示View，支持不同列数
 */
public class MDDAverageViewLayout extends LinearLayout {

	/**
	 * The current last row, which receives the next added view.
	 */
	private LinearLayout cLayout;
	/**
	 * The number of cells per row; it must be positive because every row calculation uses size %
	 * colum or size / colum.
	 */
	private int colum = 3;
	private final ArrayList<View> btnList = new ArrayList<View>();

	public int getColum() {
		return this.colum;
	}
	
	/**
	 * Counts the real item views only; padding anchors are not in btnList.
	 */
	public int getViewsCount() {
		return btnList.size();
	}

	public void setColum(int colum) {
		this.colum = colum;
	}

	public MDDAverageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MDDAverageViewLayout(Context context) {
		super(context);
		init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void addAverageView(View itemView) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Starts a new row when the count is a multiple of colum, for example at 0, 4 or 8 with 4
		// columns.
		if (btnList.size() % colum == 0) {
			cLayout = new LinearLayout(getContext());
			cLayout.setLayoutParams(params);
			cLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(cLayout, params);
		}

		// Removes the anchors padded by the previous add or refreshView: a partly filled row holds
		// colum cells only when padded. With 3 columns and 4 views, the 5th add removes 2 anchors.
		if (btnList.size() % colum != 0 && cLayout.getChildCount() == colum) {
			int size = colum - btnList.size() % colum;

			for (int i = 0; i < size; i++) {
				cLayout.removeViewAt(cLayout.getChildCount() - 1);
			}
		}
		// 增加淡入动画
		itemView.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		btnList.add(itemView);
		// Width 0 with weight 1 splits the row evenly among its cells.
		cLayout.addView(itemView, new LayoutParams(BitmapHelper.dip2px(0), LayoutParams.WRAP_CONTENT, 1));

		// Pads only rows after the first. With 3 columns, a 7th view gives 7 % 3 = 1 and 7 / 3 =
		// 2, so 2 anchors are added. With 1 or 2 views, the quotient is 0 and no anchors are
		// added.
		if (btnList.size() % colum != 0 && btnList.size() / colum != 0) {
			int size = colum - btnList.size() % colum;
			for (int i = 0; i < size; i++) {
				// The anchor is inflated without a root, and its params are replaced by the
				// weighted params when it is added.
				View anchorView = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_selectbuttom_anchor_button, null);
				anchorView.setVisibility(View.INVISIBLE);
				cLayout.addView(anchorView, new LayoutParams(BitmapHelper.dip2px(0), LayoutParams.WRAP_CONTENT, 1));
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
	 * Removes every item whose String tag equals a non-empty given tag. Item tags must be Strings
	 * or null because of the cast. The rows are then rebuilt even if nothing matched.
	 */
	public void removeViewByTags(String... tags) {
		if (ArrayUtils.isEmpty(tags)) {
			return;
		}
		if (!ArrayUtils.isEmpty(btnList)) {
			Iterator<View> btnListIte = btnList.iterator();
			while (btnListIte.hasNext()) {
				View itemView = btnListIte.next();
				if (itemView != null) {
					for (String str : tags) {
						if (!TextUtils.isEmpty(str) && str.equals((String) itemView.getTag())) {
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
	 * Rebuilds from btnList. For example, 5 views in 2 columns give 3 rows, and the last row holds
	 * 1 view plus 1 anchor.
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
			LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
			for(int i = 0; i < rows; i++) {
				cLayout = new LinearLayout(getContext());
				cLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams llayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				addView(cLayout, llayoutParam);
				int cc = 0;
				while (cc < colum) {
					if(colum*i+cc < btnList.size()) {
						View itemView = btnList.get(colum * i + cc);
						// An item can have only one parent, so its previous row is emptied without
						// a layout pass before the item is re-added here.
						if(itemView.getParent() != null) {
							ViewGroup parentViewGroup = (ViewGroup) itemView.getParent();
							if(parentViewGroup != null) {
								parentViewGroup.removeAllViewsInLayout();
							}
						}
						cLayout.addView(itemView, layoutParams);
					} else {
						View anchorView = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_cardview_selectbuttom_anchor_button, null);
						anchorView.setVisibility(View.INVISIBLE);
						cLayout.addView(anchorView, layoutParams);
					}
					cc ++;
				}
			}
		}
	}
	
	/**
	 * Returns the list itself, so any change made to it takes effect at the next refreshView.
	 */
	public ArrayList<View> getChildViews(){
		return btnList;
	}

}
