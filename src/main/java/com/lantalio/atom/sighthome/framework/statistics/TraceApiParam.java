/*
 * Request body for one trace upload: the batch of items taken out of the cache.
 */
package com.lantalio.atom.sighthome.framework.statistics;

import com.lantalio.atom.sighthome.model.base.SightBaseParam;

import java.util.List;

class TraceApiParam extends SightBaseParam {

    public List<TraceItem> tparams;

    TraceApiParam(List<TraceItem> items){
        this.tparams = items;
    }
}
