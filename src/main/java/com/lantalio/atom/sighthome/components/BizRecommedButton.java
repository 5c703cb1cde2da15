/*
 * A clickable option button that inflates a layout holding a label, a background container, an
 * icon and a tag view. The @From fields are bound by Injector after inflation. The setters then
 * forward text, colour, icon and tag values to those inner views. BizRecommedLayout arranges these
 * buttons into rows and reads the label text when each one is added.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;

public class BizRecommedButton extends LinearLayout {
    /**
     * 推荐页选项按钮标签 橙色背景
     */
    public static final int BTN_TAG_COLOR_ORANGER = 1;

    @From(R.id.atom_sighthome_tvLabel)
    private TextView tvLabel;

    @From(R.id.atom_sighthome_biz_bg)
    private LinearLayout llBg;

    @From(R.id.atom_sighthome_imgIcon)
    public SimpleDraweeView imgIcon;

    /**
     * 推荐展示选项标签
     */
    @From(R.id.atom_sighthome_brcTag)
    private BizRecommendButtonTagViewNew brcTag;

    public BizRecommedButton(Context context) {

        super(context);
        init();
    }

    public BizRecommedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setClickable(true);
        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT by
        // WRAP_CONTENT params are set explicitly before adding.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.atom_sighthome_biz_recommend_btn_new, null);
        if (!isInEditMode()) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(view);

            // Binds each @From field to the view with that id inside the inflated layout; the
            // setters below depend on it.
            Injector.inject(this, view, false);
        }
    }

    public static final int BTN_TAG_COLOR_BLUE = 2;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        llBg.setEnabled(enabled);
    }

    /**
     * The label is parsed as HTML, so markup in the string styles the text.
     */
    public void setLabel(final String label) {
        tvLabel.setText(Html.fromHtml(label));
    }

    public void setLabelColor(int color) {
        tvLabel.setTextColor(color);
    }

    /**
     * Sets the drawee view's background resource, not its image.
     */
    public void setIcon(int resId) {
        imgIcon.setBackgroundResource(resId);
    }

    /**
     * Makes the tag visible after setting its text and colour type; nothing in this class hides it
     * again.
     */
    public void setBrcTag(final String tagText, int tagColor) {
        brcTag.setTagLabel(tagText, tagColor);
        brcTag.setVisibility(View.VISIBLE);
    }

    public TextView getLabel() {
        return tvLabel;
    }
}
