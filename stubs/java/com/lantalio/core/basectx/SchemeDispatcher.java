/* Stand-in for the host app's URL router (com.lantalio.core.basectx.SchemeDispatcher): sends an ACTION_VIEW intent for the URL; the for-result forms bring the result back to the caller. */
package com.lantalio.core.basectx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class SchemeDispatcher {
    private SchemeDispatcher() {
    }

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Opens url's page; throws ActivityNotFoundException when nothing handles it. */
    public static void sendScheme(Context context, String url) {
        Intent intent = viewIntent(url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void sendScheme(Fragment fragment, String url) {
        fragment.startActivity(viewIntent(url));
    }

    /** Opens url's page; its result comes back to activity.onActivityResult with requestCode. */
    public static void sendSchemeForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(viewIntent(url), requestCode);
    }

    /** Opens url's page; its result comes back to fragment.onActivityResult with requestCode. */
    public static void sendSchemeForResult(Fragment fragment, String url, int requestCode) {
        fragment.startActivityForResult(viewIntent(url), requestCode);
    }
}
