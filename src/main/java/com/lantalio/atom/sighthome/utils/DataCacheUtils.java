/*
 * Writes byte arrays as single-line Base64 strings under the given key and decodes them back on
 * read.
 */
package com.lantalio.atom.sighthome.utils;

import android.util.Base64;

/**
 * Persistent byte-array preferences, stored as Base64 text in StorageUtils.
 */
public class DataCacheUtils {

    /**
     * Returns null when the key is absent or unreadable; an empty array when one was stored.
     */
    public static byte[] getPreferences(String key) {
        String stored = StorageUtils.getInstance().getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            // Malformed Base64 makes decode throw, and that case reads the same as a missing key.
            return Base64.decode(stored, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public static void putPreferences(String key, byte[] value) {
        // NO_WRAP on both write and read keeps the stored text free of line breaks.
        StorageUtils.getInstance().putString(key,
                value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
