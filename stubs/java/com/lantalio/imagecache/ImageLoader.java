/* Stand-in for the maker's framework class com.lantalio.imagecache.ImageLoader: initialises Fresco once for the app. */
package com.lantalio.imagecache;

import android.content.Context;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader(Context context) {
        Context app = context.getApplicationContext();
        if ("robolectric".equals(Build.FINGERPRINT)) {
            // No native libraries on the JVM: Java-heap buffers and the Java transcoder instead.
            SoLoader.setInTestMode();
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build());
            return;
        }
        Fresco.initialize(app);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }
}
