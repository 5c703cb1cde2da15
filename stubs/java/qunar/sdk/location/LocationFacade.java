/*
 * Stand-in for the maker's location SDK class qunar.sdk.location.LocationFacade: locates through
 * Android's LocationManager (gps and network providers), asking its listener for the runtime
 * permissions first, and keeps the newest fix for everyone to read.
 */
package qunar.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class LocationFacade {

    /** Request code handed to QunarGPSLocationListener.requestPermission. */
    private static final int REQUEST_CODE_PERMISSION = 501;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long MIN_TIME_MS = 1000L;

    private static QLocation newestLocation;
    /** Application context of the newest facade, for reading the providers' last known fixes. */
    private static Context appContext;
    private static boolean debug;
    private static QLocation debugLocation;

    private final Context context;
    private final QunarGPSLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resume;
    private boolean pause;
    private boolean listening;
    private Runnable timeoutTask;
    private boolean pendingStart;
    /** Android cancels an ask made while another of the owner's asks is showing (empty result arrays). */
    private boolean askCancelled;
    private long pendingTimeoutMs;
    private QunarGPSLocationTimeoutCallback pendingCallback;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!listening) {
                return;
            }
            QLocation fix = new QLocation(location.getLatitude(), location.getLongitude());
            newestLocation = fix;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            if (listener != null) {
                listener.onReceiveLocation(fix);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** The bundle holds nothing this stand-in reads. */
    public LocationFacade(Context context, QunarGPSLocationListener listener, Bundle bundle) {
        this.context = context;
        this.listener = listener;
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public void setResumeAndPause(boolean resume, boolean pause) {
        this.resume = resume;
        this.pause = pause;
    }

    /** Locates until stopLoc, with no timeout. */
    public void startQunarGPSLocation() {
        start(0, null);
    }

    /** Locates until the first fix or stopLoc; after timeoutMs without a fix it stops and tells the callback. */
    public void startQunarGPSLocation(long timeoutMs, QunarGPSLocationTimeoutCallback callback) {
        start(timeoutMs, callback);
    }

    private void start(long timeoutMs, QunarGPSLocationTimeoutCallback callback) {
        stopLoc();
        if (debug && debugLocation != null) {
            final QLocation fix = debugLocation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReceiveLocation(fix);
                    }
                }
            });
            return;
        }
        if (!hasPermission()) {
            // The owner asks the user; onRequestPermissionResult continues from here.
            pendingStart = true;
            pendingTimeoutMs = timeoutMs;
            pendingCallback = callback;
            if (listener != null) {
                listener.requestPermission(PERMISSIONS.clone(), REQUEST_CODE_PERMISSION);
            }
            return;
        }
        requestUpdates(timeoutMs, callback);
    }

    /** The owner hands on every permission result; a cancelled ask is made again once another ask is answered. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!pendingStart) {
            return;
        }
        if (requestCode != REQUEST_CODE_PERMISSION) {
            if (askCancelled && listener != null) {
                askCancelled = false;
                listener.requestPermission(PERMISSIONS.clone(), REQUEST_CODE_PERMISSION);
            }
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            askCancelled = true;
            return;
        }
        long timeoutMs = pendingTimeoutMs;
        QunarGPSLocationTimeoutCallback callback = pendingCallback;
        pendingStart = false;
        pendingCallback = null;
        boolean granted = false;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
        }
        if (granted) {
            requestUpdates(timeoutMs, callback);
        }
    }

    private void requestUpdates(long timeoutMs, final QunarGPSLocationTimeoutCallback callback) {
        LocationManager manager = manager(context);
        if (manager != null) {
            for (String provider : PROVIDERS) {
                try {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, updates, Looper.getMainLooper());
                        listening = true;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // gps needs the fine permission, so a coarse-only grant leaves the network
                    // provider; a provider this device lacks is skipped.
                }
            }
        }
        if (callback != null && timeoutMs > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timeoutTask = null;
                    stopLoc();
                    callback.locationTimeOutCallback();
                }
            };
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    /** Stops updates, a pending timeout, a pending permission start and a debug fix not yet delivered. */
    public void stopLoc() {
        pendingStart = false;
        askCancelled = false;
        pendingCallback = null;
        handler.removeCallbacksAndMessages(null);
        timeoutTask = null;
        if (listening) {
            listening = false;
            LocationManager manager = manager(context);
            if (manager != null) {
                manager.removeUpdates(updates);
            }
        }
    }

    private boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The debug fix while debug is on; else the newest fix any facade received; else the newest
     * of the providers' last known fixes; else null.
     */
    public static QLocation getNewestCacheLocation() {
        if (debug && debugLocation != null) {
            return debugLocation;
        }
        if (newestLocation != null) {
            return newestLocation;
        }
        Context context = appContext;
        if (context == null) {
            return null;
        }
        LocationManager manager = manager(context);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or no such provider.
            }
        }
        return best == null ? null : new QLocation(best.getLatitude(), best.getLongitude());
    }

    /** True when the gps or the network provider is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = manager(context);
        if (manager == null) {
            return false;
        }
        for (String provider : PROVIDERS) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // No such provider.
            }
        }
        return false;
    }

    /** While on, a start delivers the given fix at once instead of asking the providers. */
    public static void setDebug(boolean isDebug, QLocation location) {
        debug = isDebug;
        debugLocation = location;
    }
}
