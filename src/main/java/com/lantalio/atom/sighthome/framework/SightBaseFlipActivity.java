/*
 * Adds a flag, set through setCanFlip, to SightBaseActivity.
 */
package com.lantalio.atom.sighthome.framework;

import com.lantalio.patch.BaseFlipActivity;

/**
 * Swipe-back base page: a SightBaseActivity that may be closed by a swipe; it only keeps whether
 * that is allowed.
 */
public abstract class SightBaseFlipActivity extends SightBaseActivity implements BaseFlipActivity {
    /**
     * Starts true, so swiping is allowed until setCanFlip(false) is called.
     */
    private boolean canFlip = true;

    @Override
    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }
}
