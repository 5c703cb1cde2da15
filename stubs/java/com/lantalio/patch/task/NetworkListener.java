/* Stand-in for the maker's framework interface com.lantalio.patch.task.NetworkListener: request callbacks, delivered on the main thread. */
package com.lantalio.patch.task;

public interface NetworkListener {

    void onNetStart(NetworkParam param);

    void onNetEnd(NetworkParam param);

    void onNetError(NetworkParam param);

    void onMsgSearchComplete(NetworkParam param);

    void onNetCancel(NetworkParam param);

    void onCacheHit(NetworkParam param);
}
