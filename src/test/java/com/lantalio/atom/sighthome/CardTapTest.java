/*
 * Taps card views on a loaded home and reads the URL of the activity each tap starts. tap climbs
 * from the view showing a given text to the nearest ancestor that has a click listener. browserUrl
 * unwraps the page address from the JSON params of a browser URL. scrolled lets a smooth scroll
 * finish before its offset is read, and anchor taps are checked against card tops.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantalio.atom.sighthome.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

/** A card tap sends its item's URL; outside http links go through the browser URL with the cat; the banner closes. */
public class CardTapTest extends AppTest {

    @Test
    public void cardTapSendsItsUrl() {
        MainActivity home = startHome().get();
        View hotSale = CardsTest.card(home, "HotSaleCardView");
        tap(hotSale, "故宫博物院");
        assertEquals("qunaraphone://sight/detail?id=1001", nextUrl(home));
        // nextUrl consumed the first intent, so this tap's URL is read on its own.
        tap(hotSale, "查看全部热卖");
        assertEquals("qunaraphone://sight/hotSaleList?title=热卖景点&city=北京", nextUrl(home));
    }

    @Test
    public void bannerCloseCollapsesTheCardAndSendsItsUrl() {
        MainActivity home = startHome().get();
        View banner = CardsTest.card(home, "BannerCardView");
        banner.findViewById(R.id.atom_sight_cardview_banner_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("qunaraphone://sight/closeBanner?cardId=bj_banner", nextUrl(home));
        // The closed banner turns no more.
        ViewPager pager = banner.findViewById(R.id.atom_sight_cardview_banner_pager);
        int page = pager.getCurrentItem();
        // Five seconds of looper time is longer than the 4 second turn checked in CardsTest, so an
        // unchanged page shows the timer stopped when the banner closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void outsideHttpLinkOpensInTheBrowserWithTheCat() {
        MainActivity home = startHome().get();
        ViewGroup cells = CardsTest.card(home, "UniversalCardView").findViewById(R.id.atom_sight_cardview_universal_container);
        cells.getChildAt(0).findViewById(R.id.atom_sight_cardview_image_cell_img).performClick();

        Uri sent = Uri.parse(nextUrl(home));
        // Clearing the query leaves only scheme, host and path, so the browser endpoint is
        // compared without its params.
        assertEquals("http://browser.host.example/get/nativeJs", sent.buildUpon().clearQuery().build().toString());
        // The params query parameter is JSON, and its url field holds the page address.
        String url = JSON.parseObject(sent.getQueryParameter("params")).getString("url");
        assertTrue(url, url.startsWith("http://travel.example/kids?city=北京&cat="));
        // The cat value arrives encoded, so it is decoded before looking for the in_track pair
        // inside it.
        assertTrue(url, Uri.decode(url).contains("in_track=s_APP_1"));

        // A link to the module's own host stays as it is.
        tap(CardsTest.card(home, "EntranceCardView"), "温泉");
        assertEquals("http://sighthome.host.example/topic/spa", nextUrl(home));
    }

    @Test
    public void outsideLinkCatIsFilledInPlaceOrKeptWhenUnreadable() {
        MainActivity home = startHome().get();
        View navi = CardsTest.card(home, "NaviCardView");
        tap(navi, "亲子");
        String url = browserUrl(home);
        // This link already holds a cat slot before city, so the value is filled there instead of
        // being appended at the end.
        assertTrue(url, url.startsWith("http://travel.example/family?cat=") && url.endsWith("&city=北京"));
        assertTrue(url, Uri.decode(url).contains("in_track=s_APP_1"));
        tap(navi, "滑雪");
        // A cat value whose percent escapes cannot all be read is kept exactly as it was, and the
        // link is otherwise sent unchanged.
        assertEquals("http://travel.example/ski?city=北京&cat=clk%3D50%off", browserUrl(home));
    }

    /** The page url that the browser URL the app sent last carries. */
    private static String browserUrl(MainActivity home) {
        return JSON.parseObject(Uri.parse(nextUrl(home)).getQueryParameter("params")).getString("url");
    }

    @Test
    public void anchorTapScrollsTheHomeToItsCard() {
        MainActivity home = startHome().get();
        ScrollView scroll = home.findViewById(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer);
        View select = CardsTest.card(home, "SelectButtonCardView");
        tap(select, "热卖");
        assertEquals(CardsTest.card(home, "HotSaleCardView").getTop(), scrolled(scroll));
        tap(select, "特卖");
        // The last cards can rise no higher than the end of the list allows.
        int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        // Example: with 3000 px of content in a 1000 px view, end is 2000, so a card whose top is
        // at 2500 ends up scrolled to 2000.
        assertEquals(Math.min(CardsTest.card(home, "TeSaleCardView").getTop(), end), scrolled(scroll));
    }

    /** Where a smooth scroll comes to rest: the looper's clock moves past it and a frame computes it, as a device's drawing does. */
    private static int scrolled(ScrollView scroll) {
        // One second of looper time lets the scroll animation run out; computeScroll then applies
        // the final offset, as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        return scroll.getScrollY();
    }

    /** Taps the nearest clickable view around the text shown under root. */
    static void tap(View root, String text) {
        // The text must be shown under root: if withText finds nothing, view is null and the loop
        // below throws.
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        // A hidden subtree is never searched, and the first match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
