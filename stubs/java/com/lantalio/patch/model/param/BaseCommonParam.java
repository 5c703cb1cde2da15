/* Stand-in for the maker's framework class com.lantalio.patch.model.param.BaseCommonParam: a param carrying the statistics cat. */
package com.lantalio.patch.model.param;

public class BaseCommonParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    /** Statistics cat; goes out with the request body. */
    public String cat;
}
