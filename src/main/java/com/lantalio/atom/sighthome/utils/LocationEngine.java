/*
 * Runs one location request with a 30-second timeout and reports the outcome to a
 * LocationListener. requestLocation creates the handler and LocationFacade on first use, calls
 * onStart, schedules a timeout check, then starts GPS. A non-null fix cancels the check and stops
 * GPS. If the timeout fires first, GPS is stopped and the newest cached location is reported, or
 * onFailed is called when there is none.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;
import qunar.sdk.location.QunarGPSLocationListener;

public final class LocationEngine implements QunarGPSLocationListener {

    private static final int DELAY_MILLIS = 30 * 1000;
    private static final int MESSAGE_CHECK_LOC = 1;

    private Context context;
    private LocationFacade locationHelper;
    private LocationListener listener;

    private Handler handler;

    public interface LocationListener {
        void onStart();

        void onReceive(QLocation location);

        void onFailed();

        void requestPermission(String[] permissions, int requestCode);
    }

    /**
     * Relays a permission request to the listener; the request is dropped when no listener is set.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        if (listener != null) {
            listener.requestPermission(permissions, requestCode);
        }
    }

    /**
     * Passes the host's permission result to the facade. The result is ignored until
     * requestLocation has created the facade.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (locationHelper != null) {
            locationHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public LocationEngine(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestLocation() {
        if (handler == null) {
            // A Handler built without a Looper binds to the calling thread's Looper. The first
            // requestLocation must therefore run on a thread that has one, and the timeout is
            // handled on that thread.
            handler = new H(this);
        }
        if (locationHelper == null) {
            locationHelper = new LocationFacade(context.getApplicationContext(), this, null);
        }
        if (listener != null) {
            listener.onStart();
        }
        // Clearing any pending check first means a repeated request restarts the 30-second window
        // instead of stacking timeouts.
        handler.removeMessages(MESSAGE_CHECK_LOC);
        handler.sendEmptyMessageDelayed(MESSAGE_CHECK_LOC, DELAY_MILLIS);
        locationHelper.startQunarGPSLocation();
    }

    @Override
    public void onReceiveLocation(QLocation loc) {
        if (loc != null) {
            handler.removeMessages(MESSAGE_CHECK_LOC);
            locationHelper.stopLoc();
        }
        if (listener != null) {
            listener.onReceive(loc);
        }
    }

    public static QLocation getLastLocation() {
        return LocationFacade.getNewestCacheLocation();
    }

    public static boolean isLocationEnabled(Context context) {
        return LocationFacade.isLocationEnabled(context);
    }

    private static class H extends Handler {

        /**
         * A weak reference means a pending timeout message does not keep the engine, with its
         * context and listener, reachable. If the engine has been collected, the message does
         * nothing.
         */
        private WeakReference<LocationEngine> reference = null;

        public H(LocationEngine engine) {
            reference = new WeakReference<LocationEngine>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_CHECK_LOC:
                    LocationEngine engine = reference.get();
                    if (engine != null) {
                        engine.locationHelper.stopLoc();
                        if (LocationFacade.getNewestCacheLocation() == null) {
                            if (engine.listener != null) {
                                engine.listener.onFailed();
                            }
                        } else {
                            // Routing the cached fix through onReceiveLocation stops GPS again and
                            // hands the fix to the listener exactly as a live fix would be.
                            engine.onReceiveLocation(LocationFacade.getNewestCacheLocation());
                        }
                    }
                    break;
            }
        }
    }
}
