/*
 * Base class for the card views the adapter builds, giving each one a network engine that reports
 * back to it, plus a progress dialog for each blocking request. onNetStart shows a dialog fragment
 * when the request has block set, and onNetEnd and onNetError close it. Requests listed through
 * addMergeServiceMap share one dialog under a fixed tag, which stays up until the request listed
 * last ends, or until an earlier one ends without a zero status code. Other requests use a dialog
 * tagged with the request's toString. The dialog code casts getContext() to BaseActivity, so these
 * views need such an activity as their context.
 */
package com.lantalio.atom.sighthome.card.base;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.framework.network.SightNetworkEngine;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.dlg.QProgressDialogFragment;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.task.IServiceMap;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseCardView extends LinearLayout implements NetworkListener,View.OnClickListener{

    /**
     * Built in both constructors with this view as its listener, so the network callbacks below
     * arrive on this view.
     */
    protected SightNetworkEngine networkEngine;
    /**
     * Fragment tag shared by the single progress dialog of all merged requests.
     */
    private static final String MERGED_TAG = "MERGED_DIALOG_TAG";
    /**
     * Null until addMergeServiceMap is called, and set back to null once the request listed last
     * has ended.
     */
    protected ArrayList<IServiceMap> mergeServiceMapList;
    
    public BaseCardView(Context context) {
        super(context);
        networkEngine = new SightNetworkEngine(this);
    }
    
    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        networkEngine = new SightNetworkEngine(this);
    }
    
    public abstract void setData(CardData cardData, QOnClickListener qOnClickListener);

    /**
     * Converts the style's top and bottom insets from dp to pixels, sets the shared background
     * drawable and applies the insets as vertical padding with left and right at zero. Nothing
     * changes when the view or the style is null, and CardData.getCardStyle returns null when
     * parsing throws.
     */
    public void setCardViewPadding(View cardView, CardStyle cardStyle) {
        if (cardView != null && cardStyle != null) {
            int topInset = BitmapHelper.dip2px(cardStyle.topInsert);
            int bottomInset = BitmapHelper.dip2px(cardStyle.bottomInsert);
            cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pub_fw_app_background_bitmap));
            cardView.setPadding(0, topInset, 0, bottomInset);
        }
    }

    public void addMergeServiceMap(IServiceMap... serviceMaps) {
        // Each call replaces the list rather than adding to it, so only the maps from the latest
        // call are merged; with no arguments the list stays empty, which still sends every request
        // to its own per-request dialog.
        mergeServiceMapList = new ArrayList<>(3);
        if (!ArrayUtils.isEmpty(serviceMaps))
            mergeServiceMapList.addAll(Arrays.asList(serviceMaps));
    }
    
    @Override
    public void onNetStart(final NetworkParam networkParam) {
        // Only requests flagged block get a dialog; all others run with no progress UI.
        if(networkParam.block) {
            onShowProgress(networkParam);
        }
    }

    @Override
    public void onNetEnd(final NetworkParam networkParam) {
        if(networkParam.block) {
            onCloseProgress(networkParam);
        }
    }

    @Override
    public void onNetError(final NetworkParam networkParam) {
        // Errors close the dialog the same way as a normal end, so the merge rules in
        // onCloseProgress apply here too.
        if(networkParam.block) {
            onCloseProgress(networkParam);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam) {
        
    }

    @Override
    public void onNetCancel(NetworkParam networkParam) {
        
    }

    @Override
    public void onCacheHit(NetworkParam networkParam) {
        
    }
    
    @Override
    public void onClick(View v) {
    	// 子类如果不需要监听，直接不复写即可
    }
    
    public void onShowProgress(final NetworkParam networkParam) {
        String tag = MERGED_TAG;
        // The merged tag is used only when a merge list exists and contains the request key;
        // otherwise the request's toString names its own dialog.
        if (mergeServiceMapList == null || !mergeServiceMapList.contains(networkParam.key)) {
            tag = networkParam.toString();
        }
        QLog.i("onShowProgress : tag = " + tag);
        // Looking the fragment up by tag lets a second request with the same tag update the dialog
        // already showing instead of stacking a new one.
        QProgressDialogFragment progressDialog = (QProgressDialogFragment) ((BaseActivity) getContext()).getSupportFragmentManager().findFragmentByTag(tag);
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the request through its conductor and then runs
                // the onNetCancel hook.
                networkParam.conductor.cancel();
                onNetCancel(networkParam);

            }
        };
        QLog.i("onShowProgress : progressDialog = " + progressDialog);
        if (progressDialog == null) {
            progressDialog =
                    QProgressDialogFragment.newInstance(networkParam.progressMessage, networkParam.cancelAble,
                            cancelListener);
            progressDialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), tag);
        } else {
            // An existing dialog takes on this request's message, cancelable flag and cancel
            // listener, so cancelling it now cancels this latest request.
            progressDialog.setMessage(networkParam.progressMessage);
            progressDialog.setCancelable(networkParam.cancelAble);
            progressDialog.setCancelListener(cancelListener);
        }
    }

    public void onCloseProgress(final NetworkParam networkParam) {
        QLog.i("onCloseProgress : mergeServiceMapList = " + mergeServiceMapList);
        if (mergeServiceMapList != null) {
            for (int i = 0; i < mergeServiceMapList.size(); i++) {
                IServiceMap serviceMap = mergeServiceMapList.get(i);
                // Keys are matched by identity. Example with maps A, B, C: A or B ending with
                // status code 0 returns and keeps the merged dialog up; A ending with a null
                // result or a nonzero code closes it; C ending closes it and turns merging off.
                if (networkParam.key == serviceMap) {
                    if (i == mergeServiceMapList.size() - 1) {
                        onCloseProgress(MERGED_TAG);
                        mergeServiceMapList = null;
                    } else if (networkParam.result == null || networkParam.result.bstatus.code != 0) {
                        onCloseProgress(MERGED_TAG);
                    }
                    // Merged requests return here, so they never look for a per-request dialog.
                    return;
                }
            }
        }
        // Requests outside the merge list close the dialog tagged with their toString, the same
        // tag onShowProgress gave them.
        onCloseProgress(networkParam.toString());
    }

    public void onCloseProgress(String message) {
        QLog.i("onCloseProgress : message = " + message);
        final QProgressDialogFragment progressDialog = (QProgressDialogFragment)
                ((BaseActivity) getContext()).getSupportFragmentManager().findFragmentByTag(message);
        QLog.i("onCloseProgress : progressDialog = " + progressDialog);
        if (progressDialog != null) {
        	// An exception from dismiss is logged instead of being thrown to the network callback.
        	try {
        		progressDialog.dismiss();
        	} catch(Exception e) {
        		QLog.e(e);
        	}
        }
    }
}
