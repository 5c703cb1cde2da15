/* Stand-in for the maker's framework class com.lantalio.patch.task.PatchHotdogConductor: runs one request over HTTP (POST <server>?qrt=<service>, fastjson body and answer) and posts its callbacks through param.handler (onNetStart runs at once when started on that handler's thread). */
package com.lantalio.patch.task;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.libtask.AbsConductor;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.tools.log.QLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PatchHotdogConductor extends AbsConductor {
    private static final String TAG = "PatchHotdogConductor";
    /** The server could not be reached, or answered other than 200. */
    static final int ERR_NETWORK = 1002;
    /** The server answered 200 with a text that is not a result of the service. */
    static final int ERR_DATA = 1003;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    /** Last good answer text per service and request body, for CACHE_DOB. */
    private static final Map<String, String> CACHE = new HashMap<>();

    final PatchTaskCallback callback;
    final NetworkParam param;
    private final boolean cacheDob;
    private final Handler handler;
    /** onNetStart already ran on the handler's thread when the request was started there. */
    private boolean startNotified;

    public PatchHotdogConductor(PatchTaskCallback callback, NetworkParam param, RequestFeature[] features) {
        super(callback);
        this.callback = callback;
        this.param = param;
        this.cacheDob = features != null && Arrays.asList(features).contains(RequestFeature.CACHE_DOB);
        this.handler = param.handler != null ? param.handler : new Handler(Looper.getMainLooper());
    }

    /**
     * Started on the handler's thread, onNetStart runs at once, so what it queues there (a
     * blocking request's progress dialog) comes before the answer.
     */
    @Override
    public synchronized void start(ExecutorService executor) {
        if (Looper.myLooper() == handler.getLooper()) {
            startNotified = true;
            callback.listener.onNetStart(param);
        }
        super.start(executor);
    }

    @Override
    protected void execute() {
        final IServiceMap key = param.key;
        if (!startNotified) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.listener.onNetStart(param);
                }
            });
        }

        String body = JSON.toJSONString(param.param);
        String cacheKey = key.getDesc() + "\n" + body;
        if (cacheDob) {
            final String cached;
            synchronized (CACHE) {
                cached = CACHE.get(cacheKey);
            }
            if (cached != null) {
                final BaseResult cachedResult = parse(cached, key);
                post(new Runnable() {
                    @Override
                    public void run() {
                        param.result = cachedResult;
                        callback.listener.onCacheHit(param);
                    }
                });
            }
        }

        String text = null;
        int errCode;
        BaseResult result = null;
        try {
            text = send(key.getDesc(), body);
            result = parse(text, key);
            errCode = result != null ? 0 : ERR_DATA;
        } catch (IOException e) {
            QLog.d(TAG, "network error on " + key.getDesc() + ": " + e);
            errCode = ERR_NETWORK;
        } catch (RuntimeException e) {
            QLog.d(TAG, "unreadable answer of " + key.getDesc() + ": " + e);
            errCode = ERR_DATA;
        }
        if (cacheDob && result != null && result.bstatus != null && result.bstatus.code == 0) {
            synchronized (CACHE) {
                CACHE.put(cacheKey, text);
            }
        }

        final BaseResult answer = result;
        final int code = errCode;
        post(new Runnable() {
            @Override
            public void run() {
                param.errCode = code;
                param.result = answer;
                if (code == 0) {
                    callback.listener.onMsgSearchComplete(param);
                } else {
                    callback.listener.onNetError(param);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.listener.onNetEnd(param);
                finish();
            }
        });
    }

    /** Posts r to the request's handler; it does not run once the task is cancelled. */
    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    r.run();
                }
            }
        });
    }

    private static BaseResult parse(String text, IServiceMap key) {
        return JSON.parseObject(text, key.getClazz());
    }

    /** POSTs body to the server URL as service (the wire protocol) and returns the answer text. */
    public static String send(String service, String body) throws IOException {
        String server = GlobalEnv.getInstance().getServerUrl();
        if (server == null || server.isEmpty()) {
            throw new IOException("no server URL (system property sight.server)");
        }
        URL url = new URL(server + (server.contains("?") ? "&" : "?") + "qrt="
                + URLEncoder.encode(service, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
