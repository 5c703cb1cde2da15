/* Stand-in for the maker's framework class com.lantalio.patch.model.param.BaseParam: the root of every request param; sent as its fastjson JSON. */
package com.lantalio.patch.model.param;

import java.io.Serializable;

public class BaseParam implements Serializable {
    private static final long serialVersionUID = 1L;
}
