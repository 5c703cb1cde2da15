/* Stand-in for the maker's framework enum com.lantalio.patch.task.RequestFeature: options of Request.startRequest. */
package com.lantalio.patch.task;

public enum RequestFeature {
    /** Run after the earlier ADD_ONORDER requests, one at a time. */
    ADD_ONORDER,
    /** Cancel the unfinished requests of the same callback first. */
    ADD_CANCELPRE,
    /** Cancel the unfinished requests of the same callback and service first. */
    ADD_CANCELSAMET,
    /** The request may be cancelled by the user (NetworkParam.cancelAble). */
    CANCELABLE,
    /** The request blocks the page (NetworkParam.block). */
    BLOCK,
    /** Deliver the last good answer of the same request through onCacheHit before the network answer. */
    CACHE_DOB
}
