/* Stand-in for the maker's framework class com.lantalio.imagecache.ImageLoader: initialises Fresco once for the app. */
package com.lantalio.imagecache;

import android.content.Context;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader(Context context) {
        if ("robolectric".equals(Build.FINGERPRINT)) {
            // No native libraries to load on the JVM.
            SoLoader.setInTestMode();
        }
        Fresco.initialize(context.getApplicationContext());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }
}
