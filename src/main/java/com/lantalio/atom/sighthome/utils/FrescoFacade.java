/*
 * Wraps Fresco for two ways of showing a remote image in a SimpleDraweeView. loadImage sets the
 * URI on the view and also asks the image pipeline for the decoded image, logging its byte size
 * and flagging images of 1 MiB or more. loadImageWithResizeOption instead builds a controller
 * whose request asks Fresco to downscale to the given size. Both methods return immediately for a
 * null or empty url.
 */
package com.lantalio.atom.sighthome.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lantalio.tools.log.QLog;

public class FrescoFacade {
    private static final String TAG = "FrescoFacade";
    
    /**
    * 获取Image，并设置控件的url
    *
    * @param imageUrl   图Url
    * @param sdvTarget  展示图片的控件
    */
    public static void loadImage(String imageUrl, SimpleDraweeView sdvTarget) {
        // Unlike the resize variant, this method does not check sdvTarget, so callers must pass a
        // non-null view.
        if (TextUtils.isEmpty(imageUrl)) return;

        Uri uri = Uri.parse(imageUrl);
        sdvTarget.setImageURI(uri);

        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        // getResult returns only what the data source holds at this moment. The size is logged
        // only when the decoded image is already available; otherwise bitmap stays null and only
        // the cleanup runs.
        CloseableReference<CloseableImage> closeableImageRef =
                dataSource.getResult();
        Bitmap bitmap = null;
        // Images that are not CloseableBitmap are skipped by the size check.
        if (closeableImageRef != null && (closeableImageRef.get() instanceof CloseableBitmap)) {
            bitmap = ((CloseableBitmap) closeableImageRef.get()).getUnderlyingBitmap();
        }
        try {
            if (bitmap != null) {
                QLog.d(TAG, "bitmap size: "+getBitmapByteSize(bitmap)+"bytes");
                if (isBitmapTooLarge(getBitmapByteSize(bitmap))) {
                    QLog.d(TAG, "Bitmap size is too large, larger than 1M");
                }
            }
        } finally {
            // Released in finally so the bitmap reference and the data source are let go even if
            // logging throws.
            CloseableReference.closeSafely(closeableImageRef);
            dataSource.close();
        }
    }
    
    /**
     * The size call depends on the API level. From KitKat it uses the allocation size, which
     * counts a reused larger buffer. From Honeycomb MR1 it uses the pixel byte count, and before
     * that row bytes times height.
     */
    private static int getBitmapByteSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
         }

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
         return bitmap.getByteCount();
         }
         //noinspection deprecation
         return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    private static boolean isBitmapTooLarge(int bitmapByteSize) {
        // 1 << 20 is 1,048,576 bytes. A 1000x500 ARGB_8888 bitmap uses 4000 bytes per row times
        // 500 rows, which is 2,000,000 bytes, so it is flagged.
        return bitmapByteSize >= (1 << 20);
    }
    
    public static void loadImageWithResizeOption(String imageUrl, SimpleDraweeView sdvTarget, int width, int height) {
        if (TextUtils.isEmpty(imageUrl)) return;
        if (sdvTarget == null) {
            return;
        }
        // ResizeOptions asks the pipeline to decode the image near width by height rather than at
        // full source size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
        .setResizeOptions(new ResizeOptions(width, height)).build();
        // Handing the builder the view's current controller lets it be reused instead of replaced
        // outright.
        DraweeController oldController = sdvTarget.getController();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(oldController)
                .setImageRequest(imageRequest)
                .build();
        sdvTarget.setController(controller);
    }
    
}
