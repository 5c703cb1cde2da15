/* Stand-in for the maker's framework class com.lantalio.patch.view.TitleBarCenterItem: the centre of a title bar, a title text (mode 0) or a custom view (mode 1). */
package com.lantalio.patch.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBarCenterItem extends TitleBarItem {
    public static final int MODE_TEXT = 0;
    public static final int MODE_CUSTOM = 1;

    private final int mode;

    public TitleBarCenterItem(Context context) {
        this(context, MODE_TEXT);
    }

    public TitleBarCenterItem(Context context, int mode) {
        super(mode == MODE_CUSTOM ? new FrameLayout(context) : newTitleView(context));
        this.mode = mode;
    }

    private static TextView newTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return tv;
    }

    /** Sets the title text (text mode). */
    public void setContent(String content) {
        if (mode == MODE_TEXT) {
            ((TextView) view).setText(content);
        }
    }

    /** Shows customView in the centre (custom-view mode). */
    public void setCustomView(View customView) {
        if (mode == MODE_CUSTOM) {
            FrameLayout frame = (FrameLayout) view;
            frame.removeAllViews();
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                frame.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    /** Lays the item's view out again after a change. */
    public void requestRelayout() {
        view.requestLayout();
    }
}
