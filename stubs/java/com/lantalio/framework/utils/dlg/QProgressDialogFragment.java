/* Stand-in for the maker's framework class com.lantalio.framework.utils.dlg.QProgressDialogFragment: a progress dialog with a message, shown as a support DialogFragment. */
package com.lantalio.framework.utils.dlg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class QProgressDialogFragment extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    private DialogInterface.OnCancelListener cancelListener;

    public static QProgressDialogFragment newInstance(String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        QProgressDialogFragment fragment = new QProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments() != null ? getArguments().getString(KEY_MESSAGE) : null);
        return dialog;
    }

    public void setMessage(String message) {
        if (getArguments() != null) {
            getArguments().putString(KEY_MESSAGE, message);
        }
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
