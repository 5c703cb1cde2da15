/*
 * Drives MainActivity through its home-screen actions under Robolectric while SightStubServer
 * answers the page's requests. Each test starts the page with startHome, then feeds it activity
 * results, location fixes, clicks and back presses. Fixes go through the shadow LocationManager
 * and network loss through the shadow ConnectivityManager. grantAsked answers a permission ask by
 * granting on the application and replaying the result to the activity. Waits use either await or
 * step; step runs main-looper tasks one at a time so a state that a later task undoes can still be
 * caught. Static state the tests touch is reset after each test so the next one does not inherit
 * it.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.constants.SightConstants;
import com.lantalio.atom.sighthome.framework.utils.CityCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import qunar.sdk.location.LocationFacade;
import stubserver.SightStubServer;

/** The home screen's actions: city picker, location check, search box, discover tab, scan, debug entry, back-quit. */
public class HomeActionsTest extends AppTest {

    /**
     * Runs after every test, passing or failing, because everything reset here is static or
     * JVM-wide and would otherwise carry into the next test.
     */
    @After
    public void resetStatics() {
        LocationFacade.setDebug(false, null);
        // Set through reflection so a location cached during one test is not seen by the next.
        ReflectionHelpers.setStaticField(LocationFacade.class, "newestLocation", null);
        System.clearProperty("sight.betaLatitude");
        System.clearProperty("sight.betaLongitude");
        // The quit path in doubleBackWithinTwoSecondsQuits sets isFinishOrigin; both flags go back
        // to false.
        SightApplication.isFinishOrigin = false;
        SightApplication.needKill = false;
    }

    /**
     * Picks 上海 and checks the reload and its progress bar, then picks 杭州 offline and checks that
     * the city is stored but nothing is sent. Each request count therefore stays at 2: one from
     * the start and one from the 上海 reload.
     */
    @Test
    public void cityPickerResultSwitchesTheCityAndReloadsOnlyWithANetwork() {
        MainActivity home = startHome().get();
        ShadowActivity.IntentForResult pick = pickCity(home);
        assertEquals("qunaraphone://sight/selectCity", pick.intent.getDataString());
        assertEquals(1025, pick.requestCode);

        // The picker hands back the city name in the cname extra; RESULT_OK with that extra makes
        // the page switch city and load it.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cname", "上海"));
        View progress = home.findViewById(R.id.atom_sighthome_main_loading_progress);
        // step rather than await: the bar is shown and hidden by later looper tasks, so it is
        // caught by running one task at a time.
        step(() -> progress.getVisibility() == View.VISIBLE);
        await(() -> progress.getVisibility() == View.GONE && hint(home).contains("东方明珠"));
        assertEquals("上海", city(home));
        assertTrue(texts(cards(home)).contains("黄浦江夜游"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer).getVisibility());

        // From here both the active network and the per-type lookups report nothing connected.
        offline();
        shadowOf(home).receiveResult(pickCity(home).intent, Activity.RESULT_OK, new Intent().putExtra("cname", "杭州"));
        // Real time for any network thread to send a request if one were made, then an idle to
        // flush the main looper. After that, the unchanged counts below prove nothing went out.
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州", CityCache.getDistCity());
        // Still 2: without a network the 杭州 pick changed the stored dist city but started no load.
        assertEquals(2, server.requestCount("ticket_hotcity"));
        assertEquals(2, server.requestCount("ticket_searchBoxText"));
        assertEquals(View.GONE, progress.getVisibility());
    }

    /**
     * With location already granted, a fix whose city differs from the shown 北京 raises a
     * non-cancelable dialog naming the located city. Its negative button keeps 北京 and loads
     * nothing; after returning from the location settings, its positive button switches and loads.
     */
    @Test
    public void locatedCityDialogCancelKeepsTheCityAndSureSwitches() {
        grantLocation();
        MainActivity home = startHome().get();
        fix(31.2304, 121.4737);
        AlertDialog dialog = awaitDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("上海"));
        // The located city is cached before the user answers the dialog.
        assertEquals("上海", CityCache.getLocationCity(""));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("北京", city(home));
        // One hot-city request, the start's own, so cancelling reloaded nothing.
        assertEquals(1, server.requestCount("ticket_hotcity"));

