/*
 * Shows a flash image over the screen and finishes its activity on any dismissal.
 * onActivityCreated reads a SightFlash from myBundle under the key "SightFlash". Without one the
 * activity finishes at once. With one, it wires the dismiss and jump handlers, loads the image,
 * slides it in and records the flash id through FlashManager. onSaveInstanceState writes the same
 * object back under the same key, so a recreated fragment finds it again.
 */
package com.lantalio.atom.sighthome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.model.response.MDDCardResult;
import com.lantalio.atom.sighthome.components.IconFontTextView;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.FlashManager;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;

public class FlashLayerFragment extends SightBaseQFragment {
    /**
     * This field is read from myBundle on creation and written back on save, and null means there
     * is nothing to show.
     */
    private MDDCardResult.SightFlash sightFlash;
    @From(R.id.atom_sighthome_home_flash_container)
    private View advContainer;

    @From(R.id.atom_sighthome_adv_image_area)
    private RelativeLayout advImageArea;

    @From(R.id.atom_sighthome_adv_close_btn)
    private IconFontTextView advCloseBtn;

    @From(R.id.atom_sighthome_adv_image)
    private SimpleDraweeView advImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_sighthome_home_flash);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sightFlash = (MDDCardResult.SightFlash) myBundle.getSerializable("SightFlash");
        // Without a flash there is nothing to display, so the host activity is finished instead of
        // leaving an empty layer.
        if (sightFlash == null) {
            getActivity().finish();
        } else {
            // Tapping the container or the close button dismisses the layer by finishing the
            // activity.
            advContainer.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            advCloseBtn.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            GenericDraweeHierarchy hierarchy = advImage.getHierarchy();
            // FIT_XY stretches the image to the view's bounds on both axes, ignoring its aspect
            // ratio.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            advImage.setImageURI(sightFlash.imageUrl);

            openFlash();
            advImage.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // With an empty jumpUrl the tap does nothing and the layer stays open, because
                    // the image's own listener takes the tap instead of the container.
                    if (!TextUtils.isEmpty(sightFlash.jumpUrl)) {
                        SchemeHelper.getInstance().dispatchScheme(getContext(), sightFlash.jumpUrl);
                        getActivity().finish();
                    }
                }
            });
            // The flash id is recorded on every creation that has a flash, including recreation
            // after a configuration change.
            FlashManager.saveFlashRecord(sightFlash.fid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        myBundle.putSerializable("SightFlash", sightFlash);
    }

    private void openFlash() {
        Animation tAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.pub_fw_ptr_slide_in_from_bottom);
        // The area becomes visible in the same step that starts the slide-in, so it first appears
        // as the animation runs.
        advImageArea.startAnimation(tAnim);
        advImageArea.setVisibility(View.VISIBLE);
    }
}
