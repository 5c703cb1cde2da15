/*
 * Stand-in for the maker's upgrader class com.lantalio.upgrader.Checker: asks the server
 * (GlobalEnv's server URL, service upgrade_check) whether a newer package exists, downloads it
 * into the cache dir and hands it to the package installer. Work runs on a background thread;
 * every callback arrives on the main thread.
 */
package com.lantalio.upgrader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.patch.task.PatchHotdogConductor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Checker {

    private static final String SERVICE = "upgrade_check";
    private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final Context context;
    private final UpdateCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** cancel() bumps it; work started before that delivers nothing more. */
    private volatile int generation;
    private volatile String packageUrl;
    private volatile File packageFile;

    public Checker(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The flag is kept for the callers' form: every check here goes to GlobalEnv's server URL, whatever the deploy type. */
    public Checker(boolean flag, Context context, UpdateCallback callback) {
        this(context, callback);
    }

    public void checkUpdate(final String pid, final String cid, final String versionCode) {
        final int gen = generation;
        start(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer;
                try {
                    JSONObject body = new JSONObject(true);
                    body.put("pid", pid);
                    body.put("cid", cid);
                    body.put("versionCode", versionCode);
                    answer = JSON.parseObject(PatchHotdogConductor.send(SERVICE, body.toJSONString()));
                } catch (IOException | RuntimeException e) {
                    final String message = String.valueOf(e.getMessage());
                    deliver(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckFail(message);
                        }
                    });
                    return;
                }
                JSONObject bstatus = answer == null ? null : answer.getJSONObject("bstatus");
                if (bstatus == null || bstatus.getIntValue("code") != 0) {
                    final String message = bstatus == null ? "no status in the answer" : bstatus.getString("des");
                    deliver(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckFail(message);
                        }
                    });
                    return;
                }
                JSONObject data = answer.getJSONObject("data");
                if (data == null || !data.getBooleanValue("hasUpdate")) {
                    deliver(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckNoUpdate();
                        }
                    });
                    return;
                }
                packageUrl = data.getString("url");
                final boolean force = data.getBooleanValue("force");
                final String versionName = data.getString("versionName");
                final String note = data.getString("note");
                deliver(gen, new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheckResult(Checker.this, force, versionName, note);
                    }
                });
            }
        });
    }

    /** Downloads the package the last check offered into context's cache dir. */
    public void startDownload(final Context context) {
        final int gen = generation;
        final String url = packageUrl;
        final File file = new File(context.getCacheDir(), "upgrade.apk");
        start(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    deliverDownloadError(gen);
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    final long fileSize = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (gen != generation) {
                                break;
                            }
                            out.write(buffer, 0, n);
                            read += n;
                            final int percent = fileSize > 0 ? (int) Math.min(100, read * 100 / fileSize) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                deliver(gen, new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onDownloadProgressUpdate(fileSize, percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (gen != generation) {
                        file.delete();
                        return;
                    }
                    packageFile = file;
                    deliver(gen, new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(Checker.this);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    deliverDownloadError(gen);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void deliverDownloadError(int gen) {
        deliver(gen, new Runnable() {
            @Override
            public void run() {
                callback.onDownloadError();
            }
        });
    }

    /** Opens the package installer on the downloaded file; does nothing before a download completed. */
    public void startInstall() {
        File file = packageFile;
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), PACKAGE_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Stops a running check or download; no callback of it arrives afterwards. */
    public void cancel() {
        generation++;
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "upgrader");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final int gen, final Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    call.run();
                }
            }
        });
    }
}
