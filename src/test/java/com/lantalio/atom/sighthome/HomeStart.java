/*
 * Boots the app as the launcher would: it resolves the manifest's launch intent to an activity
 * class at run time instead of naming MainActivity. It waits for either cards or the
 * network-failure page, lets three more seconds pass, prints every text on screen, and renders the
 * window into a PNG. Native graphics and a fixed xhdpi 360x720dp screen give the bitmap real
 * pixels and a stable size.
 */
package com.lantalio.atom.sighthome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the launcher activity that the manifest names, as Android
 * would, against the server stand-in; prints the texts on the screen and saves it as
 * target/home.png. Not a test: its name keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeStart extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the MAIN/LAUNCHER entry from the manifest the test build uses.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        View failed = home.findViewById(R.id.pub_pat_ll_network_failed);
        // Ends on either outcome, loaded cards or the failure page, so a start with the server
        // down still produces a screenshot; the cast expects the launcher to be MainActivity.
        await(() -> cards((com.lantalio.atom.sighthome.activity.MainActivity) home).getChildCount() > 0
                || failed.getVisibility() == View.VISIBLE);
        long settle = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > settle);

        View screen = home.getWindow().getDecorView();
        System.out.println("== " + launcher.getName() + " shows:");
        for (String text : texts(screen)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades each image in from its first draw, on the looper's clock, which stands
        // still while paused: draw once, move the clock past the fade, and draw again.
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/home.png");
    }
}
