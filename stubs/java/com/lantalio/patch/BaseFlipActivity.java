/* Stand-in for the maker's framework type com.lantalio.patch.BaseFlipActivity: a page that may be closed by a swipe. Its callers only test for it and call setCanFlip, so here it is that one member. */
package com.lantalio.patch;

public interface BaseFlipActivity {
    /** Allows or stops closing the page by a swipe. */
    void setCanFlip(boolean canFlip);
}
