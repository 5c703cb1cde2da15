/*
 * Shows operate entrances as a list. newView creates a DisplayEntranceListItemView, and bindView
 * casts it back and passes the entrance to its setData.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.sighthome.card.model.response.EntranceCardData;
import com.lantalio.atom.sighthome.card.view.entrance.DisplayEntranceListItemView;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.List;

public class EntranceCardListAdapter extends QSimpleAdapter<EntranceCardData.OperateEntrance> {
	public EntranceCardListAdapter(Context context, List<EntranceCardData.OperateEntrance> objects) {
        super(context, objects);
    }
	@Override
	protected View newView(Context context, ViewGroup parent) {
		return new DisplayEntranceListItemView(context);
	}
	@Override
	protected void bindView(View view, Context context, EntranceCardData.OperateEntrance data, int position) {
		((DisplayEntranceListItemView)view).setData(data);
	}

}
