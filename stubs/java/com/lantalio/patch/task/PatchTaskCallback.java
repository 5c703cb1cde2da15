/* Stand-in for the maker's framework class com.lantalio.patch.task.PatchTaskCallback: ties started requests to the listener that gets their callbacks. */
package com.lantalio.patch.task;

public class PatchTaskCallback {
    final NetworkListener listener;

    public PatchTaskCallback(NetworkListener listener) {
        this.listener = listener;
    }
}
