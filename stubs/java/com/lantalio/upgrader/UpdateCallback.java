/* Stand-in for the maker's upgrader interface: Checker reports the check and the download here, on the main thread. */
package com.lantalio.upgrader;

public interface UpdateCallback {

    /** The server offers a newer version. */
    void onCheckResult(Checker checker, boolean force, String newVersion, String upgradeNote);

    /** progress is a percentage, 0 to 100, of fileSize bytes. */
    void onDownloadProgressUpdate(long fileSize, int progress);

    void onDownloadComplete(Checker checker);

    void onDownloadError();

    void onCheckNoUpdate();

    void onCheckFail(String message);
}
