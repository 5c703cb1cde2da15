/*
 * Base for the Robolectric tests. Before each test it starts a local stub server and makes the
 * emulated device report a connected Wi-Fi network; after each test it stops the server and clears
 * the sight.deployType system property. Subclasses open MainActivity through startHome and wait on
 * asynchronous replies with await, which keeps draining the main looper while worker threads
 * answer. They read the screen through cards, texts and nextUrl.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.sighthome.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SightStubServer;

/** Runs the app under Robolectric against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Fresh for each test, and still null if start threw, which is why stopServer checks it.
     */
    protected SightStubServer server;

    @Before
    public void startServer() {
        server = SightStubServer.start();
        wifi();
    }

    /** A connected Wi-Fi network as a device reports it (Robolectric's default has no type name). */
    private static void wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set through reflection because NetworkInfo offers no public setter for this field.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        // Both the active network and the lookup by type are set, so code asking either way gets
        // the same connected Wi-Fi info.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // Cleared so that a deploy type one test sets does not carry into the next test in the
        // same JVM.
        System.clearProperty("sight.deployType");
    }

    /** Runs the main looper until the condition holds: replies arrive from worker threads. */
    public static void await(BooleanSupplier condition) {
        // A 15 second wall-clock budget; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // idle runs main-thread tasks already queued, such as posted replies; the 10 ms sleep
            // then gives worker threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle after the condition holds lets tasks posted alongside the awaited change
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen and waits until it shows cards or the failure page. */
    protected ActivityController<MainActivity> startHome() {
        // setup runs create, start, resume and visible in order.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Either outcome ends the wait, so each test still has to check which one it got.
        await(() -> cards(home.get()).getChildCount() > 0
                || home.get().findViewById(R.id.pub_pat_ll_network_failed).getVisibility() == View.VISIBLE);
        return home;
    }

    protected static ViewGroup cards(MainActivity home) {
        return home.findViewById(R.id.atom_sighthome_main_ll_cardview_list_container);
    }

    /** Every text shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, so only what the
        // user could see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add(hint.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The URL of the next activity the app started, or null. */
    protected static String nextUrl(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call consumes the next started intent, so two calls in a row return successive
        // activities; an intent with no data gives null.
        return intent == null || intent.getData() == null ? null : intent.getDataString();
    }
}
