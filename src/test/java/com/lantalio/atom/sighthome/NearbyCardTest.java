/*
 * Checks the nearby-sights card two ways. A full home start with a debug fix set on LocationFacade
 * checks that the card lands right after the entrance card with 故宫博物院 first. The card alone, built
 * from JSON by MDDCardUtils, checks that after a sight without tickets is picked, the more link
 * names that sight but starts nothing. The debug fix is removed after each test.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.card.utils.MDDCardUtils;
import com.lantalio.framework.view.listener.QOnClickListener;

import org.junit.After;
import org.junit.Test;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;

/** With a location fix, the nearby-sights card goes right after the entrance card; its more link follows the picked sight. */
public class NearbyCardTest extends AppTest {

    @After
    public void noFix() {
        LocationFacade.setDebug(false, null);
    }

    @Test
    public void nearbyCardIsInsertedAfterTheEntranceCard() {
        // Set before the start, so the first load already has a location to query with.
        LocationFacade.setDebug(true, new QLocation(39.9163, 116.3972));
        MainActivity home = startHome().get();
        await(() -> CardsTest.card(home, "MainNearSightCardView") != null);

        View entrance = CardsTest.card(home, "EntranceCardView");
        View nearby = CardsTest.card(home, "MainNearSightCardView");
        assertEquals(cards(home).indexOfChild(entrance) + 1, cards(home).indexOfChild(nearby));
        assertEquals("故宫博物院", texts(nearby).get(0));
    }

    @Test
    public void moreLinkOfASightWithNoTicketsOpensNoOtherSight() {
        MainActivity home = startHome().get();
        // The second sight's priceList is empty; that ticketless sight is the case under test.
        View nearby = MDDCardUtils.parseCardBussinessView(CardsTest.data("mainNearSightCard", "{\"itemList\":["
                + "{\"sightId\":\"1001\",\"sightName\":\"故宫博物院\",\"priceList\":[{\"productId\":\"p1001a\",\"ticketTypeName\":\"成人票\",\"qunarPrice\":\"55\"}]},"
                + "{\"sightId\":\"1006\",\"sightName\":\"景山公园\",\"priceList\":[]}]}"), home, new QOnClickListener(home));
        CardTapTest.tap(nearby, "景山公园");
        TextView more = nearby.findViewById(R.id.atom_sighthome_tv_recommend_ticket_more);
        assertTrue(more.getText().toString(), more.getText().toString().contains("景山公园"));
        more.performClick();
        assertNull(nextUrl(home));
    }
}
