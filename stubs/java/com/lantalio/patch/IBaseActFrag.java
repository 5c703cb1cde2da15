/* Stand-in for the maker's framework interface com.lantalio.patch.IBaseActFrag: what pages (activities and fragments) share. */
package com.lantalio.patch;

import android.app.Activity;
import android.os.Bundle;

public interface IBaseActFrag {

    /** Starts clazz with bundle as its extras (bundle may be null). */
    void qStartActivity(Class<? extends Activity> clazz, Bundle bundle);
}
