/*
 * Checks the home's cached card results across activity restarts. Each test first loads the home
 * against the live server so that a result gets stored. It then builds a new activity, with the
 * server stopped before or after, and checks what shows: the cached cards, the kept city, or the
 * spinner state after a failed reload.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.fragment.MainFragment;
import com.lantalio.atom.sighthome.utils.StorageUtils;
import com.lantalio.core.basectx.launcherfragment.LauncherFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The last good card result shows at the next start before the network answers, and stays with the server down. */
public class CacheTest extends AppTest {

    @Test
    public void cachedCardsShowAtStartWithTheServerDown() {
        MainActivity first = startHome().get();
        List<String> shown = texts(cards(first));
        assertTrue(shown.contains("故宫博物院"));
        // From here on every request fails, so anything the next activity shows must come from the
        // cache.
        server.stop();

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
        // Only create has run at this point, so a matching card count proves the cache is read in
        // onCreate, before any network reply.
        assertEquals(cards(first).getChildCount(), cards(again.get()).getChildCount());
        MainActivity home = again.start().resume().visible().get();
        long failed = System.currentTimeMillis() + 1000;
        // Drains the looper for one wall-clock second so the failed request has time to come back
        // and be handled.
        await(() -> System.currentTimeMillis() > failed);
        assertEquals(View.VISIBLE, home.findViewById(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pub_pat_rl_loading_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pub_pat_ll_network_failed).getVisibility());
        // The same texts in the same order, so the failed reload neither cleared nor changed the
        // cached cards.
        assertEquals(shown, texts(cards(home)));
    }

    @Test
    public void aPickedCityStaysAtTheNextStartWithCachedCards() {
        MainActivity first = startHome().get();
        // Feeds an OK result carrying the city name to the picker request that
        // HomeActionsTest.pickCity finds, as if the picker had returned it.
        shadowOf(first).receiveResult(HomeActionsTest.pickCity(first).intent, Activity.RESULT_OK, new Intent().putExtra("cname", "上海"));
        await(() -> texts(cards(first)).contains("黄浦江夜游"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("上海", HomeActionsTest.city(again));
        // Two requests came from the first activity's load and its city change; the third is the
        // new activity's own request, and it must ask for the kept city.
        await(() -> server.requestCount("ticket_hotcity") == 3);
        assertEquals("上海", server.lastRequest("ticket_hotcity").getString("city"));
    }

    @Test
    public void aFailedCityReloadOverCachedCardsHidesTheSmallSpinner() {
        // The home's fragment version: its first visit stores the cards, the second shows them from the cache.
        Intent open = LauncherFragmentActivity.intentFor(RuntimeEnvironment.getApplication(), LauncherFragmentActivity.class, MainFragment.class, null);
        Robolectric.buildActivity(LauncherFragmentActivity.class, open).setup();
        // Polls until the first fragment visit has stored its cards under the MainFragment key; a
        // second visit started earlier would find no cache.
        await(() -> StorageUtils.getInstance().getSerializable("MainFragment") != null);
        LauncherFragmentActivity home = Robolectric.buildActivity(LauncherFragmentActivity.class, open).setup().get();
        // The server stops only after the second visit is built, so the city reload below is the
        // request that fails.
        server.stop();

        shadowOf(home).receiveResult(HomeActionsTest.pickCity(home).intent, Activity.RESULT_OK, new Intent().putExtra("cname", "上海"));
        View progress = home.findViewById(R.id.atom_sighthome_main_loading_progress);
        // The small progress view has to return to GONE after the failure, while the cached cards
        // stay on screen.
        await(() -> progress.getVisibility() == View.GONE);
        assertTrue(texts(home.findViewById(R.id.atom_sighthome_main_ll_cardview_list_container)).contains("故宫博物院"));
    }
}
