/*
 * Checks the flash layer started over the home. Whether it opens depends on when it was last
 * shown, which is kept under flash_record_map in StorageUtils as a HashMap from flash id to
 * milliseconds. flashStarted drains the application's started intents and keeps the last one aimed
 * at TransparentFragmentActivity.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lantalio.atom.sighthome.activity.MainActivity;
import com.lantalio.atom.sighthome.utils.StorageUtils;
import com.lantalio.core.basectx.launcherfragment.TransparentFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The flash layer over the home: once within its interval, again after it; its image tap dispatches jumpUrl. */
public class FlashTest extends AppTest {

    @Test
    public void flashOpensOnceWithinItsInterval() {
        startHome();
        Intent flash = flashStarted();
        assertNotNull(flash);
        // The flash intent is replayed as a real activity so that its image can be tapped.
        TransparentFragmentActivity layer = Robolectric.buildActivity(TransparentFragmentActivity.class, flash).setup().get();
        layer.findViewById(R.id.atom_sighthome_adv_image).performClick();
        assertEquals("qunaraphone://sight/hotSaleList?title=春季特惠&city=北京", nextUrl(layer));
        // After dispatching the jump, the layer finishes itself.
        assertTrue(layer.isFinishing());

        // The second start shows the cached cards at once (in onCreate); wait for the server's.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
        View cached = cards(again.get()).getChildAt(0);
        again.start().resume().visible();
        // Waits until the first card is no longer the cached view, so the server reply, and any
        // flash it would start, has been handled before the check.
        await(() -> cards(again.get()).getChildAt(0) != cached);
        // The first showing was recorded within its interval, so no flash opens this time.
        assertNull(flashStarted());
    }

    @Test
    public void flashOpensAgainAfterItsIntervalDays() {
        HashMap<String, Long> shown = new HashMap<>();
        // 25 hours before now: 25 * 3600 * 1000 = 90,000,000 ms, older than the interval under
        // test.
        shown.put("bj_flash_spring", System.currentTimeMillis() - 25 * 3600 * 1000L);
        StorageUtils.getInstance().putSerializable("flash_record_map", shown);
        startHome();
        assertNotNull(flashStarted());
    }

    /** The flash host among the activities started so far, or null; drains them all. */
    private static Intent flashStarted() {
        Intent flash = null;
        // Loops until getNextStartedActivity returns null, so the queue ends up empty and a later
        // call sees only new starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(TransparentFragmentActivity.class.getName())) {
                flash = i;
            }
        }
        return flash;
    }
}
