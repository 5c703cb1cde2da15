/* Stand-in for the maker's framework class com.lantalio.tools.EnumUtils: holds the interface of enums that carry a numeric code. */
package com.lantalio.tools;

public class EnumUtils {
    private EnumUtils() {
    }

    public interface ITypeCode {
        int getCode();
    }
}
