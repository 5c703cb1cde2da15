/*
 * Classifies the device's connection as one of the NETWORKTYPE_ strings, and checks whether Wi-Fi
 * or mobile data is connected, using Android's ConnectivityManager and TelephonyManager.
 * getNetWorkType reads the active network through the application context from QApplication. For
 * mobile links it then checks the default proxy and, if there is none, the radio technology
 * through isFastMobileNetwork. isNetworkAvailable takes its own context and looks at the Wi-Fi and
 * mobile networks separately, not at the active one.
 */
package com.lantalio.atom.sighthome.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lantalio.core.basectx.application.QApplication;

/**
 * 网络连接工具集合，其中包含判断当前网络连接类型的方法
 */
public class NetworkUtils {
    public static final String NETWORKTYPE_INVALID = "INVALID";
    public static final String NETWORKTYPE_WAP = "WAP";
    public static final String NETWORKTYPE_2G = "2G";
    public static final String NETWORKTYPE_3G = "3G";
    public static final String NETWORKTYPE_WIFI = "WIFI";
    public static final String NETWORKTYPE_MOBILE = "MOBILE";

    public static String getNetWorkType() {
        // Stays INVALID when no active network is connected, and also when one is connected but
        // its type name is neither WIFI nor MOBILE, because neither branch assigns a value then.
        String netType = NETWORKTYPE_INVALID;
        ConnectivityManager connectivityManager = (ConnectivityManager) QApplication
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = NETWORKTYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // A mobile link with a default proxy host is reported as WAP. Without a proxy it
                // is 3G when the radio type counts as fast, otherwise 2G. For example, LTE with no
                // proxy gives "3G" and GPRS gives "2G".
                String proxyHost = Proxy.getDefaultHost();
                netType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(QApplication.getContext())) ? NETWORKTYPE_3G
                : NETWORKTYPE_2G
                        : NETWORKTYPE_WAP;
            }
        } else {
            /* no network */
            netType = NETWORKTYPE_INVALID;
        }
        return netType;
    }

    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // EVDO, HSDPA, HSPA, HSUPA, UMTS, eHRPD, HSPA+ and LTE count as fast. 1xRTT, CDMA, EDGE,
        // GPRS, iDEN and any unlisted type, including unknown, count as slow.
        switch (telephonyManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return false;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return false;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return false;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return true;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return false;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return true;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return true;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return false;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return true;
        default:
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager mConnMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = mConnMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = mConnMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean ret = false;
        // The Wi-Fi NetworkInfo must be non-null before mobile is looked at, so a null Wi-Fi info
        // yields false whatever the mobile state. After that, true needs either network to be
        // connected.
        if (mWifi != null && (mWifi.isAvailable() || (mMobile != null && mMobile.isAvailable()))) {
            if (mWifi.isConnected() || (mMobile != null && mMobile.isConnected())) {
                ret = true;
            }
        }
        return ret;
    }

}
