/* Stand-in for the maker's framework class com.lantalio.core.basectx.launcherfragment.QFragmentManager: names the activity that hosts a page fragment. */
package com.lantalio.core.basectx.launcherfragment;

import com.lantalio.core.basectx.fragment.QFragment;

public class QFragmentManager {
    private QFragmentManager() {
    }

    public static Class<?> getLauncherFragmentActivity(Class<? extends QFragment> fragmentClass) {
        return LauncherFragmentActivity.class;
    }
}
