/*
 * Hosts a non-scrolling grid of navigation products. initView builds the grid adapter once over
 * the naviProducts list, and setData refreshes the grid by refilling that same list and notifying
 * the adapter.
 */
package com.lantalio.atom.sighthome.card.view.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.adapter.NaviCardGridAdapter;
import com.lantalio.atom.sighthome.card.model.response.NaviCardData;
import com.lantalio.atom.sighthome.components.NoScrollGridView;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.tools.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航组件(轮播)
 */
public class NaviLooperView extends FrameLayout {

    @From(R.id.atom_sighthome_navi_pager_gridview)
    private NoScrollGridView naviGridView;

    private NaviCardGridAdapter naviGridAdapter;
    private List<NaviCardData.NaviProduct> naviProducts;

    public NaviLooperView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_navi_pager_layout, this);
        Injector.inject(this);
        // The adapter is built over this list, so it must keep being updated in place rather than
        // reassigned.
        naviProducts=new ArrayList<NaviCardData.NaviProduct>();
        naviGridAdapter=new NaviCardGridAdapter(getContext(),naviProducts);
        naviGridView.setAdapter(naviGridAdapter);
    }



    /**
     * 设置数据
     */
    public void setData(List<NaviCardData.NaviProduct> itemList) {
        // A null or empty list is ignored, so the grid keeps its earlier items. Otherwise the
        // contents are replaced and notifyDataSetChanged makes the grid redraw.
        if (!ArrayUtils.isEmpty(itemList)) {
            naviProducts.clear();
            naviProducts.addAll(itemList);
            naviGridAdapter.notifyDataSetChanged();
        }
    }
}
