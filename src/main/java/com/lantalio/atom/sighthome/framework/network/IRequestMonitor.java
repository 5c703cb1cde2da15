/*
 * Declares the callbacks a request monitor receives: start, success without statistics, end with
 * statistics, and failure, each given the request's parameter object.
 */
package com.lantalio.atom.sighthome.framework.network;

import com.lantalio.patch.task.NetworkParam;

interface IRequestMonitor<T extends NetworkParam>
{
    /**
     * 网络请求开始的时候回调
     */
    void onRequestStart(T param);

    /**
     * 成功相应结束后 不作统计操作的回调
     */
    void onRequestCompleted(T param);

    /**
     * 请求响应结束的回调 内部做统计
     */
    void onRequestEnd(T param);

    /**
     * 失败的时候相应的回调
     */
    void onRequestError(T param);
}
