/*
 * Starts the home page against SightStubServer and checks both load outcomes. With the server up,
 * it expects the 北京 cards, a visible card container and a search hint mentioning 故宫. With the
 * server stopped, it expects the failure page and no cards; a retry after restarting the server
 * fills the cards and hides the failure page.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lantalio.atom.sighthome.activity.MainActivity;

import org.junit.Test;

import stubserver.SightStubServer;

/** Home load: the dist city's cards and the search hint, the failure page and its retry. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheDistCityCardsAndTheSearchHint() {
        MainActivity home = startHome().get();
        // The hint comes from its own request, so the test waits for it before checking the rest.
        await(() -> ((TextView) home.findViewById(R.id.atom_sighthome_main_tv_searchbox)).getHint() != null);

        assertEquals("北京", ((TextView) home.findViewById(R.id.atom_sighthome_main_tv_city)).getText().toString());
        assertTrue(cards(home).getChildCount() >= 10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.atom_sighthome_main_tv_searchbox)).getHint().toString().contains("故宫"));
    }

    @Test
    public void failurePageRetriesOnceTheServerIsUp() {
        server.stop();
        MainActivity home = startHome().get();
        // Already visible when startHome returns, so no wait is needed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pub_pat_ll_network_failed).getVisibility());
        assertEquals(0, cards(home).getChildCount());

        // Reassigned so every later use of server refers to the running instance.
        server = SightStubServer.start();
        home.findViewById(R.id.pub_pat_btn_retry).performClick();
        await(() -> cards(home).getChildCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.pub_pat_ll_network_failed).getVisibility());
    }
}
