/*
 * Checks the entrance card's layout and its location entrance. Before and after each test the
 * cached newest location in LocationFacade is cleared by reflection, so a fix from one test never
 * lets the location entrance skip its wait in another. The location test grants the permission and
 * enables GPS on the shadow LocationManager, then feeds a fix by hand.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.utils.MDDCardUtils;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.framework.view.listener.QOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import qunar.sdk.location.LocationFacade;

/** The entrance card's rules: big + two for exactly three, hidden under two, a fix before the location entrance. */
public class EntranceCardTest extends AppTest {

    @Before
    @After
    public void noFix() {
        ReflectionHelpers.setStaticField(LocationFacade.class, "newestLocation", null);
    }

    @Test
    public void threeEntrancesShowOneBigAndTwo() {
        // Sets the city CityCache gives out before the home loads, so the home's cards follow that
        // city.
        CityCache.setDistCity("上海");
        View entrance = CardsTest.card(startHome().get(), "EntranceCardView");

        assertEquals(View.VISIBLE, entrance.findViewById(R.id.atom_sighthome_displayentrance_three_layout).getVisibility());
        // With three entrances, the grid is gone and the three-slot layout is shown in its place.
        assertEquals(View.GONE, entrance.findViewById(R.id.atom_sighthome_displayentrance_gridview).getVisibility());
        assertTrue(texts(entrance.findViewById(R.id.atom_sighthome_displayentrance_big_first)).contains("主题乐园"));
        assertTrue(texts(entrance.findViewById(R.id.atom_sighthome_displayentrance_big_third)).contains("游船"));
    }

    @Test
    public void fewerThanTwoEntrancesHideTheCard() {
        MainActivity home = startHome().get();
        CardData card = new CardData();
        card.cardType = "entranceCard";
        // A single item, one below the two the card needs.
        card.cardData = "{\"itemList\":[{\"title\":\"一日游\",\"scheme\":\"qunaraphone://sight/hotSaleList\"}]}";
        card.businessCardData = MDDCardUtils.parseCardBusinessData(card);

        // The view is built straight from the card data, without the server, and comes back GONE.
        assertEquals(View.GONE, MDDCardUtils.parseCardBussinessView(card, home, new QOnClickListener(home)).getVisibility());
    }

    @Test
    public void locationEntranceAsksForAFixFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Permission and an enabled GPS provider are set up before the home starts, so a location
        // request can be made in the emulated system.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity home = startHome().get();
        View entrance = CardsTest.card(home, "EntranceCardView");

        CardTapTest.tap(entrance, "周边景点");
        // With no fix yet, the tap opens nothing and the card shows its locating text.
        assertNull(nextUrl(home));
        assertTrue(texts(entrance).contains("定位中"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // simulateLocation delivers the fix to the registered listeners, and idle runs the card's
        // main-thread update.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(entrance).contains("离我最近"));

        CardTapTest.tap(entrance, "周边景点");
        // The fix's latitude 39.9 and longitude 116.4 become the point parameter, in that order.
        assertEquals("qunaraphone://sight/nearby?point=39.9,116.4", nextUrl(home));
    }
}
