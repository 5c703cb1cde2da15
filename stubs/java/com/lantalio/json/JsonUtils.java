/* Stand-in for the maker's framework class com.lantalio.json.JsonUtils: JSON to object through fastjson. */
package com.lantalio.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    private JsonUtils() {
    }

    /** The object json describes, or null when json is null or empty. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
