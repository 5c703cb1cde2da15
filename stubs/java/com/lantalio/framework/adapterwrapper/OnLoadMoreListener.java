/* Stand-in for the maker's framework interface: LoadMoreAdapter asks for the next page here. */
package com.lantalio.framework.adapterwrapper;

import android.widget.AdapterView;

public interface OnLoadMoreListener {

    void onLoad(AdapterView<?> view);
}
