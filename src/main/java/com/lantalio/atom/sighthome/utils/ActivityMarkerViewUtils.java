/*
 * getMarkColorRes maps a mark type to a colour resource, and createTextDrawable builds an
 * SBorderTextDrawable in that colour. showMarkersToTextView places one such drawable over each
 * label in a spannable, then hands the result to the TextView. The varargs overload wraps its
 * array and takes the same list path.
 */
package com.lantalio.atom.sighthome.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.view.common.SBorderTextDrawable;
import com.lantalio.atom.sighthome.model.response.SightActivityMark;
import com.lantalio.framework.utils.BitmapHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Turns activity marks (a label and a type) into coloured badges: white text on the type's
 * colour, with rounded corners.
 */
public class ActivityMarkerViewUtils {
    private static final float MARK_TEXT_SIZE_DP = 10.0F;
    private static final float MARK_CORNER_DP = 1.0F;

    /**
     * Colour of a mark type. Types without a colour of their own are blue.
     */
    private static int getMarkColorRes(int type) {
        // Example: type 3 gives green_4, while 0, 5 or any negative type falls to the default.
        switch (type) {
            case 1:
                return R.color.atom_sighthome_activity_mark_color_red;
            case 2:
                return R.color.atom_sighthome_activity_mark_color_yellow;
            case 3:
                return R.color.atom_sighthome_activity_mark_color_green_4;
            case 4:
                return R.color.atom_sighthome_activity_mark_color_blue_5;
            default:
                return R.color.atom_sighthome_activity_mark_color_blue;
        }
    }

    /**
     * A badge drawable for the mark, with its bounds set to its intrinsic size.
     */
    public static Drawable createTextDrawable(Context context, SightActivityMark mark, float textSizeDp,
            float cornerDp) {
        int color = context.getResources().getColor(getMarkColorRes(mark.type));
        SBorderTextDrawable drawable = new SBorderTextDrawable(color, mark.label,
                BitmapHelper.dip2px(textSizeDp), Color.WHITE, cornerDp);
        // ImageSpan sizes and places the drawable by its bounds, so they must be set before the
        // span is used.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Shows the marks as badges separated by spaces. Marks without a label are skipped; no marks
     * clear the text.
     */
    public static void showMarkersToTextView(Context context, TextView textView, List<SightActivityMark> marks) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (marks != null) {
            for (SightActivityMark mark : marks) {
                // A mark with a null or empty label would give an empty span range, so it is left
                // out and adds no separator.
                if (mark == null || TextUtils.isEmpty(mark.label)) {
                    continue;
                }
                // The separator goes only between badges, so there is no leading or trailing
                // space.
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                int start = builder.length();
                builder.append(mark.label);
                // The span covers exactly the label's characters, which are drawn as the badge.
                // Example: labels A, empty and BC give the text A BC, with spans over 0–1 and 2–4.
                builder.setSpan(new ImageSpan(createTextDrawable(context, mark, MARK_TEXT_SIZE_DP, MARK_CORNER_DP)),
                        start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    public static void showMarkersToTextView(Context context, TextView textView, SightActivityMark... marks) {
        // A null array becomes a null list, which clears the text.
        showMarkersToTextView(context, textView, marks == null ? null : Arrays.asList(marks));
    }
}
