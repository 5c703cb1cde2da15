/* Stand-in for the maker's framework enum: the state of LoadMoreAdapter's footer. */
package com.lantalio.framework.adapterwrapper;

public enum LoadState {
    /** No page is being loaded; showing the footer starts the next one. */
    DONE,
    /** A page was asked for and has not come yet. */
    LOADING,
    /** The last page failed; a tap on the footer asks again. */
    FAILED
}
