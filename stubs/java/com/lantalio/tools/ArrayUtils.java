/* Stand-in for the maker's framework class com.lantalio.tools.ArrayUtils: emptiness checks. */
package com.lantalio.tools;

import java.util.Collection;

public class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }
}
