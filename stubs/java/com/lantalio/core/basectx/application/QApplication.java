/* Stand-in for the maker's framework class com.lantalio.core.basectx.application.QApplication: the application base that gives static helpers a Context. */
package com.lantalio.core.basectx.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class QApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** The running application, or null before it is attached. */
    public static Context getContext() {
        return context;
    }

    /** JSON array [{"packageName":..,"version":versionCode}] of this app. */
    public static String getVersionInfo() {
        JSONArray list = new JSONArray();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                JSONObject item = new JSONObject();
                item.put("packageName", info.packageName);
                item.put("version", info.versionCode);
                list.add(item);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed under its own name: no entry.
            }
        }
        return list.toJSONString();
    }
}
