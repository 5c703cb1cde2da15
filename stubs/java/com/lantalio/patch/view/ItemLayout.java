/*
 * Stand-in for the maker's framework row widget: a label (the android:text of the XML tag, if
 * any) on the left and a value on the right; setText/getText work on the value.
 */
package com.lantalio.patch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemLayout extends LinearLayout {

    private final TextView valueView;

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setTextColor(Color.DKGRAY);
        labelView.setText(label);
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        valueView.setTextColor(Color.GRAY);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    public CharSequence getText() {
        return valueView.getText();
    }
}
