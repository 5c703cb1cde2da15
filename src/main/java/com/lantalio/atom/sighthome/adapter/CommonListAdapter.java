/*
 * Shows hot-sale products as a list of CommonListItemView rows and tells each row whether it is
 * the last one.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.sighthome.card.model.response.HotSaleCardData;
import com.lantalio.atom.sighthome.card.view.common.CommonListItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

public class CommonListAdapter extends QSimpleAdapter<HotSaleCardData.HotSaleProduct> {
	
	public CommonListAdapter(Context context, List<HotSaleCardData.HotSaleProduct> objects) {
        super(context, objects);
    }

	@Override
	protected View newView(Context context, ViewGroup parent) {
		return new CommonListItemView(getContext());
	}

	@Override
	protected void bindView(View view, Context context, HotSaleCardData.HotSaleProduct data, int position) {
		// Only the row at index size - 1 gets true; with five products that is position 4. When
		// mObjects is empty, the flag stays false.
		boolean isLastLine = false;
		if (!ArrayUtils.isEmpty(mObjects)) {
			if (mObjects.size() - 1 == position) {
				isLastLine = true;
			} else {
				isLastLine = false;
			}
		}
		((CommonListItemView)view).setData(data, isLastLine);
	}

	
}
