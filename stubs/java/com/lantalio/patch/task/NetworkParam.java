/* Stand-in for the maker's framework class com.lantalio.patch.task.NetworkParam: one request, handed unchanged to every callback. */
package com.lantalio.patch.task;

import android.os.Handler;

import com.lantalio.libtask.AbsConductor;
import com.lantalio.patch.model.param.BaseParam;
import com.lantalio.patch.model.response.BaseResult;

import java.io.Serializable;

public class NetworkParam {
    /** The service to call. */
    public IServiceMap key;
    /** Request body, sent as fastjson JSON. */
    public BaseParam param;
    /** Parsed answer (set before onMsgSearchComplete / onCacheHit; null after an error). */
    public BaseResult result;
    /** Caller data passed back untouched. */
    public Serializable ext;
    /** Text for a progress dialog. */
    public String progressMessage;
    /** Handler the callbacks are posted through. */
    public Handler handler;
    /** Set by RequestFeature.BLOCK. */
    public boolean block;
    /** Set by RequestFeature.CANCELABLE. */
    public boolean cancelAble;
    /** 0 after an answer; 1002 when the server could not be reached; another nonzero code for an unreadable answer. */
    public int errCode;
    /** The conductor running this request. */
    public AbsConductor conductor;
}
