/*
 * Measures and traces requests by writing timestamps onto each request's parameter object.
 * onRequestStart stamps startTime, onRequestCompleted or onRequestError stamps endTime, and
 * onRequestEnd subtracts the two, builds a query-style summary and hands a TraceItem to
 * SightTraceEngine. Because all per-request state lives on the parameter rather than on the
 * monitor, one instance can serve overlapping requests. If onRequestEnd runs before endTime is
 * stamped, the elapsed time it computes is not a real duration.
 */
package com.lantalio.atom.sighthome.framework.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.framework.statistics.SightTraceEngine;
import com.lantalio.atom.sighthome.framework.statistics.TraceItem;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.atom.sighthome.framework.utils.NetworkUtils;
import com.lantalio.atom.sighthome.model.base.SightBaseResult;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.tools.log.QLog;

class SightRequestMonitor implements IRequestMonitor<SightNetworkParam>
{

    private static final String TAG = SightRequestMonitor.class.getSimpleName();
    //网络请求错误 不区分接口
    private static final String NETWORK_ERROR_LOG = "netWorkConnectError";
    //网络请求成功 不区分接口
    private static final String NETWORK_SUCCESS_LOG = "netWorkConnectSuccess";

    @Override
    public void onRequestCompleted(SightNetworkParam param)
    {
        if (param != null)
        {
            // elapsedRealtime counts milliseconds since boot and does not jump when the wall clock
            // is changed, so the subtraction in onRequestEnd stays consistent.
            param.endTime = SystemClock.elapsedRealtime();
            QLog.i(TAG, "onRequestCompleted endTime="+param.endTime + "  "+ String.valueOf(param.key));
            if (param.result != null)
            {
                // A result of another type is only logged; it is neither rejected nor changed.
                if (!(param.result instanceof SightBaseResult))
                {
                    QLog.i(TAG, "!!!onRequestCompleted Class:"+ param.result.getClass().getName()+"is not a SightBaseResult");
                }
            }
            QLog.i(TAG, "onRequestCompleted errCode="+param.errCode);
        }

    }

    /**
     * 网络请求开始
     */
    @Override
    public void onRequestStart(SightNetworkParam param)
    {
        if (param != null)
        {
            // Stamped on the same clock as endTime so the two can be subtracted.
            param.startTime = SystemClock.elapsedRealtime();
            QLog.i(TAG, "onRequestStart startTime="+param.startTime + "  "+ String.valueOf(param.key));
        }

    }

    /**
     * 网络请求异常
     */
    @Override
    public void onRequestError(SightNetworkParam param)
    {
        if (param != null)
        {
            param.endTime = SystemClock.elapsedRealtime();
            QLog.i(TAG, "onRequestError endTime="+param.endTime + "  "+ String.valueOf(param.key));
            QLog.i(TAG, "onRequestError errCode="+param.errCode);
        }

    }

    /**
     * 网络请求结束
     */
    @Override
    public void onRequestEnd(SightNetworkParam param)
    {
        if (param != null && param.key != null)
        {
            // For example, startTime 120000 and endTime 120350 give an elapseTime of 350 ms.
            long elapseTime = param.endTime - param.startTime;
            QLog.i(TAG, "onRequestEnd time="+elapseTime + "  "+ String.valueOf(param.key));
            QLog.i(TAG, "onRequestEnd errCode="+param.errCode);
            String errorMsg;
            // Any nonzero errCode, negative or positive, picks the error label; only 0 counts as
            // success.
            if (param.errCode != 0)
            {
                errorMsg = NETWORK_ERROR_LOG;
            } else {
                errorMsg = NETWORK_SUCCESS_LOG;
            }

            String serviceName= param.key.getDesc();
            // Produces for example
            // "t=<desc>&sid=<sid>&elapseTime=350&networkType=<type>&GPSCity=<city>&errCode=0";
            // values go in unencoded.
            String btParams = String.format("t=%s&sid=%s&elapseTime=%d&networkType=%s&GPSCity=%s&errCode=%d", serviceName,
                    getServiceId(), elapseTime, getNetworkType(), getGPSCity(), param.errCode);
            QLog.i(TAG, "btParams:"+btParams);
            QLog.i(TAG, "network param key desc:"+param.key.getDesc());
            //这里做一下日志的收集的特殊处理
            if (param.key != null && !TextUtils.isEmpty(param.key.toString()) && param.key != SightServiceMap.SIGHT_STATISTICS_TRACE)
            {
                SightTraceEngine.getInstance().trace(TraceItem.generateTraceItem(param, errorMsg, btParams));
            }

        }

    }

    /**
     * Read when onRequestEnd builds its summary, so it reflects the moment the request ended, as
     * do the network type and city below.
     */
    public String getServiceId()
    {
        return GlobalEnv.getInstance().getSid();
    }

    public String getNetworkType()
    {
        return NetworkUtils.getNetWorkType();
    }

    public String getGPSCity()
    {
        return CityCache.getLocationCity();
    }

}
