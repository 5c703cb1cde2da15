/*
 * Shows the app version, rows for an update check and a phone line, and counts taps on the logo.
 * The two rows use QOnClickListener wrappers, while the icon registers this fragment directly for
 * click and long click. Every click lands in onClick, which branches on the view id, and ids
 * without a case are ignored.
 */
package com.lantalio.atom.sighthome.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.framework.utils.dlg.QDlgFragBuilder;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.view.ItemLayout;
import com.lantalio.patch.view.TitleBarItem;

public class VersionInfoFragment extends SightBaseQFragment {
    @From(R.id.tvVersion)
    private TextView tvVersion;
    @From(R.id.ilTel)
    private ItemLayout ilTel;
    @From(R.id.ilUpdate)
    private ItemLayout ilUpdate;
    @From(R.id.progressBar)
    private ProgressBar progressBar;
    @From(R.id.textUpdate)
    private TextView textUpdate;
    @From(R.id.qunarIcon)
    private ImageView qunarIcon;


    /**
     * This counter holds logo taps from 0 to 10 and wraps back to 0.
     */
    private int clickIconCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_sighthome_versioninfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("关于" + getString(R.string.atom_sighthome_app_name), false, new TitleBarItem[0]);

        tvVersion.setText("版本号" + SightCommonUtils.getVersionName(getContext()));
        textUpdate.setClickable(false);
        ilUpdate.setOnClickListener(new QOnClickListener(this));
        ilTel.setOnClickListener(new QOnClickListener(this));
        qunarIcon.setOnClickListener(this);
        qunarIcon.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qunarIcon:
                // Taps 1 to 10 raise the count to 10. The eleventh tap finds it at 10 and resets
                // it to 0, so it never goes above 10.
                if(clickIconCount < 10){
                    clickIconCount++;
                }
                else {
                    clickIconCount = 0;
                }
                break;
            case R.id.ilUpdate:
                // The update row only shows a toast.
                showToast("comming soon...");
                break;
            case R.id.ilTel:
                // The number in the message and the number dialed are separate literals and must
                // be changed together. Dialing happens only from the confirm button, and both
                // buttons dismiss the dialog.
                QDlgFragBuilder.newInstance(getContext(), "提示", "是否要拨打 10100000", "拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        processAgentPhoneCall("10100000");
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
        }
    }
}
