/*
 * Runs an app update check through the upgrader library and drives an UpgradeDialog from its
 * callbacks. check stores the context, builds a Checker whose constructor depends on the deploy
 * type, and asks it to check using pid, cid and the installed version code. The shared
 * updateCallback builds and shows the dialog when a check result arrives, and wires its buttons to
 * download, install or cancel. The progress and completion callbacks then update that same dialog
 * held in upgradeDialog, so they rely on onCheckResult having run first.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lantalio.atom.sighthome.protocol.OnProgressBarListener;
import com.lantalio.atom.sighthome.view.UpgradeDialog;
import com.lantalio.atomenv.DeployType;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.log.QLog;
import com.lantalio.upgrader.Checker;
import com.lantalio.upgrader.UpdateCallback;

import java.lang.reflect.Field;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    private static UpdateManager mInstance;
    /**
     * The context from the latest check call; onCheckResult builds the dialog from it and does
     * nothing when it is null, and the confirm button passes it to startDownload.
     */
    private Context mContext;

    private UpdateManager() {
    }

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops
     * two threads that both passed the first check from each making an instance.
     */
    public static UpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManager();
                }
            }
        }
        return mInstance;
    }

    public void check(Context context) {
        mContext = context;
        Checker checker;
        // OPS deployments use the two-argument constructor; any other deploy type passes true as
        // an extra first argument.
        if(GlobalEnv.getInstance().getDeployType() == DeployType.OPS){
            checker = new Checker(context, updateCallback);
        } else {
            checker = new Checker(true, context, updateCallback);
        }
        String pid = GlobalEnv.getInstance().getPid();
        String cid = GlobalEnv.getInstance().getCid();
        String versionCode = VersionUtils.getVersionCode(context);
        QLog.d(TAG, "pid="+pid+",cid="+cid+",versionCode="+versionCode);
        try {
            checker.checkUpdate(pid, cid, versionCode);
        } catch (Exception e) {
        }
    }

    /**
     * Set by each onCheckResult and reused by the download callbacks, which read it without
     * checking for null.
     */
    private UpgradeDialog upgradeDialog;

    final UpdateCallback updateCallback = new UpdateCallback() {

        @Override
        public void onCheckResult(final Checker checker, boolean force, String newVersion, String upgradeNote) {
            if (mContext != null) {
                upgradeDialog = new UpgradeDialog(mContext);
                upgradeDialog.showUpgrade(upgradeNote);
                if (force) {
                    // The back key would cancel the checker of a dialog that can't go.
                    upgradeDialog.setCancelable(false);
                    // Clear Dialog's private showing flag so a forced update dialog can't be dismissed
                    try {
                        // getDeclaredField only sees fields declared on that exact class, so the
                        // lookup goes to the superclass, Dialog; any failure is printed and the
                        // dialog keeps the state set above.
                        Field field = upgradeDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // With the flag false, isShowing() reports false, so dismissUpgrade()
                        // skips dismiss() for this dialog.
                        field.set(upgradeDialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Outside touches are disabled; unless the update is forced, the back key can still
                // cancel, and cancelling also stops the checker.
                upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        checker.cancel();
                        upgradeDialog.dismissUpgrade();
                    }
                });
                // Unlike the cancel listener above, this button only dismisses and leaves the
                // checker running.
                upgradeDialog.getCancelBtn().setOnClickListener(new QOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDialog.dismissUpgrade();
                    }
                });
                upgradeDialog.getInstallBtn().setOnClickListener(new QOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDialog.dismissUpgrade();
                        checker.startInstall();
                    }
                });
                // Swaps the button row for the progress bar and a disabled install button before
                // the download starts.
                upgradeDialog.getConfirmBtn().setOnClickListener(new QOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upgradeDialog.setDownloadProgressVisible(View.VISIBLE);
                        checker.startDownload(mContext);
                    }
                });
                upgradeDialog.getNumberProgressBar().setOnProgressBarListener(new OnProgressBarListener() {
                    @Override
                    public void onProgressChange(int current, int max) {
                    }
                });
            }
        }

        @Override
        public void onDownloadProgressUpdate(long fileSize, int progress) {
            QLog.d(TAG, "下载:" + progress);
            // The progress value from the checker goes straight to the bar, with no scaling.
            upgradeDialog.getNumberProgressBar().setProgress(progress);
        }

        @Override
        public void onDownloadComplete(Checker checker) {
            // Re-enables the install button that setDownloadProgressVisible disabled, then starts
            // the install at once without waiting for a tap.
            upgradeDialog.dismissUpgrade();
            upgradeDialog.getInstallBtn().setVisibility(View.VISIBLE);
            upgradeDialog.getInstallBtn().setEnabled(true);
            upgradeDialog.getInstallBtn().setText("安装");
            checker.startInstall();
        }

        // This and the two callbacks below only log and leave any dialog as it is.
        @Override
        public void onDownloadError() {
            QLog.d(TAG, "下载更新失败");
        }

        @Override
        public void onCheckNoUpdate() {
            QLog.d(TAG, "已经是最新版本");
        }

        @Override
        public void onCheckFail(String message) {
            QLog.d(TAG, "检查是否有更新失败");
        }
    };

}
