/* Stand-in for the maker's framework interface com.lantalio.patch.task.IServiceMap: a server service, its result class and its conductor. */
package com.lantalio.patch.task;

import com.lantalio.libtask.AbsConductor;
import com.lantalio.patch.model.response.BaseResult;

public interface IServiceMap {

    /** Service name, sent as the qrt query parameter. */
    String getDesc();

    /** Class the answer is parsed into. */
    Class<? extends BaseResult> getClazz();

    /** Conductor type that runs the request. */
    Class<? extends AbsConductor> getTaskType();
}
