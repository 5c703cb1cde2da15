/*
 * Keeps a per-page copy of the global statistics cat parameter and pushes it back into the
 * StatisticsParam singleton each time the page resumes, so requests are tagged with this page's
 * cat. onCreate builds the network engines, snapshots the global cat into catInfo, then applies
 * any cat saved in instance state on top. A page marked as start page uploads queued traces when
 * recreated, when stopped while SightCommonUtils.isBackground is true, and when destroyed. On
 * Android M and later it also requests READ_PHONE_STATE if it is not yet granted.
 */
package com.lantalio.atom.sighthome.framework;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.framework.network.SightNetworkEngine;
import com.lantalio.atom.sighthome.framework.statistics.CatInfo;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.SightNetworkEngineWithCat;
import com.lantalio.atom.sighthome.framework.statistics.SightTraceEngine;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.tools.log.QLog;

public abstract class SightBaseActivity extends BaseActivity {
    /**
     * Request code passed with the phone-state permission request in onCreate.
     */
    private final int REQUEST_CODE_ASK_PHONE_STATE_PERMISSION=27;
    protected SightNetworkEngine networkEngine;
    protected SightNetworkEngineWithCat networkEngineWithCat;
    protected CatInfo catInfo;
    private boolean isStartPage;
    /**
     * When true, the next onResume leaves the global StatisticsParam as it is instead of restoring
     * catInfo, and then clears this flag.
     */
    protected boolean useActResultCat;

    public SightBaseActivity() {
        super();
        isStartPage = false;
        catInfo = new CatInfo();
        useActResultCat = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cat is stored in its string form so onCreate can rebuild catInfo with
        // updateParamByURLCat after the activity is recreated.
        outState.putString(CatInfo.TAG, catInfo.toString());
        outState.putBoolean(Const.Key.START_PAGE, isStartPage);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkEngine = new SightNetworkEngine(this);
        networkEngineWithCat = new SightNetworkEngineWithCat(networkEngine);
        // A recreated start page uploads pending traces at once, since its earlier instance may
        // not have reached onStop or onDestroy.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(Const.Key.START_PAGE)) {
            isStartPage = savedInstanceState.getBoolean(Const.Key.START_PAGE);
            if (isStartPage) {
                this.uploadLocalTraceParam();
            }
        }

        StatisticsParam.getInstance().updateCity();
        // The global snapshot is taken first, so a cat saved in instance state is applied over it
        // below.
        saveGlobalCatInfoToLocal();
        QLog.d("StatisticsParam", getClass().getSimpleName()
                + ".onCreate() clone cat to pager's catInfo="
                + catInfo.toString());

        if (savedInstanceState != null
                && savedInstanceState.containsKey(CatInfo.TAG)) {
            String cat = savedInstanceState.getString(CatInfo.TAG);
            if (!TextUtils.isEmpty(cat)) {
                catInfo.updateParamByURLCat(cat);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PHONE_STATE_PERMISSION);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restore this page's cat unless the cat set by an activity result should be kept once
        if (!useActResultCat) {
            // Clearing first keeps parameters left by the previous page out of this page's cat.
            StatisticsParam.getInstance().clear().setCatInfo(catInfo);
            QLog.d("StatisticsParam", getClass().getSimpleName()
                    + ".onResume() cat "
                    + StatisticsParam.getInstance().toString());
        } else {
            useActResultCat = false;
            QLog.d("StatisticsParam", getClass().getSimpleName()
                    + ".onResume() useActResultCat "
                    + StatisticsParam.getInstance().toString());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers results before onResume, so a subclass that wants to keep the cat set
        // by a result must call setUseActivityCat(true) after this super call, or the flag is
        // reset here.
        useActResultCat = false;
    }
    protected void setUseActivityCat(boolean useActResultCat) {
        this.useActResultCat = useActResultCat;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Trace uploads on stop happen only for start pages and only when the app is reported to
        // be in the background.
        if (isStartPage && SightCommonUtils.isBackground(this)) {
            uploadLocalTraceParam();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isStartPage) {
            uploadLocalTraceParam();
        }
    }

    protected void uploadLocalTraceParam() {
        SightTraceEngine.getInstance().upload();
    }

    protected void uploadSingleTraceParam(NetworkParam param) {
        SightTraceEngine.getInstance().trace(param);
    }

    protected void saveGlobalCatInfoToLocal() {
        String tempCat = StatisticsParam.getInstance().toString();
        // An empty global cat leaves catInfo unchanged.
        if (!TextUtils.isEmpty(tempCat)) {
            catInfo.clear();
            catInfo.updateParamByURLCat(tempCat);
            // When the global cat has neither an in-track nor an ex-track value, the local copy is
            // marked no_in_track.
            if (!StatisticsParam.getInstance().containsInTrack()
                    && !StatisticsParam.getInstance().containsExTrack()) {
                catInfo.setInTrack(Constants.InTrack.no_in_track);
            }
        }
    }

    protected void setStartPage(boolean isThisStartPage) {
        this.isStartPage = isThisStartPage;
    }

    public void setTitleBar(int txtId, boolean hasBackBtn,
            TitleBarItem... rightBarItems) {
        // The resource id is turned into its string, and the call is passed to the string
        // overload.
        this.setTitleBar(getString(txtId), hasBackBtn, rightBarItems);
    }

    protected boolean hasPermission(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                permission);
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void saveLocationCity(String locatedCity){
        CityCache.setLocationCity(locatedCity);
        StatisticsParam.getInstance().updateCity();
        // The page copy is updated as well, because onResume replaces the global cat with catInfo
        // and would otherwise bring back the old city.
        catInfo.setLocationCity(locatedCity);
    }
}
