/*
 * Wraps the app's private SharedPreferences file behind a lazily created singleton. Strings are
 * stored directly; a serializable object is written through ObjectOutputStream, Base64-encoded
 * without line breaks and stored with putString, and getSerializable reverses those steps. Every
 * call fetches the preferences through SightApplication's context, so that context must exist
 * before the first call. Writes use apply, so they reach the in-memory map at once and the disk
 * later.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lantalio.atom.sighthome.SightApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * App-private key-value store that survives restarts, kept in the application's
 * SharedPreferences. A Serializable is stored as Base64 of its ObjectOutputStream bytes.
 */
public class StorageUtils {
    private static final String PREFS_NAME = "atom_sighthome_storage";
    /**
     * Created on the first getInstance call; because getInstance is synchronized, two threads can
     * never create two instances.
     */
    private static StorageUtils instance;

    private StorageUtils() {
    }

    public static synchronized StorageUtils getInstance() {
        if (instance == null) {
            instance = new StorageUtils();
        }
        return instance;
    }

    // Looked up on each call, so the store always belongs to the current application object.
    private SharedPreferences prefs() {
        return SightApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // Because apply updates the in-memory map at once, a getString right after this call sees
        // the new value even before the disk write finishes.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A null value removes the key. A value that cannot be serialized leaves the store unchanged.
     */
    public void putSerializable(String key, Serializable value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffered block data into the byte array, so it
            // must come before toByteArray.
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag getSerializable decodes
            // with.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A failed serialization is only printed, and any earlier value under the key stays in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or its value cannot be read back.
     */
    public Serializable getSerializable(String key) {
        String stored = getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return (Serializable) in.readObject();
            } finally {
                // Closed in finally so the stream is released whether readObject returns or
                // throws; the outer catch then turns any exception into null.
                in.close();
            }
        } catch (Exception e) {
            // Covers bad Base64, a stored class that can no longer be read, and a failed cast;
            // callers cannot tell these cases from an absent key.
            e.printStackTrace();
            return null;
        }
    }
}
