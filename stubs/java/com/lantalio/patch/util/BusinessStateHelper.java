/* Stand-in for the maker's framework class com.lantalio.patch.util.BusinessStateHelper: switches a page between its content, loading, network-failed and login-failed views. */
package com.lantalio.patch.util;

import android.view.View;

import com.lantalio.patch.IBaseActFrag;

public class BusinessStateHelper {
    public static final int STATE_CONTENT = 1;
    public static final int STATE_NETWORK_FAILED = 3;
    public static final int STATE_LOADING = 5;
    public static final int STATE_LOGIN_FAILED = 7;

    private final IBaseActFrag owner;
    private final View contentView;
    private final View loadingView;
    private final View networkFailedView;
    private final View loginFailedView;

    public BusinessStateHelper(IBaseActFrag owner, View contentView, View loadingView, View networkFailedView) {
        this(owner, contentView, loadingView, networkFailedView, null);
    }

    public BusinessStateHelper(IBaseActFrag owner, View contentView, View loadingView, View networkFailedView,
            View loginFailedView) {
        this.owner = owner;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.networkFailedView = networkFailedView;
        this.loginFailedView = loginFailedView;
    }

    /**
     * Shows the view of state (1 content, 3 network failed, 5 loading, 7 login failed) and hides
     * the others. Any other value changes nothing.
     */
    public void setViewShown(int state) {
        if (state != STATE_CONTENT && state != STATE_NETWORK_FAILED && state != STATE_LOADING
                && state != STATE_LOGIN_FAILED) {
            return;
        }
        show(contentView, state == STATE_CONTENT);
        show(networkFailedView, state == STATE_NETWORK_FAILED);
        show(loadingView, state == STATE_LOADING);
        show(loginFailedView, state == STATE_LOGIN_FAILED);
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
