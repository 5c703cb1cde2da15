/*
 * Base fragment that owns the network engine: onCreate creates it with the fragment as its
 * listener, and onDestroy cancels it. Every NetworkListener callback is empty here, so subclasses
 * only override the events they handle.
 */
package com.lantalio.atom.sighthome.framework;

import android.os.Bundle;

import com.lantalio.atom.sighthome.framework.network.SightNetworkEngine;
import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;

abstract class SightNetworkRequestQFragment extends QFragment implements NetworkListener {

    protected SightNetworkEngine networkEngine;

    public SightNetworkRequestQFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses must call super.onCreate before using networkEngine, because it is null until
        // this line runs.
        networkEngine = new SightNetworkEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops outstanding requests from reporting back to a dead fragment.
        networkEngine.cancel();
    }

    @Override
    public void onNetStart(final NetworkParam networkParam) {
    }

    @Override
    public void onNetEnd(final NetworkParam networkParam) {
    }

    @Override
    public void onNetError(final NetworkParam networkParam) {
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam networkParam) {
    }

    @Override
    public void onNetCancel(final NetworkParam networkParam) {
    }

    @Override
    public void onCacheHit(final NetworkParam networkParam) {
    }
}
