/*
 * Shows the about-us text on a screen that switches between loading, content and failure views.
 * onActivityCreated sets a default title, builds a BusinessStateHelper over the text view and the
 * loading and failure views, wires the retry button and sends the about request. The network
 * callbacks then choose which view to show. The helper must exist before the request starts,
 * because onNetStart uses it. On success only the first entry of aboutList is read, and it
 * replaces both the title and the text.
 */
package com.lantalio.atom.sighthome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.model.base.SightBaseParam;
import com.lantalio.atom.sighthome.model.response.SightAboutUsResult;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.tools.ArrayUtils;

public class AboutUSFragment extends SightBaseQFragment {

    @From(R.id.pub_pat_ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.pub_pat_btn_retry)
    private Button btnRetry;
    @From(R.id.pub_pat_rl_loading_container)
    private RelativeLayout rlLoadingContainer;
    @From(R.id.atom_sighthome_usercenter_aboutus)
    TextView tvAboutUs;

    /**
     * The helper switches which of the content, loading and failure views is visible, selected by
     * the int codes passed to setViewShown below.
     */
    private BusinessStateHelper stateHelper;
    private SightAboutUsResult mAboutUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_sighthome_usercenter_aboutus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("关于我们", false, new TitleBarItem[0]);
        stateHelper = new BusinessStateHelper(this, tvAboutUs, rlLoadingContainer, llNetworkFailed);
        initListeners();
        doRequestForAboutUs();
    }

    /**
     * Retry sends the same request again, which goes back through onNetStart and shows the loading
     * view once more.
     */
    private void initListeners() {
        btnRetry.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                doRequestForAboutUs();
            }
        });
    }

    private void doRequestForAboutUs() {
        networkEngine.startRequest(new SightBaseParam(), SightServiceMap.SIGHT_INDEPENDENT_ABOUT);
    }

    @Override
    public void onNetStart(NetworkParam param) {
        super.onNetStart(param);
        // The key is cast back to SightServiceMap. Only the about request is handled, and any
        // other key falls to default and changes nothing.
        SightServiceMap key = (SightServiceMap) param.key;
        switch (key) {
            case SIGHT_INDEPENDENT_ABOUT:
                // loading state
                stateHelper.setViewShown(5);
                break;

            default:
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        SightServiceMap key = (SightServiceMap) param.key;
        switch (key) {
            case SIGHT_INDEPENDENT_ABOUT:
                mAboutUs = (SightAboutUsResult) param.result;
                // Both checks must pass. A success status with null data shows the failure view,
                // just as a failed status does.
                if (StatusUtils.isSuccessStatusCode(mAboutUs) && mAboutUs.data != null) {
                    stateHelper.setViewShown(1);
                    // With an empty list the content view is shown, but the title and text keep
                    // their earlier values.
                    if (!ArrayUtils.isEmpty(mAboutUs.data.aboutList)) {
                        getTitleBar().setTitle(mAboutUs.data.aboutList.get(0).title);
                        tvAboutUs.setText(mAboutUs.data.aboutList.get(0).desc);
                    }
                } else {
                    stateHelper.setViewShown(3);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param) {
        super.onNetError(param);
        SightServiceMap key = (SightServiceMap) param.key;
        switch (key) {
            case SIGHT_INDEPENDENT_ABOUT:
                // network failed state
                stateHelper.setViewShown(3);
                break;

            default:
                break;
        }
    }
}
