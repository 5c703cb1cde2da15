/* Stand-in for the maker's framework class com.lantalio.patch.BaseActivity: the page activity base (myBundle state, a simple title bar over the content, @From injection, page starts, empty request callbacks). */
package com.lantalio.patch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity;
import com.lantalio.core.basectx.launcherfragment.QFragmentManager;
import com.lantalio.core.basectx.launcherfragment.TransparentFragmentActivity;
import com.lantalio.framework.tuski.Tuski;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.view.TitleBarItem;

public abstract class BaseActivity extends FragmentActivity implements IBaseActFrag, NetworkListener,
        View.OnClickListener {
    private static final String KEY_MY_BUNDLE = "com.lantalio.patch.BaseActivity.myBundle";

    /** The launch extras, or after a restore the bundle saved with the page. Never null after onCreate. */
    protected Bundle myBundle;
    /** A Handler on the main thread. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private View titleBar;
    /** The bar stays hidden until setTitleBar or setTitleBarVisibility shows it. */
    private int titleBarVisibility = View.GONE;

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle saved = savedInstanceState != null ? savedInstanceState.getBundle(KEY_MY_BUNDLE) : null;
        if (saved != null) {
            myBundle = saved;
        } else {
            myBundle = getIntent() != null ? getIntent().getExtras() : null;
        }
        if (myBundle == null) {
            myBundle = new Bundle();
        }
        myBundle.setClassLoader(getClassLoader());
        super.onCreate(savedInstanceState);
    }

    /** Saves myBundle itself, so what subclasses put in it after this call is saved too. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_MY_BUNDLE, myBundle);
    }

    public Context getContext() {
        return this;
    }

    /** Shows the layout under the title bar, then sets this page's @From fields. */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getTitleBar(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        Injector.inject(this);
    }

    private View getTitleBar() {
        if (titleBar == null) {
            titleBar = LayoutInflater.from(this).inflate(R.layout.pub_pat_title_bar, null, false);
            titleBar.setVisibility(titleBarVisibility);
        }
        return titleBar;
    }

    public void setTitleBarVisibility(int visibility) {
        titleBarVisibility = visibility;
        getTitleBar().setVisibility(visibility);
    }

    /** Shows the title bar with title, a back button that finishes the page when hasBack, and rightItems on the right. */
    public void setTitleBar(String title, boolean hasBack, TitleBarItem... rightItems) {
        View bar = getTitleBar();
        ((TextView) bar.findViewById(R.id.pub_pat_title_bar_title)).setText(title);
        View back = bar.findViewById(R.id.pub_pat_title_bar_back);
        back.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(hasBack ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } : null);
        ViewGroup right = (ViewGroup) bar.findViewById(R.id.pub_pat_title_bar_right);
        right.removeAllViews();
        if (rightItems != null) {
            for (TitleBarItem item : rightItems) {
                View v = item != null ? item.getView() : null;
                if (v != null) {
                    if (v.getParent() instanceof ViewGroup) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    right.addView(v);
                }
            }
        }
        setTitleBarVisibility(View.VISIBLE);
    }

    /** A second, smaller line under the title; empty hides it. */
    public void setSmallTitle(String smallTitle) {
        TextView tv = (TextView) getTitleBar().findViewById(R.id.pub_pat_title_bar_small_title);
        tv.setText(smallTitle);
        tv.setVisibility(TextUtils.isEmpty(smallTitle) ? View.GONE : View.VISIBLE);
    }

    public void showToast(String message) {
        Tuski.makeText(this, message, 3500L).show();
    }

    public void qStartActivity(Class<? extends Activity> clazz) {
        qStartActivity(clazz, null);
    }

    @Override
    public void qStartActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Opens fragmentClass in its launcher activity. */
    public void startFragment(Class<? extends QFragment> fragmentClass) {
        startActivity(LauncherFragmentActivity.intentFor(this,
                QFragmentManager.getLauncherFragmentActivity(fragmentClass), fragmentClass, null));
    }

    /** Opens fragmentClass over this page in a transparent host; bundle becomes its arguments. */
    public void startTransparentFragment(Class<? extends QFragment> fragmentClass, Bundle bundle) {
        startActivity(LauncherFragmentActivity.intentFor(this, TransparentFragmentActivity.class, fragmentClass,
                bundle));
    }

    @Override
    public void onNetStart(NetworkParam param) {
    }

    @Override
    public void onNetEnd(NetworkParam param) {
    }

    @Override
    public void onNetError(NetworkParam param) {
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
    }

    @Override
    public void onNetCancel(NetworkParam param) {
    }

    @Override
    public void onCacheHit(NetworkParam param) {
    }

    @Override
    public void onClick(View v) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
