/*
 * A small centred tag label with single-line, white, 10dip text and end ellipsis. The
 * backgroundType attribute is read into bgResourceType at construction, and setTagLabel replaces
 * that value. The background drawable is chosen only by text length: text longer than one
 * character gets the multi drawable, anything else gets the single one. BizRecommedButton sets the
 * tag through setTagLabel.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;

public class BizRecommendButtonTagViewNew extends TextView {

    private static final int BTN_TAG_COLOR_ORANGER = 1;
    private int bgResourceType = BTN_TAG_COLOR_ORANGER;

    public BizRecommendButtonTagViewNew(Context context) {
        // Chains to the three-argument constructor with null attributes and a default style of 0.
        this(context, null);
    }

    public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        // Reads backgroundType as the background type. It defaults to orange (1) when
        // the attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.atom_sighthome_RoundProgressBar);
        if (mTypedArray != null) {
            bgResourceType = mTypedArray.getInt(R.styleable.atom_sighthome_RoundProgressBar_backgroundType, BTN_TAG_COLOR_ORANGER);
            // The TypedArray must be recycled once its values are read.
            mTypedArray.recycle();
        }
        this.setGravity(Gravity.CENTER);
        this.setSingleLine();
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        this.setTextColor(Color.WHITE);
        this.setPadding(0, 0, 0, 0);
        setEllipsize(TextUtils.TruncateAt.END);
        // Applied at construction, when the text is usually empty, so the single-character
        // drawable is used.
        resetBackGround();
    }

    private void resetBackGround() {
        // For example, "Hot" (3 characters) gets the multi drawable, while "A" or empty text gets
        // the single one.
        if (getText() != null) {
            if (getText().toString().length() > 1) {
                this.setBackgroundResource(R.drawable.atom_sighthome_tag_recommed_orange_multi);
            } else {
                this.setBackgroundResource(R.drawable.atom_sighthome_tag_recommed_orange);
            }
        }
    }

    public void setTagLabel(String textLabel, int labBg) {
        // The text must be set before resetBackGround, because the background choice depends on
        // the new text length.
        setText(textLabel);
        this.bgResourceType = labBg;
        resetBackGround();
        invalidate();
    }
}
