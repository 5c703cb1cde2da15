/*
 * Keeps the process-wide application object and the cross-activity flags that decide when the app
 * process is torn down. The instance is stored in attachBaseContext, and onCreate then reads it
 * through getContext() to cache the display metrics. onCreate also initialises the image loader
 * and, in non-release builds only, sets the request proxy and developer settings. Two instances of
 * the nested receiver are registered with LocalBroadcastManager, one for each action. A kill
 * request sets needKill and starts killCurrentProcess if isFinishOrigin is already true. An
 * activity-created broadcast clears isFinishOrigin and unregisters the second receiver.
 */
package com.lantalio.atom.sighthome;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.atomenv.env.debug.DevelopSetting;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.imagecache.ImageLoader;
import com.lantalio.libtask.ProxyConfig;
import com.lantalio.tools.CompatUtil;

import java.util.List;

public class SightApplication extends QApplication {

    /**
     * Set to true by the kill-request branch of KillProcessReceiver; nothing in this class sets it
     * back to false.
     */
    public static boolean needKill = false;
    /**
     * Gates the kill request: the process is only torn down at once when this is true at the
     * moment the broadcast arrives, and the activity-created broadcast resets it to false.
     */
    public static boolean isFinishOrigin = false;

    //Atom
    private static final String NOAH1 = "http://ticket1.noah.beta.company.example/fca";
    private static final String ONLINE = "http://pitcher.corp.company.example/fca";

    //Sight
    private static final String WAP1 = "http://wap1.beta.company.example/ca";
    private static final String TICKET0 = "http://ticket0.beta.company.example/ca";
    private static final String TICKET1 = "http://ticket1.beta.company.example/ca";
    private static final String TICKET2 = "http://ticket2.beta.company.example/ca";
    private static final String TICKET3 = "http://ticket3.beta.company.example/ca";
    private static final String TICKET4 = "http://ticket4.beta.company.example/ca";
    private static final String TICKET5 = "http://ticket5.beta.company.example/fca";
    private static final String TICKET6 = "http://ticket6.beta.company.example/ca";
    private static final String NOAH0 = "http://ticket0.noah.beta.company.example/fca";
    private static final String NOAH3 = "http://ticket3.noah.beta.company.example/fca";
    private static final String NOAH4 = "http://ticket4.noah.beta.company.example/fca";
    private static final String NOAH6 = "http://ticket6.noah.beta.company.example/fca";

    private static final String CLIENT1 = "http://client1.beta.cn6.company.example/ca";
    private static final String CLIENT4 = "http://client4.beta.cn6.company.example/ca";
    private static final String WAP8 = "http://wap8.beta.cn6.company.example/ca";
    private static final String CLIENT3 = "http://client3.beta.cn6.company.example/ca";
    private static final String HOTDOG = "http://ticket.hotdog.piao.beta.company.example/ca";
    private static final String HODOG2 = "http://ticket.hotdog2.piao.beta.company.example/ca";

    /**
     * 当前手机分辨率宽度
     */
    public static int screenWidth = 0;

    /**
     * 当前手机分辨率高度
     */
    public static int screenHeight = 0;

    /**
     * 当前手机屏幕密度比例
     */
    public static float screenDensity = 0;

    /**
     * 当前手机屏幕密度dpi
     */
    public static int screenDensityDpi = 0;

    /**
     * Application实例
     */
    private static SightApplication instance;

    /**
     * Registered in onCreate for the kill-request action only and kept for the life of the
     * application.
     */
    public BroadcastReceiver killReceiver;
    /**
     * Kept as a field because KillProcessReceiver.onReceive reaches it through
     * getContext().unsetReceiver in order to unregister it.
     */
    public BroadcastReceiver unsetReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here, before onCreate runs, because onCreate reads the display metrics through
        // getContext(), which would still return null otherwise.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These four statics are written only here, so they hold the pixel size and density read
        // at startup and are not updated later by this class.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        screenDensity = getContext().getResources().getDisplayMetrics().density;
        screenDensityDpi = getContext().getResources().getDisplayMetrics().densityDpi;

        ImageLoader.getInstance(this);

        // Proxy and developer identifiers are applied only when GlobalEnv reports a non-release
        // build.
        if (!GlobalEnv.getInstance().isRelease()) {
            //http请求Proxy配置
            ProxyConfig.getInstance().setProxyUrl("http://front.pitcher.beta.company.example/pitcher-proxy");
            DevelopSetting.getInstance().setHotDogUrl(ONLINE);

            DevelopSetting.getInstance().setVid("60001138");
            DevelopSetting.getInstance().setPid("90010");
            DevelopSetting.getInstance().setUid("000000000000000");
            DevelopSetting.getInstance().setSchemeWap("qunaraphonewap");
            DevelopSetting.getInstance().setScheme("qunaraphone");
        }
        // Separate filters and separate receiver instances let the activity-created listener be
        // unregistered on its own while the kill listener stays registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(KillProcessReceiver.ACTION_MESSAGE_NEED_KILL_PROCESS);
        IntentFilter unsetFilter = new IntentFilter();
        unsetFilter.addAction(KillProcessReceiver.ACTION_MESSAGE_ACTIVITY_ONCREATE);
        killReceiver = new KillProcessReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(killReceiver, filter);
        unsetReceiver = new KillProcessReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(unsetReceiver, unsetFilter);

    }

    /**
     * 获取当前应用的Application。
     */
    public static SightApplication getContext() {
        // Returns null until attachBaseContext has run.
        return instance;
    }

    /**
     * 接收销毁进程广播
     */
    public static class KillProcessReceiver extends BroadcastReceiver {
        public static final String ACTION_MESSAGE_NEED_KILL_PROCESS = "com.lantalio.sight.MESSAGE_NEED_KILL_PROCESS";
        public static final String ACTION_MESSAGE_ACTIVITY_ONCREATE = "com.lantalio.sight.MESSAGE_ACTIVITY_ONCREATE";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same class serves both registrations, so the branch is chosen by the intent
            // action rather than by which instance received it.
            if (ACTION_MESSAGE_NEED_KILL_PROCESS.equals(intent.getAction())) {
                needKill = true;
                if (isFinishOrigin) {
                    killCurrentProcess(context);
                }
            } else if (ACTION_MESSAGE_ACTIVITY_ONCREATE.equals(intent.getAction())) {
                isFinishOrigin = false;
                // Removes the application's unsetReceiver, so after the first activity-created
                // broadcast later ones no longer reset isFinishOrigin.
                LocalBroadcastManager.getInstance(context)
                        .unregisterReceiver(getContext().unsetReceiver);
            }
        }
    }

    /**
     * Returns immediately; the teardown happens on a new background thread, so callers such as
     * onReceive are not blocked.
     */
    public static void killCurrentProcess(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The one-second pause lets the caller return before teardown starts; an
                    // interrupt just ends the wait early.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }

                // On API 21 and above, each of the app's tasks is finished and removed through
                // ActivityManager.AppTask; wrapping the call in an anonymous object annotated with
                // @TargetApi limits the API-level annotation to that method.
                if (CompatUtil.getSDKVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                    new Object() {

                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void quit() {
                            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                            for (ActivityManager.AppTask appTask : appTasks) {
                                appTask.finishAndRemoveTask();
                            }
                        }
                    }.quit();
                } else if (CompatUtil.getSDKVersion() > 7) {
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    manager.killBackgroundProcesses(context.getPackageName());
                }
                // This runs on every API level after the branch above, and System.exit follows it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }.start();


    }
}
