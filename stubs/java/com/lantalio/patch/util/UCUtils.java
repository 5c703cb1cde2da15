/* Stand-in for the host app's sign-in (com.lantalio.patch.util.UCUtils): reads the user that the host's login keeps in the SharedPreferences "uc_user". */
package com.lantalio.patch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantalio.core.basectx.application.QApplication;

public class UCUtils {
    /** Store the host's login writes to, with the keys below. */
    public static final String PREFS = "uc_user";

    private static final UCUtils INSTANCE = new UCUtils();

    private UCUtils() {
    }

    public static UCUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return QApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when a user is signed in: name and qcookie are both set. */
    public boolean userValidate() {
        return !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getQcookie());
    }

    public String getUsername() {
        return prefs().getString("username", null);
    }

    public String getUserid() {
        return prefs().getString("userid", null);
    }

    public String getUuid() {
        return prefs().getString("uuid", null);
    }

    public String getQcookie() {
        return prefs().getString("qcookie", null);
    }

    public String getVcookie() {
        return prefs().getString("vcookie", null);
    }

    public String getTcookie() {
        return prefs().getString("tcookie", null);
    }

    /** Signs the user out: clears the store. */
    public void removeCookie() {
        prefs().edit().clear().apply();
    }
}