        // Back from the location settings page (request 503), the check runs again.
        Intent gpsSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        home.startActivityForResult(gpsSettings, SightConstants.HOME.REQUEST_GPS);
        shadowOf(home).receiveResult(gpsSettings, Activity.RESULT_OK, new Intent());
        // A new fix after the return gives the rerun check a location to compare, so the dialog
        // comes back.
        fix(31.2304, 121.4737);
        dialog = awaitDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "上海".equals(city(home)) && hint(home).contains("东方明珠"));
        assertTrue(texts(cards(home)).contains("黄浦江夜游"));
    }

    /**
     * Nothing is granted here: the page asks first for phone state, then for location. A fix
     * inside the shown city then only fills the location cache and raises no dialog.
     */
    @Test
    public void permissionRoundTripThenASameCityFixRaisesNoDialog() {
        MainActivity home = startHome().get();
        // The phone-state ask of the base page comes first; the location ask follows once it is answered.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), grantAsked(home));
        // The second ask appears only after the first is answered; grantAsked fails the test if no
        // further ask was started.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), grantAsked(home));
        fix(39.9087, 116.3975);
        // Waits on the cache rather than on a dialog, because no dialog is expected.
        await(() -> "北京".equals(CityCache.getLocationCity("")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("北京", city(home));
    }

    /**
     * No fix is simulated and no permission is granted, yet a dialog naming 广州 appears. With the
     * beta deploy type, the page's location comes from the two sight.beta properties.
     */
    @Test
    public void betaBuildLocatesAtTheFixedPoint() {
        System.setProperty("sight.deployType", "beta");
        System.setProperty("sight.betaLatitude", "23.1291");
        System.setProperty("sight.betaLongitude", "113.2644");
        startHome();
        assertTrue(shadowOf(awaitDialog()).getMessage().toString().contains("广州"));
    }

    /**
     * In release the config icon is hidden, and clicking it anyway starts nothing. With deployType
     * dev it is visible and opens the debug-setting page.
     */
    @Test
    public void debugEntryShowsAndWorksOnlyInBetaOrDev() {
        MainActivity release = startHome().get();
        View config = release.findViewById(R.id.atom_sighthome_ivConfig);
        assertEquals(View.GONE, config.getVisibility());
        // performClick also works on a GONE view, so this checks that the click itself does
        // nothing in release.
        config.performClick();
        assertNull(nextUrl(release));

        System.setProperty("sight.deployType", "dev");
        MainActivity dev = startHome().get();
        config = dev.findViewById(R.id.atom_sighthome_ivConfig);
        assertEquals(View.VISIBLE, config.getVisibility());
        config.performClick();
        assertEquals("http://debug.example/lm?pn=com.lantalio.atom.debugsetting", nextUrl(dev));
    }

    @Test
    public void searchBoxTapOpensSuggest() {
        MainActivity home = startHome().get();
        home.findViewById(R.id.atom_sighthome_main_tv_searchbox).performClick();
        assertEquals("qunaraphone://sight/suggest", nextUrl(home));
    }

    @Test
    public void scanIconOpensScan() {
        MainActivity home = startHome().get();
        home.findViewById(R.id.atom_sight_main_iv_backpress).performClick();
        assertEquals("http://pay.example/qr?module=scan", nextUrl(home));
    }

    /**
     * With the server down at start, the tab has no server page of its own. It opens the built-in
     * discover address wrapped in a browser-host link, with the inner address carried in params.
     * After a retry with the server back, the tab shows the server's title and opens the server's
     * address directly.
     */
    @Test
    public void discoverTabOpensTheDefaultPageUntilTheServerSendsItsOwn() {
        server.stop();
        MainActivity home = startHome().get();
        View tab = home.findViewById(R.id.atom_sighthome_main_tab_activity_defaultview);
        tab.performClick();
        String wrapped = nextUrl(home);
        assertTrue(wrapped.startsWith("http://browser.host.example/get/nativeJs?params="));
        // getQueryParameter decodes the value, so contains checks the unescaped inner address.
        assertTrue(Uri.parse(wrapped).getQueryParameter("params").contains("http://discover.example/touch/?cat="));

        server = SightStubServer.start();
        home.findViewById(R.id.pub_pat_btn_retry).performClick();
        TextView title = home.findViewById(R.id.atom_sighthome_main_tab_activity_textview);
        await(() -> "发现活动".equals(title.getText().toString()));
        tab.performClick();
        assertEquals("http://sighthome.host.example/discover", nextUrl(home));
    }

    /**
     * The first back press shows the toast. After 2001 ms the window has closed, so the second
     * press counts as a first press again: a second toast and no relaunch. The third press, inside
     * the window, relaunches MainActivity with QUITAPP and CLEAR_TOP.
     */
    @Test
    public void doubleBackWithinTwoSecondsQuits() {
        ActivityController<MainActivity> controller = startHome();
        MainActivity home = controller.get();
        // Drops activities started during setup, so getNextStartedActivity below sees only what
        // the back presses start.
        shadowOf(home).clearNextStartedActivities();
        home.onBackPressed();
        assertEquals("再按一次退出景点门票", ShadowToast.getTextOfLatestToast());
        // Moves the looper clock 1 ms past two seconds, beyond the first press's window.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        home.onBackPressed();
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(SightConstants.INTENT_TO.QUITAPP, relaunch.getSerializableExtra("intent_to"));
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The host's next page would drop the application's unset receiver; the quit registers it again.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);
        Intent created = new Intent(SightApplication.KillProcessReceiver.ACTION_MESSAGE_ACTIVITY_ONCREATE);
        // Plays the creation of that next page, before the quit happens.
        broadcasts.sendBroadcastSync(created);
        List<String> received = new ArrayList<>();
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.lantalio.atom.sighthome.MESSAGE_MOBILE_QUITAPP"));

        // Delivers the relaunch to the existing activity through onNewIntent, which carries out
        // the quit checked below.
        controller.newIntent(relaunch);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.lantalio.atom.sighthome.MESSAGE_MOBILE_QUITAPP"), received);
        assertTrue(home.isFinishing());
        assertTrue(SightApplication.isFinishOrigin);
        // A second creation broadcast reaches the receiver that the quit registered again, and
        // isFinishOrigin reads false afterwards.
        broadcasts.sendBroadcastSync(created);
        assertFalse(SightApplication.isFinishOrigin);
    }

    /**
     * Clicks the city label's parent rather than the label itself, then returns what was started
     * for result; null if nothing was.
     */
    static ShadowActivity.IntentForResult pickCity(Activity home) {
        ((View) home.findViewById(R.id.atom_sighthome_main_tv_city).getParent()).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    static String city(MainActivity home) {
        return ((TextView) home.findViewById(R.id.atom_sighthome_main_tv_city)).getText().toString();
    }

    /**
     * Empty when no hint is set yet, so contains inside an await condition does not throw before
     * the hint arrives.
     */
    private static String hint(MainActivity home) {
        CharSequence hint = ((TextView) home.findViewById(R.id.atom_sighthome_main_tv_searchbox)).getHint();
        return hint == null ? "" : hint.toString();
    }

    /**
     * Waits until a dialog both exists and is showing, because the latest dialog can be one that
     * was already dismissed.
     */
    private static AlertDialog awaitDialog() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs due main-looper tasks one at a time until the condition holds, so a state a later task undoes is seen. */
    private static void step(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // 15 s of wall clock; once that passes without the condition holding, the assertTrue below
        // fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // With no task due, a 5 ms sleep lets background threads post their results. Otherwise
            // exactly one task runs and the condition is checked again.
            if (main.isIdle()) {
                sleep(5);
            } else {
                main.runOneTask();
            }
        }
    }

    /** Answers the newest permission ask as a user who allows it; returns what it asked for. */
    private static List<String> grantAsked(MainActivity home) {
        ShadowActivity.IntentForResult ask;
        // Skips intents started for result that are not permission asks; fails if they run out
        // first.
        do {
            ask = shadowOf(home).getNextStartedActivityForResult();
            assertNotNull("no permission ask", ask);
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction()));
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granted on the application before the result is delivered, so a permission check made
        // while handling it sees the grant.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Echoes the names back with an int array of zeros; each 0 equals
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        return List.of(names);
    }

    /**
     * Wraps the checked InterruptedException so callers, lambdas included, need not declare it.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Grants both location permissions on the application before the page starts, so no location
     * ask has to be answered.
     */
    private static void grantLocation() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A GPS fix as the device's location service reports it. */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current wall-clock time rather than left at 0.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager passes the fix to the listeners registered with it.
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * The active network and the Wi-Fi entry both report DISCONNECTED and the mobile entry is
     * removed. A check through either the active network or a per-type lookup then finds nothing
     * connected.
     */
    private static void offline() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }
}
