/* Stand-in for the maker's framework class com.lantalio.framework.utils.dlg.QDlgFragBuilder: builds a two-button alert dialog; the caller shows it. */
package com.lantalio.framework.utils.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class QDlgFragBuilder {
    private QDlgFragBuilder() {
    }

    public static AlertDialog newInstance(Context context, String title, String message,
            String positiveText, DialogInterface.OnClickListener positiveListener,
            String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
