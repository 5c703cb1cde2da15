/*
 * Stateless helpers that check whether the process is in the foreground, tidy strings and colours,
 * add the cached location to a URL, and measure text. They also build price spans and read the
 * version name. Each reads only its arguments and the platform services it is given.
 */
package com.lantalio.atom.sighthome.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.List;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;

public class SightCommonUtils {

    /**
     * True when the app's process is not the foreground process.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. With no list, or when no process is named after
        // the package, the app counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    // Only the process whose name equals the package name is checked; any
                    // importance other than foreground, visible included, means background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Turns a server colour such as "333333", "#333333" or "0x333333" into "#RRGGBB" (or
     * "#AARRGGBB" for 8 digits). Anything else gives "".
     */
    public static String formatRGBString(String color) {
        if (color == null) {
            return "";
        }
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        // Example: " 0xFFaa00 " becomes #FFaa00 with the letter case kept, while #12345 (5 digits)
        // and #GGGGGG both give "".
        if ((hex.length() != 6 && hex.length() != 8) || !hex.matches("[0-9a-fA-F]+")) {
            return "";
        }
        return "#" + hex;
    }

    /**
     * Appends "point=lat,lng" of the newest cached location, with "?" or "&" as the URL needs.
     * Without a cached location the scheme is returned unchanged.
     */
    public static String getSchemeWithPoint(String scheme) {
        QLocation location = LocationFacade.getNewestCacheLocation();
        if (scheme == null || location == null) {
            return scheme;
        }
        return scheme + (scheme.contains("?") ? "&" : "?")
                + "point=" + location.getLatitude() + "," + location.getLongitude();
    }

    /**
     * Pixel width of text in the TextView's paint plus its left and right compound padding.
     */
    public static int getTextViewWidth(TextView textView, String text) {
        float textWidth = textView.getPaint().measureText(text == null ? "" : text);
        // Rounding the text width up avoids a result one pixel too small.
        return (int) Math.ceil(textWidth) + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
    }

    /**
     * symbol + price, each part in its own size (dp); boldPrice makes the price bold.
     */
    public static CharSequence buildPriceSpannableString(String symbol, String price, int symbolSizeDp,
            int priceSizeDp, boolean boldPrice) {
        String s = symbol == null ? "" : symbol;
        String p = price == null ? "" : price;
        SpannableStringBuilder builder = new SpannableStringBuilder(s + p);
        // AbsoluteSizeSpan with true reads the size as dp. Example: $ and 99 give $99 with spans
        // over 0–1 and 1–3; an empty symbol gives an empty first span.
        builder.setSpan(new AbsoluteSizeSpan(symbolSizeDp, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(priceSizeDp, true), s.length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (boldPrice) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), s.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Cuts s to maxLen characters and appends "…" when it is longer; null gives "".
     */
    public static String fixString(String s, int maxLen) {
        if (s == null) {
            return "";
        }
        if (s.length() > maxLen) {
            // Example: abcdef with maxLen 3 gives abc plus the ellipsis; a string of exactly
            // maxLen characters is returned as is.
            return s.substring(0, maxLen) + "\u2026";
        }
        return s;
    }

    /**
     * This app's versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null or empty versionName also gives "".
            return TextUtils.isEmpty(pi.versionName) ? "" : pi.versionName;
        } catch (Exception e) {
            // Any failure, not only a missing package, is printed and ends in the empty-string
            // return below.
            e.printStackTrace();
        }
        return "";
    }
}
