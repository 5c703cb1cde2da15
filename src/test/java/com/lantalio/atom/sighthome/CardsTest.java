/*
 * Checks the card views of a loaded home. Every card type must render its server text. Banner and
 * rolling cards must turn on a 4 second timer, keep one turn per period after touches, and stop
 * when rebound empty or replaced. Rebinding, the card list adapter and the recommend layout must
 * handle repeated or empty input. card finds a card by its view class name in the home's list, and
 * data builds CardData the way the home parses it; the tests move time only through the main
 * looper's idleFor.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.card.adapter.CardListAdapter;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.utils.MDDCardUtils;
import com.lantalio.atom.sighthome.card.view.BannerCardView;
import com.lantalio.atom.sighthome.components.BizRecommedButton;
import com.lantalio.atom.sighthome.components.BizRecommedLayout;
import com.lantalio.framework.view.listener.QOnClickListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;

/** Every card type the server sends renders with its server text; banner and rolling cards turn by themselves, and stop with their cards. */
public class CardsTest extends AppTest {

    @After
    public void noFix() {
        // Turns off the debug location that everyCardTypeRendersFromServerData sets, so a later
        // test never starts with that fix.
        LocationFacade.setDebug(false, null);
    }

    @Test
    public void everyCardTypeRendersFromServerData() {
        // A fixed debug location lets the home build the near-sight card, which the next lines
        // wait for before checking every type.
        LocationFacade.setDebug(true, new QLocation(39.9163, 116.3972));
        MainActivity home = startHome().get();
        await(() -> card(home, "MainNearSightCardView") != null);

        String[][] expected = {
            {"BannerCardView", "春游故宫"}, {"EntranceCardView", "周边景点"}, {"MainNearSightCardView", "故宫博物院"},
            {"NaviCardView", "自然风光"}, {"RollingCardView", "颐和园夜游开放预约"}, {"SubjectCardView", "皇家园林"},
            {"HotSaleCardView", "故宫博物院"}, {"HotSaleRecommendCardView", "大家都在搜"},
            {"LocalDesnCardView", "北京周边"}, {"SelectButtonCardView", "特卖"}, {"TeSaleCardView", "北京欢乐谷"}};
        for (String[] e : expected) {
            View card = card(home, e[0]);
            assertNotNull(e[0], card);
            assertEquals(e[0], View.VISIBLE, card.getVisibility());
            // The message carries the card's texts, so a failure shows what the card rendered
            // instead.
            assertTrue(e[0] + " " + texts(card), texts(card).contains(e[1]));
        }
        // The universal card shows images only: one cell for each of the server's two items.
        View universal = card(home, "UniversalCardView");
        assertEquals(View.VISIBLE, universal.getVisibility());
        assertEquals(2, ((ViewGroup) universal.findViewById(R.id.atom_sight_cardview_universal_container)).getChildCount());
    }

