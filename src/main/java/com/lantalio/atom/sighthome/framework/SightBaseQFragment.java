/*
 * Gives every page fragment shared lifecycle plumbing: statistics "cat" context, a trace upload
 * when the page starts a chain, an optional title bar, navigation helpers, alert dialogs and
 * progress dialogs driven by network callbacks. onCreate builds the per-page catInfo by copying
 * the global StatisticsParam, then applying any cat passed in the bundle, and onResume writes it
 * back to the global so statistics follow the visible page. The network engine from the parent
 * class reports start, end and error here. Blocking requests open a progress dialog, and requests
 * listed by addMergeServiceMap share one dialog until the last listed request ends.
 */
package com.lantalio.atom.sighthome.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.components.STitleBar;
import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.framework.statistics.CatInfo;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.SightNetworkEngineWithCat;
import com.lantalio.atom.sighthome.framework.statistics.SightTraceEngine;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.core.basectx.launcherfragment.QFragmentManager;
import com.lantalio.framework.tuski.Tuski;
import com.lantalio.framework.utils.dlg.QProgressDialogFragment;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.patch.task.IServiceMap;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;
import com.lantalio.patch.view.TitleBarCenterItem;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class SightBaseQFragment extends SightNetworkRequestQFragment implements IBaseActFrag, View.OnClickListener,
        View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * These match the values of Activity.RESULT_OK and Activity.RESULT_CANCELED, so they can be
     * passed straight to qBackForResult.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;

    private static final String TAG_DIALOG_MERGED = "MERGED_DIALOG_TAG";

    /**
     * Bundle key under which mergeServiceMapList survives recreation; onSaveInstanceState writes
     * it and onCreate reads it back.
     */
    private static final String KEY_MERGE_SERVICE_MAP_LIST = "mergeServiceMapList";

    /**
     * Saved state if present, otherwise the fragment arguments, otherwise an empty Bundle; never
     * null after onCreate.
     */
    protected Bundle myBundle;
    protected QProgressDialogFragment progressDialog;

    /**
     * Child fragment that started an activity through this parent; onActivityResult forwards
     * exactly one result to it and then clears it.
     */
    private SightBaseQFragment mCalledFragment;

    /**
     * Only set by onCreateViewWithTitleBar; every setTitleBar overload dereferences it, so those
     * must be called after that view was built.
     */
    protected STitleBar mTitleBar;
    /**
     * Requests whose blocking progress shares one dialog; null or empty means each request gets
     * its own dialog, tagged by its NetworkParam string.
     */
    protected ArrayList<IServiceMap> mergeServiceMapList;
    private final int REQUEST_CODE_ASK_PHONE_STATE_PERMISSION = 27;
    private boolean isStartPage = false;//是否链路起点的页面

    protected Handler mHandler;
    private AlertDialog mDialog;

    protected CatInfo catInfo = new CatInfo();
    /**
     * When true, the next onResume leaves the global StatisticsParam as it is instead of resetting
     * it to this page's catInfo, then clears the flag.
     */
    private boolean useActResultCat = false;
    protected SightNetworkEngineWithCat networkEngineWithCat;

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the merge list and start-page flag lets onCreate restore an in-progress merged
        // dialog and the trace behaviour after recreation.
        outState.putSerializable(KEY_MERGE_SERVICE_MAP_LIST, mergeServiceMapList);
        outState.putBoolean(Const.Key.START_PAGE, isStartPage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, because the parent class creates networkEngine there and the
        // wrapper needs it.
        networkEngineWithCat = new SightNetworkEngineWithCat(networkEngine);

        // genCallback returns null by default, which gives a plain Handler; subclasses override it
        // to receive messages.
        mHandler = new Handler(genCallback());

        myBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if(myBundle == null) myBundle = new Bundle();
        // Null when the bundle has no list, which turns merging off.
        mergeServiceMapList = (ArrayList<IServiceMap>) myBundle.getSerializable(KEY_MERGE_SERVICE_MAP_LIST);
        if (myBundle != null && myBundle.containsKey(Const.Key.START_PAGE)) {
            isStartPage = myBundle.getBoolean(Const.Key.START_PAGE);
            if (isStartPage) {
                // A page that begins a chain flushes any trace data left from earlier pages before
                // recording its own.
                uploadLocalTraceParam();
            }
        }
        StatisticsParam.getInstance().updateCity();
        // Runs after updateCity so the city update is already in the global state when it is
        // copied into this page's catInfo.
        saveGlobalCatInfoToLocal();

        QLog.d("StatisticsParam", this.getClass().getSimpleName()+".onCreate() clone cat to pager's catInfo="+catInfo.toString());

        //保存url带过来的cat
        if (myBundle != null && myBundle.containsKey(CatInfo.TAG)) {
            String cat = myBundle.getString(CatInfo.TAG);
            if (!TextUtils.isEmpty(cat)) {
                // The cat passed in the bundle is applied on top of the copied global state, so
                // its fields take precedence for this page.
                catInfo.updateParamByURLCat(cat);
            }
        }

        //Android M以上版本主动获取READ_PHONE_STATE权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asked only on Android 6.0 (API 23) and later, where dangerous permissions are
            // granted at run time; the result is not acted on here.
            if (!hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_PHONE_STATE_PERMISSION);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!useActResultCat) {
            // Resetting the global StatisticsParam to this page's catInfo on every resume means a
            // page returned to via back restores its own statistics context.
            StatisticsParam.getInstance().clear().setCatInfo(catInfo);
            QLog.d("StatisticsParam", this.getClass().getSimpleName() + ".onResume() cat " + StatisticsParam.getInstance().toString());
        } else {
            // The flag is consumed here. onActivityResult runs before onResume and clears it, so
            // it keeps effect only if set after that reset, e.g. from a subclass override after
            // calling super.
            useActResultCat = false;
            QLog.d("StatisticsParam", this.getClass().getSimpleName() + ".onResume() useActResultCat " + StatisticsParam.getInstance().toString());
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so injection can find views of the created layout.
        Injector.inject(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The start page uploads trace data when the whole app goes to the background, not on
        // every stop, e.g. not when another page of the app covers it.
        if (isStartPage && SightCommonUtils.isBackground(getActivity())) {
            uploadLocalTraceParam();
        }
    }

    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Passing null drops every pending message and callback, so nothing queued runs against a
        // destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        networkEngine.cancel();
        if (isStartPage) {
            uploadLocalTraceParam();
        }
        super.onDestroy();
    }

    /**
     * Wraps the content layout in a vertical LinearLayout with the title bar above it; the bar
     * stays hidden until one of the setTitleBar methods makes it visible.
     */
    protected View onCreateViewWithTitleBar(LayoutInflater inflater,
            ViewGroup container, int contentViewId) {
        LinearLayout llayRoot = new LinearLayout(getContext());
        llayRoot.setOrientation(LinearLayout.VERTICAL);

        mTitleBar = new STitleBar(getContext());
        llayRoot.addView(mTitleBar,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent because the layout params come from the addView call below.
        final View view = inflater.inflate(contentViewId, null, false);
        llayRoot.addView(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mTitleBar.setVisibility(View.GONE);
        return llayRoot;
    }

    protected STitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBar(String string, boolean hasBack, TitleBarItem... rightItems) {
        final TitleBarCenterItem item = new TitleBarCenterItem(getActivity());
        item.setContent(string);
        item.requestRelayout();

        setTitleBar(item, null, hasBack, null, rightItems);
    }

    public void setTitleBar(int string, boolean hasBack, TitleBarItem... rightItems) {
        setTitleBar(getString(string), hasBack, rightItems);
    }

    public void setTitleBar(View centerView, boolean hasBack, TitleBarItem... rightItems) {
        final TitleBarCenterItem item = new TitleBarCenterItem(getContext(), 1);
        item.setCustomView(centerView);
        item.requestRelayout();

        setTitleBar(item, null, hasBack, null, rightItems);
    }

    /**
     * All other setTitleBar overloads end here. The click listener is only replaced when a
     * non-null one is given, so passing null keeps an earlier listener.
     */
    public void setTitleBar(TitleBarCenterItem centreItem, TitleBarItem[] leftItems, boolean hasBack,
            View.OnClickListener titleBarSwitch, TitleBarItem... rightItems) {
        mTitleBar.setTitleBar(hasBack, leftItems, centreItem, rightItems);
        if (titleBarSwitch != null) {
            mTitleBar.setOnClickListener(titleBarSwitch);
        }
        mTitleBar.setVisibility(View.VISIBLE);
    }

    protected Handler.Callback genCallback() {
        return null;
    }

    /**
     * 设置是否使用startActivityForResult()的Bundle的cat
     */
    protected void setUseActivityCat(boolean useActResultCat) {
        this.useActResultCat = useActResultCat;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        useActResultCat = false;
        if (mCalledFragment != null) {
            // Only the low 16 bits are passed on, matching the masked code the child's request was
            // started with; e.g. 0x10005 becomes 5.
            mCalledFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            mCalledFragment = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the launcher activity registered for the given fragment class and names the fragment
     * in the "_fragmentName_key" extra. A child of a SightBaseQFragment goes through its parent,
     * so the result arrives at the parent and is forwarded back. A child of any other parent
     * starts from that parent, and a top-level fragment starts from itself.
     */
    public final void startActivityFromFragment(Class<? extends QFragment> fragmengClass, Bundle bundle, int requestCode) {
        Class<?> launcherClass = QFragmentManager.getLauncherFragmentActivity(fragmengClass);
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("_fragmentName_key", fragmengClass.getName());
        intent.setClass(getActivity(), launcherClass);
        if (getActivity() == null) {
            // Thrown when the fragment is detached, because there is no activity to start from.
            throw new IllegalStateException("Fragment " + this
                    + " not attached to Activity");
        }
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof SightBaseQFragment) {
                ((SightBaseQFragment) getParentFragment()).startActivityFromChildFragment(this,
                        intent, requestCode);
            } else {
                getActivity().startActivityFromFragment(getParentFragment(), intent,
                        requestCode);
            }
        } else {
            getActivity().startActivityFromFragment(this, intent, requestCode);
        }
    }

    private void startActivityFromChildFragment(final SightBaseQFragment child,
            final Intent intent, final int requestCode) {
        mCalledFragment = child;
        // The code is masked to 16 bits before it is used as the parent's own request code.
        startActivityForResult(intent, requestCode & 0xffff);
    }

    public void qStartActivity(final Intent intent) {
        startActivity(intent);
    }

    public void qStartActivity(final Class<? extends Activity> clazz) {
        qStartActivity(clazz, null);
    }

    public void qStartActivity(final Class<? extends Activity> clazz, final Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), clazz);
        startActivity(intent);

    }

    @SuppressWarnings("unused")
    public void qStartShareActivity(final String shareTitle, final String shareUrl) {
    }

    public void qStartShare(final String title, final String content, final String imageUrl,
            final Bitmap defaultImage) {
    }

    public void qStartImageShare(final String subject, final Uri imageUri) {
    }

    public void qStartActivityForResult(final Class<? extends Activity> clazz,
            final Bundle bundle, final int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), clazz);
        startActivityForResult(intent, requestCode);
    }

    public void qBackForResult(final int resultCode, final Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result goes on the hosting activity and the activity finishes, so the caller's
        // onActivityResult receives resultCode with the bundle as extras.
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }

    public void qBackToActivity(final Class<? extends Activity> clazz, final Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), clazz);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front and
        // finishes the activities above it, instead of starting a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    public void qShowAlertMessage(final String title, final String message) {
        // Kept in mDialog so onDestroy can dismiss it; a second call replaces the reference, and
        // only the latest dialog is then tracked.
        mDialog = new AlertDialog.Builder(getContext()).setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.pub_pat_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                mDialog = null;
                            }
                        }).create();
        mDialog.show();
    }

    public void qShowAlertMessage(final int titleID, final String message) {
        qShowAlertMessage(getString(titleID), message);
    }

    public void qShowAlertMessage(final int titleID, final int messageID) {
        qShowAlertMessage(getString(titleID), getString(messageID));
    }

    public void qShowAlertMessage(String message) {
        qShowAlertMessage(getString(R.string.pub_pat_notice), message);
    }

    public void qShowAlertMessage(int messageID) {
        qShowAlertMessage(getString(R.string.pub_pat_notice), getString(messageID));
    }

    /**
     * Shows a confirm dialog and, when it is confirmed, returns the user to editText: it trims the
     * text, puts the cursor at the end and opens the soft keyboard. A null editText only closes
     * the dialog. This dialog is not tracked in mDialog.
     */
    public void showErrorTip(final EditText editText, String message) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.atom_sighthome_notice)
                .setMessage(message)
                .setPositiveButton(R.string.atom_sighthome_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (editText != null) {
                            editText.requestFocus(View.FOCUS_RIGHT);
                            String text = editText.getText().toString().trim();
                            editText.setText(text);
                            editText.setSelection(editText.getText().length());
                            InputMethodManager inputMethodManager = (InputMethodManager) (getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE));
                            inputMethodManager.showSoftInput(editText, 0);
                        }
                    }
                })
                .create().show();
    }

    public void qOpenWebView(final String url) {
    }

    public void qOpenWebView(String url, @SuppressWarnings("unused") String title,
            @SuppressWarnings("unused") int closeCount,
            @SuppressWarnings("unused") boolean isBlockPopup) {
    }

    public void showToast(final String toast) {
        Tuski.makeText(getContext(), toast, 3500L).show();
    }

    @SuppressWarnings("unused")
    public PopupWindow showTipView(final View view) {
        return null;
    }

    public void processAgentPhoneCall(String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // a device with no dialer ends in the toast below.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (ActivityNotFoundException e) {
            showToast("客服电话暂时不可用,请稍后再试");
        }
    }

    public Context getContext() {
        // Returns the hosting activity, so it is null while the fragment is detached.
        return getActivity();
    }

    public FragmentManager getV4FragmentManager() {
        return getFragmentManager();
    }

    //-----------------progress start-------------------------
    public void onShowProgress(final NetworkParam networkParam) {

        final String tag;
        // A key from the merge list maps to the one shared tag, so every merged request finds and
        // reuses the same dialog.
        if (mergeServiceMapList != null
                && mergeServiceMapList.contains(networkParam.key)) {
            tag = TAG_DIALOG_MERGED;
        } else {
            tag = networkParam.toString();
        }

        // An existing dialog with this tag is reused and has its message, cancelability and cancel
        // listener replaced, so only one dialog shows per tag.
        progressDialog = (QProgressDialogFragment) getFragmentManager()
                .findFragmentByTag(tag);
        final DialogInterface.OnCancelListener processCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {
                // Cancelling the dialog aborts the request through its conductor and then reports
                // it through onNetCancel.
                networkParam.conductor.cancel();
                onNetCancel(networkParam);
            }

        };
        if (progressDialog == null) {
            progressDialog = QProgressDialogFragment.newInstance(networkParam.progressMessage,
                    networkParam.cancelAble, processCancelListener);
            progressDialog.show(getFragmentManager(), tag);
        } else {
            progressDialog.setMessage(networkParam.progressMessage);
            progressDialog.setCancelable(networkParam.cancelAble);
            progressDialog.setCancelListener(processCancelListener);
        }
    }

    /**
     * For a merged request, list position decides when the shared dialog closes. With list [A, B,
     * C], A or B ending successfully keeps it open, A or B failing closes it, and C ending closes
     * it and turns merging off. Requests outside the list close the dialog tagged with their own
     * string.
     */
    public void onCloseProgress(final NetworkParam param) {
        if (mergeServiceMapList != null && param != null) {
            for (int i = 0; i < mergeServiceMapList.size(); i++) {
                final IServiceMap serviceMap = mergeServiceMapList.get(i);
                // Compared by identity, while onShowProgress uses contains, which compares with
                // equals.
                if (param.key == serviceMap) {
                    if (i == mergeServiceMapList.size() - 1) {
                        onCloseProgress(TAG_DIALOG_MERGED);
                        mergeServiceMapList = null;
                    } else if (!StatusUtils.isSuccessStatusCode(param.result)) {
                        onCloseProgress(TAG_DIALOG_MERGED);
                    }
                    return;
                }
            }
        }
        onCloseProgress(param.toString());
    }

    public void onCloseProgress(String tag) {
        QLog.i("onCloseProgress : message = " + tag);
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            final QProgressDialogFragment progressDialog = (QProgressDialogFragment) fm
                    .findFragmentByTag(tag);
            QLog.i("onCloseProgress : progressDialog = " + progressDialog);
            if (progressDialog != null) {
                // Failures from dismiss are logged instead of thrown, so a dialog that cannot be
                // dismissed at this point does not crash the page.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    QLog.e(e);
                }
            }
        }
    }

    @Override
    public void onNetError(final NetworkParam param) {
        super.onNetError(param);
        // Only blocking requests get the error dialog; non-blocking errors are left to subclasses
        // overriding this method.
        if (param.block) {
            mDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.pub_pat_notice)
                    .setMessage(
                            param.errCode == 1002 ? R.string.pub_pat_net_network_error
                                    : R.string.pub_pat_net_service_error)
                    .setNegativeButton(R.string.pub_pat_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    mDialog = null;
                                }
                            }).setPositiveButton(R.string.pub_pat_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    mDialog = null;
                                    dialog.dismiss();
                                    // Retry sends the same NetworkParam again, which runs
                                    // onNetStart and so shows a progress dialog again.
                                    networkEngine.startRequest(param);
                                }
                            }).create();
            mDialog.show();
            // The error dialog replaces the progress dialog, which is closed here through the same
            // merge rules as a normal end.
            onCloseProgress(param);
        }
    }

    //-----------------progress end-------------------------


    public void addMergeServiceMap(final IServiceMap... serviceMaps) {

        // Replaces any earlier list instead of adding to it; a null or empty argument leaves an
        // empty list, so every request gets its own dialog.
        mergeServiceMapList = new ArrayList<IServiceMap>(3);
        if (!ArrayUtils.isEmpty(serviceMaps)) {
            mergeServiceMapList.addAll(Arrays.asList(serviceMaps));
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {

        return false;
    }

    @Override
    public boolean onLongClick(final View v) {

        return false;
    }

    //执行请求
    @Override
    public void onNetStart(NetworkParam networkParam) {
        super.onNetStart(networkParam);
        // Only requests marked as blocking show a progress dialog; the matching close happens in
        // onNetEnd or onNetError.
        if (networkParam.block) {
            onShowProgress(networkParam);
        }
    }

    //请求成功，包括http/service
    @Override
    public void onNetEnd(NetworkParam networkParam) {
        if (networkParam.block) {
            onCloseProgress(networkParam);
        }
    }

    /**
     * 上传之前的链路参数信息
     */
    protected void uploadLocalTraceParam() {
        SightTraceEngine.getInstance().upload();
    }

    /**
     * Copies the global statistics string into this page's catInfo after clearing it. If neither
     * an in-track nor an ex-track value is present, the in-track is set to no_in_track. When the
     * global string is empty, catInfo stays unchanged.
     */
    protected void saveGlobalCatInfoToLocal(){
        String tempCat = StatisticsParam.getInstance().toString();
        if (!TextUtils.isEmpty(tempCat)) {
            catInfo.clear();//清除掉之前的cat
            catInfo.updateParamByURLCat(tempCat);
            if (!StatisticsParam.getInstance().containsInTrack() && !StatisticsParam.getInstance().containsExTrack()) {
                catInfo.setInTrack(Constants.InTrack.no_in_track);
            }
        }
    }

    protected boolean hasPermission(String permission) {
        int granted = ContextCompat.checkSelfPermission(getContext(), permission);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    public PatchTaskCallback getTaskCallback() {
        return networkEngine.getTaskCallback();
    }

    /**
     * Must be called before onSaveInstanceState to be kept, and before onStop or onDestroy to
     * cause the uploads there.
     */
    protected void setStartPage(boolean isThisStartPage) {
        isStartPage = isThisStartPage;
    }

    public void finish() {
        getActivity().finish();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has produced a view or after it is destroyed, instead
        // of throwing.
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
