/* Stand-in for the maker's framework class com.lantalio.core.basectx.fragment.QFragment: the page fragment base, able to open other page fragments in their host activities. */
package com.lantalio.core.basectx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity;
import com.lantalio.core.basectx.launcherfragment.QFragmentManager;
import com.lantalio.core.basectx.launcherfragment.TransparentFragmentActivity;

public class QFragment extends Fragment {

    public QFragment() {
    }

    /** Opens fragmentClass in its launcher activity. */
    public void startFragment(Class<? extends QFragment> fragmentClass) {
        startActivity(LauncherFragmentActivity.intentFor(getActivity(),
                QFragmentManager.getLauncherFragmentActivity(fragmentClass), fragmentClass, null));
    }

    /** Opens fragmentClass over the current page in a transparent host; bundle becomes its arguments. */
    public void startTransparentFragment(Class<? extends QFragment> fragmentClass, Bundle bundle) {
        Intent intent = LauncherFragmentActivity.intentFor(getActivity(), TransparentFragmentActivity.class,
                fragmentClass, bundle);
        startActivity(intent);
    }
}
