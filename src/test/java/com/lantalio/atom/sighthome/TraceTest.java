/*
 * Tests the batched upload of trace items to the server's ticket_traceLog service. Before each
 * test, the drain step empties the engine's static cache left over from earlier tests. It also
 * fixes two baselines: one upload, and the number of items received so far. The tests then count
 * only uploads and items beyond those baselines. uploadedServices turns the received items into
 * service names and checks each item's time and sequence format on the way. One test drives
 * requests by re-picking the city; the other destroys the home activity.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.framework.statistics.SightTraceEngine;
import com.lantalio.atom.sighthome.framework.statistics.TraceItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The trace upload: every request end is queued, ten go in one upload, the start page's end sends the rest. */
public class TraceTest extends AppTest {

    private int uploadsBefore;
    private int itemsBefore;

    /** Earlier tests leave items in the engine's static cache: send them off first, with one of ours so that it sends. */
    @Before
    public void drainTraceCache() {
        TraceItem marker = new TraceItem();
        marker.operation = "drain";
        SightTraceEngine.getInstance().trace(marker);
        SightTraceEngine.getInstance().upload();
        // The test waits for exactly one traceLog request, and uploadsBefore is then set to that
        // 1, not read back from the server.
        await(() -> server.requestCount("ticket_traceLog") == 1);
        uploadsBefore = 1;
        // itemsBefore marks where this test's own items begin. For example, if the drain carried 7
        // items (leftovers plus the marker), uploadedServices reads from index 7 on.
        itemsBefore = server.traceItems().size();
    }

    /** The services named (t=...) in the items the server received since the drain. */
    private List<String> uploadedServices() {
        List<String> names = new ArrayList<>();
        List<JSONObject> items = server.traceItems();
        for (JSONObject item : items.subList(itemsBefore, items.size())) {
            String bt = item.getString("btParams");
            assertTrue(bt, bt.startsWith("t="));
            // btParams has the form t=<service>&…, so characters 2 up to the first '&' give the
            // name. For example, t=ticket_hotcity&x=1 yields ticket_hotcity. With no '&', indexOf
            // gives -1 and substring throws.
            names.add(bt.substring(2, bt.indexOf('&')));
            // uploadTime must look like yyyy-MM-dd HH:mm:ss, and sequence must be 32 lowercase hex
            // digits.
            assertTrue(item.getString("uploadTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertTrue(item.getString("sequence").matches("[0-9a-f]{32}"));
        }
        return names;
    }

    /** The user picks the same city again: the home reloads its cards and search hint. */
    private static void pickCity(MainActivity home, String city) {
        ((android.view.View) home.findViewById(R.id.atom_sighthome_main_tv_city).getParent()).performClick();
        Intent request;
        // Intents started earlier are skipped until the one whose data ends with
        // ://sight/selectCity. If none is left, request becomes null and getData throws.
        do {
            request = shadowOf(home).getNextStartedActivity();
        } while (!String.valueOf(request.getData()).endsWith("://sight/selectCity"));
        // Answering that request with RESULT_OK and a cname extra is what makes the home reload.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("cname", city));
    }

    @Test
    public void tenRequestsSendOneUploadWithTheirServiceNames() {
        MainActivity home = startHome().get();
        // Startup plus four reloads must end at least ten requests, so that a full batch goes out.
        // The wait below is for exactly one upload beyond the drain.
        for (int i = 0; i < 4; i++) {
            pickCity(home, "北京");
        }
        await(() -> server.requestCount("ticket_traceLog") == uploadsBefore + 1);

        List<String> names = uploadedServices();
        // Exactly ten items arrive, the batch size, even if more requests have ended.
        assertEquals(10, names.size());
        assertTrue(names.contains("ticket_discover_configure"));
        assertTrue(names.contains("ticket_hotcity"));
        assertTrue(names.contains("ticket_searchBoxText"));
        // A name may appear in the batch no more often than the server saw requests for it. For
        // example, ticket_hotcity three times in the batch needs at least three ticket_hotcity
        // requests.
        for (String name : names) {
            assertTrue(name, server.requestCount(name) >= names.stream().filter(name::equals).count());
        }
    }

    @Test
    public void destroyingTheStartPageUploadsWhatIsQueued() {
        ActivityController<MainActivity> home = startHome();
        TextView hint = home.get().findViewById(R.id.atom_sighthome_main_tv_searchbox);
        // Once the search hint is set, the home's first loads have ended. They are still fewer
        // than ten, so no upload beyond the drain has happened.
        await(() -> hint.getHint() != null);
        assertEquals(uploadsBefore, server.requestCount("ticket_traceLog"));

        // destroy runs the activity's teardown, which is what sends the part-filled batch.
        home.destroy();
        await(() -> server.requestCount("ticket_traceLog") == uploadsBefore + 1);

        assertTrue(uploadedServices().containsAll(List.of("ticket_hotcity", "ticket_searchBoxText")));
    }
}
