/* Stand-in for the maker's framework class com.lantalio.patch.BaseFlipActivity: a BaseActivity that may be closed by a swipe; here it only keeps whether that is allowed. */
package com.lantalio.patch;

public abstract class BaseFlipActivity extends BaseActivity {
    private boolean canFlip = true;

    /** Allows or stops closing the page by a swipe. */
    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }
}
