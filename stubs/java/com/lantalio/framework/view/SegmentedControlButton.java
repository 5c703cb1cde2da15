/* Stand-in for the maker's framework widget: one tab of a SegmentedControl, a RadioButton drawn as a box that fills when checked. */
package com.lantalio.framework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.RadioButton;

public class SegmentedControlButton extends RadioButton {

    private static final int ACCENT = 0xFF1E9BE8;

    public SegmentedControlButton(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        int[][] states = {{android.R.attr.state_checked}, {}};
        setTextColor(new ColorStateList(states, new int[]{Color.WHITE, ACCENT}));
        StateListDrawable background = new StateListDrawable();
        background.addState(states[0], box(ACCENT, density));
        background.addState(states[1], box(Color.WHITE, density));
        setBackground(background);
    }

    private static GradientDrawable box(int fill, float density) {
        GradientDrawable box = new GradientDrawable();
        box.setColor(fill);
        box.setStroke(Math.max(1, (int) density), ACCENT);
        return box;
    }
}
