package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lantalio.atom.sighthome.activity.MainActivity;

import org.junit.After;
import org.junit.Test;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;

/** With a location fix, the nearby-sights card goes right after the entrance card. */
public class NearbyCardTest extends AppTest {

    @After
    public void noFix() {
        LocationFacade.setDebug(false, null);
    }

    @Test
    public void nearbyCardIsInsertedAfterTheEntranceCard() {
        LocationFacade.setDebug(true, new QLocation(39.9163, 116.3972));
        MainActivity home = startHome().get();
        await(() -> CardsTest.card(home, "MainNearSightCardView") != null);

        View entrance = CardsTest.card(home, "EntranceCardView");
        View nearby = CardsTest.card(home, "MainNearSightCardView");
        assertEquals(cards(home).indexOfChild(entrance) + 1, cards(home).indexOfChild(nearby));
        assertEquals("故宫博物院", texts(nearby).get(0));
    }
}
