/*
 * Batches trace items and sends them to the statistics trace service. A single shared instance
 * adds each item to a static TraceItemCache and flushes the whole cache when it reaches ten items
 * or when upload() is called. Before sending, each item in the batch gets an upload time and a
 * sequence token. The request goes through this class's own network engine, with this class as its
 * listener. When a trace response does not carry a success status, its items go back into the
 * cache and are sent with a later batch.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.framework.network.SightNetworkEngine;
import com.lantalio.atom.sighthome.utils.SecurityUtils;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.atom.sighthome.utils.TimeUtils;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

// 上传traceLog逻辑：调用upload()时，或者积攒到10次操作的时候上传
public class SightTraceEngine implements NetworkListener {

    private static final String TAG = SightTraceEngine.class.getSimpleName();

    /**
     * Flush threshold: the trace() call that brings the cache to ten or more items sends them all
     * at once.
     */
    private static final int LIMIT_REQUEST_UPLOAD_COUNT = 10;
    private static final TraceItemCache cache = new TraceItemCache();
    private static SightTraceEngine instance = new SightTraceEngine();
    /**
     * Registers this engine as the listener, so results of trace uploads come back to
     * onMsgSearchComplete below.
     */
    protected SightNetworkEngine networkEngine = new SightNetworkEngine(this);

    private SightTraceEngine() {
    }

    public static SightTraceEngine getInstance() {
        return instance;
    }

    public void trace(NetworkParam networkParam) {
        trace(TraceItem.generateTraceItem(networkParam));
    }

    public void trace(TraceItem traceItem) {
        QLog.i(TAG, "trace traceItem=" + traceItem + " cache size=" + cache.size());
        cache.add(traceItem);
        // The size check runs after the add. With nine items cached, the tenth call sends a batch
        // of ten. getAllAndRemove empties the cache first, so items traced while the request is in
        // flight start a new batch.
        if (cache.size() >= LIMIT_REQUEST_UPLOAD_COUNT) {
            doRequestForUploadParam(new TraceApiParam(cache.getAllAndRemove()));
        }
    }

    public void upload() {
        QLog.i(TAG, "upload cache size=" + cache.size());
        // With an empty cache this sends nothing, because doRequestForUploadParam returns early on
        // an empty list.
        TraceApiParam uploadParam = new TraceApiParam(cache.getAllAndRemove());
        doRequestForUploadParam(uploadParam);
    }

    private void setUploadTime(TraceItem tParam) {
        // Both stamps are written at send time and overwritten on every send. Items put back after
        // a failed upload therefore get fresh values when they are resent.
        tParam.uploadTime = TimeUtils.getCurrentIntrackFormatTime();
        tParam.sequence = SecurityUtils.genInnerToken(String.valueOf(System.currentTimeMillis()));
    }

    private void doRequestForUploadParam(TraceApiParam traceApiParam) {
        if (ArrayUtils.isEmpty(traceApiParam.tparams)) {
            return;
        }
        QLog.i(TAG, "run " + traceApiParam.tparams.size());
        for (TraceItem tParam : traceApiParam.tparams) {
            setUploadTime(tParam);
        }
        networkEngine.startRequest(traceApiParam, SightServiceMap.SIGHT_STATISTICS_TRACE, RequestFeature.ADD_ONORDER);
    }

    @Override
    public void onNetStart(NetworkParam networkParam) {
    }

    @Override
    public void onNetEnd(NetworkParam networkParam) {

    }

    @Override
    public void onNetError(NetworkParam networkParam) {

    }

    @Override
    public final void onMsgSearchComplete(NetworkParam networkParam) {
        // Only trace-upload results are handled here; results for any other service key are
        // ignored.
        switch ((SightServiceMap) networkParam.key) {
            case SIGHT_STATISTICS_TRACE:
                if (!StatusUtils.isSuccessStatusCode(networkParam.result)) {
                    if (networkParam.param instanceof TraceApiParam) {
                        TraceApiParam traceApiParam = (TraceApiParam) networkParam.param;
                        if (traceApiParam != null && !ArrayUtils.isEmpty(traceApiParam.tparams)) {
                            QLog.i(TAG, "trace to service complete failed, replace items to cache, list size= " + traceApiParam.tparams.size());
                            // Putting items back does not start an upload by itself. They leave
                            // with the next trace() call that reaches the threshold, or with the
                            // next upload().
                            cache.addAll(traceApiParam.tparams);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetCancel(NetworkParam networkParam) {

    }

    @Override
    public void onCacheHit(NetworkParam networkParam) {

    }

}
