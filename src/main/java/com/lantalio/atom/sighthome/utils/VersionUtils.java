/*
 * Reads version numbers: an atom's from the JSON list the application holds, and this app's from
 * the package manager.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.lantalio.core.basectx.application.QApplication;

import java.io.Serializable;
import java.util.List;

public class VersionUtils {

    public static class AtomInfo implements Serializable {
        public String packageName;
        public int version;
    }

    /**
     * Parses QApplication.getVersionInfo() as an AtomInfo array on each call and returns the
     * version of the first entry whose packageName matches, or -1 when none does; a null
     * packageName throws.
     */
    public static int getAtomVersionCode(String packageName) {
        List<AtomInfo> infolist =JSON.parseArray(QApplication.getVersionInfo(),AtomInfo.class);
        for (AtomInfo info : infolist) {
            if (packageName.equals(info.packageName)) {
                return info.version;
            }
        }
        return -1;
    }

    /**
     * Returns the installed versionCode as a string, so 42 becomes "42"; if the package manager
     * can't find its own package, it prints the trace and returns "0".
     */
    public static String getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
            return String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

}