    @Test
    public void bannerAndRollingCardsTurnAfter4Seconds() {
        MainActivity home = startHome().get();
        ViewPager banner = card(home, "BannerCardView").findViewById(R.id.atom_sight_cardview_banner_pager);
        int page = banner.getCurrentItem();
        View rolling = card(home, "RollingCardView");

        // 4.6 seconds passes one 4 second tick with margin but never a second one, so the page
        // moves by exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertEquals(page + 1, banner.getCurrentItem());
        assertTrue(texts(rolling).toString(), texts(rolling).contains("欢乐谷暑期门票5折起"));

        // A swipe, then a tap (down and up) while the banner slides on, leave one turn in 4 seconds.
        int[][] touches = {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 50},
            {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 150}};
        for (int i = 0; i < touches.length; i++) {
            // Events 20 ms apart at x 250, 150 and 50 form a leftward swipe, and the following
            // down and up at 150 form a tap; y stays at 10 throughout.
            banner.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, touches[i][0], touches[i][1], 10, 0));
        }
        page = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        // Taken modulo the page count because a turn from the last page wraps to the first.
        assertEquals((page + 1) % banner.getAdapter().getCount(), banner.getCurrentItem());

        // Bound again with no items, the rolling card stops on the item it shows.
        ((BaseCardView) rolling).setData(data("rollingCard", "{\"itemList\":[]}"), new QOnClickListener(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertTrue(texts(rolling).toString(), texts(rolling).contains("颐和园夜游开放预约"));
    }

    @Test
    public void replacedCardsTurnNoMore() {
        MainActivity home = startHome().get();
        ViewPager banner = card(home, "BannerCardView").findViewById(R.id.atom_sight_cardview_banner_pager);
        View rolling = card(home, "RollingCardView");
        // Picking another city reloads the cards, and the old rolling card leaves the list, which
        // the next line waits for.
        shadowOf(home).receiveResult(HomeActionsTest.pickCity(home).intent, Activity.RESULT_OK, new Intent().putExtra("cname", "杭州"));
        await(() -> rolling.getParent() == null);
        int page = banner.getCurrentItem();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        // After 4.6 seconds the detached banner keeps its page, so its timer stopped when it was
        // removed.
        assertEquals(page, banner.getCurrentItem());
        assertTrue(texts(rolling).toString(), texts(rolling).contains("颐和园夜游开放预约"));
    }

    @Test
    public void cardsBoundAgainShowOnlyTheirNewItems() {
        MainActivity home = startHome().get();
        BaseCardView select = (BaseCardView) card(home, "SelectButtonCardView");
        // Binding the same data a second time must not add the buttons again: the texts are
        // exactly the two items.
        select.setData((CardData) select.getTag(), new QOnClickListener(home));
        assertEquals(Arrays.asList("热卖", "特卖"), texts(select));

        BaseCardView local = (BaseCardView) card(home, "LocalDesnCardView");
        CardData noItems = data("localDesnCard", "{}");
        noItems.title = "北京周边";
        // Empty JSON gives no items, so after the short idle below only the title set above may
        // show.
        local.setData(noItems, new QOnClickListener(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("北京周边"), texts(local));
    }

    /** Card data of that type from the JSON, with its business data parsed as the home does. */
    static CardData data(String type, String json) {
        CardData card = new CardData();
        card.cardType = type;
        card.cardData = json;
        // The business data is parsed from cardType and cardData, so both have to be set first.
        card.businessCardData = MDDCardUtils.parseCardBusinessData(card);
        return card;
    }

    @Test
    public void bannerOnItsLeadingCopyMarksTheLastDotAndDropsThePageItLeft() {
        MainActivity home = startHome().get();
        View card = card(home, "BannerCardView");
        ViewPager banner = card.findViewById(R.id.atom_sight_cardview_banner_pager);
        banner.setCurrentItem(0);
        // Two items: the leading copy is the last item, and pages beyond one step are removed.
        assertEquals(1, (int) ReflectionHelpers.getField(card.findViewById(R.id.atom_sight_cardview_banner_indicator), "position"));
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void selectButtonsKeepThreeColumnsBesideTheFourColumnRecommendCard() {
        MainActivity home = startHome().get();
        View select = MDDCardUtils.parseCardBussinessView(data("selectButtonCard",
                "{\"itemList\":[{\"title\":\"热卖\"},{\"title\":\"特卖\"},{\"title\":\"周边\"},{\"title\":\"门票\"}]}"), home, null);
        ViewGroup rows = select.findViewById(R.id.atom_sighthome_cardview_select_average_layout);
        assertEquals(2, rows.getChildCount());
        // 4 items at 3 per row give ceil(4/3) = 2 rows, and the first row is full with 3.
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());
    }

    @Test
    public void cardListTakesUntypedCardsAndReusesTheirPlaceholders() {
        MainActivity home = startHome().get();
        // A CardData with no cardType; getView still has to return a view for it, a placeholder.
        List<CardData> list = new ArrayList<>(List.of(new CardData()));
        CardListAdapter adapter = new CardListAdapter(home, list, null);
        // setAdapter registers the adapter with a real list before getView is called directly.
        new ListView(home).setAdapter(adapter);
        View placeholder = adapter.getView(0, null, null);
        list.get(0).cardType = "bannerCard";
        // The placeholder passed back as convertView after the type is set must give a banner view
        // instead of being reused as it was.
        assertTrue(adapter.getView(0, placeholder, null) instanceof BannerCardView);
    }

    @Test
    public void recommendButtonsRemovedByARepeatedTagLeaveRowsOfThree() {
        BizRecommedLayout layout = new BizRecommedLayout(startHome().get());
        for (String tag : new String[] {"a", "b", "c"}) {
            BizRecommedButton button = new BizRecommedButton(layout.getContext());
            button.setTag(tag);
            layout.addBizRecommedButton(button);
        }
        // The repeated tag removes the button tagged c only once; the two buttons left and the new
        // one added below must refill a single row of three.
        layout.removeViewByTags("c", "c");
        layout.addBizRecommedButton(new BizRecommedButton(layout.getContext()));
        assertEquals(1, layout.getChildCount());
        assertEquals(3, ((ViewGroup) layout.getChildAt(0)).getChildCount());
    }

    /** The home's card of that view class, or null. */
    static View card(MainActivity home, String type) {
        // Matches on the simple class name, so the first card of that class in list order wins.
        ViewGroup list = cards(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getClass().getSimpleName().equals(type)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
