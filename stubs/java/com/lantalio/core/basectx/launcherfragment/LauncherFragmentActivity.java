/* Stand-in for the maker's framework class com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity: an activity showing one page fragment, named by the extra "_fragmentName_key" or by the manifest meta-data "fragment"; the extras become its arguments. */
package com.lantalio.core.basectx.launcherfragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.R;

public class LauncherFragmentActivity extends BaseActivity {
    public static final String KEY_FRAGMENT_NAME = "_fragmentName_key";
    private static final String META_FRAGMENT = "fragment";

    /** An intent opening fragmentClass in host, with bundle (may be null) as its arguments. */
    public static Intent intentFor(Context context, Class<?> host, Class<? extends QFragment> fragmentClass,
            Bundle bundle) {
        Intent intent = new Intent(context, host);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(KEY_FRAGMENT_NAME, fragmentClass.getName());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.pub_pat_fragment_container);
        setContentView(content);
        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState != null) {
            return;
        }
        String name = fragmentName();
        if (TextUtils.isEmpty(name)) {
            finish();
            return;
        }
        Bundle args = getIntent().getExtras();
        Fragment fragment = Fragment.instantiate(this, name, args != null ? args : new Bundle());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pub_pat_fragment_container, fragment, name)
                .commit();
    }

    private String fragmentName() {
        String name = getIntent().getStringExtra(KEY_FRAGMENT_NAME);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(META_FRAGMENT) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
