/* Stand-in for the maker's framework class com.lantalio.patch.model.response.BaseResult: the root of every parsed server answer. */
package com.lantalio.patch.model.response;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Status of the answer; code 0 is success. */
    public BStatus bstatus;

    public static class BStatus implements Serializable {
        private static final long serialVersionUID = 1L;

        public int code;
        public String des;
    }

    /** Marker for the data part of a result. */
    public interface BaseData extends Serializable {
    }
}
