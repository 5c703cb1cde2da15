/*
 * Builds a token by hashing the seed plus the package name with MD5, then writing the 16 digest
 * bytes as 32 lower-case hex digits.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;

import com.lantalio.atom.sighthome.SightApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    /**
     * Lower-case hex MD5 of the seed followed by the app's package name.
     */
    public static String genInnerToken(String seed) {
        Context context = SightApplication.getContext();
        // A null seed or a missing application context each count as empty.
        String input = (seed == null ? "" : seed) + (context == null ? "" : context.getPackageName());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte into 0–255, so -1 becomes 255 and prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
