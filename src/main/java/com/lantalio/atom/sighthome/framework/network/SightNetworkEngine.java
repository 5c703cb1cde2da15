/*
 * Starts network requests through the task library and takes their lifecycle callbacks as a
 * NetworkListener, passing each one to an outer listener and to a SightRequestMonitor. getRequest
 * builds a SightNetworkParam with a main-looper Handler, and the startRequest overloads fill in
 * ext and progressMessage before handing it to Request.startRequest. Every request uses the one
 * PatchTaskCallback made for this engine, so cancel() targets them all at once. The monitor only
 * sees parameters of type SightNetworkParam, and it needs its start, completed-or-error and end
 * calls in that order to measure elapsed time.
 */
package com.lantalio.atom.sighthome.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.lantalio.libtask.AbsConductor;
import com.lantalio.libtask.ChiefGuard;
import com.lantalio.patch.model.param.BaseCommonParam;
import com.lantalio.patch.model.param.BaseParam;
import com.lantalio.patch.task.IServiceMap;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.tools.log.QLog;

import java.io.Serializable;

public class SightNetworkEngine implements NetworkListener
{
    /**
     * 日志标志
     */
    public static final String TAG = SightNetworkEngine.class.getSimpleName();

    /**
     * Created once per engine and wrapped around this engine; its identity is what cancel() uses
     * to find this engine's tasks.
     */
    private PatchTaskCallback taskCallback;
    private NetworkListener networkListener;
    /**
     * Starts as a fresh monitor; when null, all monitor calls are skipped while the outer listener
     * still hears every event.
     */
    private SightRequestMonitor requestMonitor;

    public SightNetworkEngine(NetworkListener networkListener)
    {
        taskCallback = new PatchTaskCallback(this);
        this.networkListener = networkListener;
        requestMonitor = new SightRequestMonitor();
    }

    /**
     * Passing null turns off timing and tracing for later callbacks.
     */
    public void setNetworkRequestMonitor(SightRequestMonitor monitor)
    {
        this.requestMonitor = monitor;
    }

    @Override
    public void onNetStart(NetworkParam param)
    {
        QLog.i(TAG, "onNetStart");
        if (networkListener != null)
        {
            networkListener.onNetStart(param);
        }
        // The outer listener hears the start before the monitor stamps startTime.
        if (requestMonitor != null && param instanceof SightNetworkParam)
        {
            requestMonitor.onRequestStart((SightNetworkParam) param);
        }
    }

    @Override
    public void onNetEnd(NetworkParam param)
    {
        QLog.i(TAG, "onNetEnd");
        if (networkListener != null)
        {
            networkListener.onNetEnd(param);
        }
        // The monitor's end step runs last; it reads startTime and endTime stamped earlier by
        // onRequestStart and by onRequestCompleted or onRequestError, so its elapsed time is only
        // meaningful if those callbacks came first.
        if (requestMonitor != null && param instanceof SightNetworkParam)
        {
            requestMonitor.onRequestEnd((SightNetworkParam) param);
        }

    }

    @Override
    public void onNetError(NetworkParam param)
    {
        QLog.i(TAG, "onNetError");
        // The monitor runs before the outer listener here, so endTime is already stamped when the
        // listener handles the error.
        if (requestMonitor != null && param instanceof SightNetworkParam)
        {
            requestMonitor.onRequestError((SightNetworkParam) param);
        }
        if (networkListener != null)
        {
            networkListener.onNetError(param);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param)
    {
        QLog.i(TAG, "onMsgSearchComplete");
        // As for errors, endTime is stamped before the outer listener is told of success.
        if (requestMonitor != null && param instanceof SightNetworkParam)
        {
            requestMonitor.onRequestCompleted((SightNetworkParam) param);
        }
        if (networkListener != null)
        {
            networkListener.onMsgSearchComplete(param);
        }
    }

    @Override
    public void onNetCancel(NetworkParam param)
    {
        // Cancellations skip the monitor, so no timing or trace is recorded for them.
        QLog.i(TAG, "onNetCancel");
        if (networkListener != null)
        {
            networkListener.onNetCancel(param);
        }
    }

    @Override
    public void onCacheHit(NetworkParam param)
    {
        // Cache hits also skip the monitor.
        QLog.i(TAG, "onCacheHit");
        if (networkListener != null)
        {
            networkListener.onCacheHit(param);
        }
    }

    /**
     * 开启请求
     */
    public AbsConductor startRequest(BaseCommonParam param, IServiceMap key, RequestFeature... features)
    {
        // The shorter overloads all pass null for whichever of ext and progressMessage they lack.
        return startRequest(param, null, key, null, features);
    }

    /**
     * 开启请求
     */
    public AbsConductor startRequest(BaseCommonParam param, IServiceMap key,
            String progressMessage, RequestFeature... features)
    {
        return startRequest(param, null, key, progressMessage, features);
    }

    /**
     * 开启请求
     */
    public AbsConductor startRequest(BaseCommonParam param, Serializable ext, IServiceMap key,
                                     RequestFeature... features)
    {
        return startRequest(param, ext, key, null, features);
    }

    /**
     * 开启请求的方法
     */
    public AbsConductor startRequest(BaseCommonParam param, Serializable ext, IServiceMap key,
                                     String progressMessage, RequestFeature... features)
    {
        QLog.d("StatisticsParam", "SightNetworkEngine.startRequest param.cat ="+param.cat);
        // ext and progressMessage are set after construction, so a null argument leaves them null
        // on the request.
        NetworkParam np = getRequest(param, key);
        np.ext = ext;
        np.progressMessage = progressMessage;
        return startRequest(np, features);
    }

    public static SightNetworkParam getRequest(BaseParam param, IServiceMap key)
    {
        SightNetworkParam rs = new SightNetworkParam();
        rs.param = param;
        rs.key = key;
        // Each request gets its own Handler bound to the main thread's looper.
        rs.handler = new Handler(Looper.getMainLooper());
        return rs;
    }

    public AbsConductor startRequest(NetworkParam param, RequestFeature... features)
    {
        // With no param or no key, nothing starts and null is returned, so callers must handle a
        // null conductor; a param that is not a SightNetworkParam still starts but is ignored by
        // the monitor.
        return param == null || param.key == null ? null : Request.startRequest(taskCallback, param, features);
    }

    public void cancel()
    {
        // Because every request from any startRequest overload shares taskCallback, this cancels
        // all of them together.
        ChiefGuard.getInstance().cancelTaskByCallback(taskCallback, true);
    }

    public PatchTaskCallback getTaskCallback()
    {
        return this.taskCallback;
    }
}
