/*
 * Stand-in for the maker's framework widget: a row of tabs (SegmentedControlButton), one checked
 * at a time. Checking a tab, by setCheck or by a tap, tells the listener that tab's id.
 */
package com.lantalio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentedControl extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LinearLayout group, int checkedId);
    }

    private final List<SegmentedControlButton> buttons = new ArrayList<SegmentedControlButton>();
    private OnCheckedChangeListener listener;

    public SegmentedControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one button per text, each with a new id, none checked. */
    public void setTabArray(String[] tabs) {
        removeAllViews();
        buttons.clear();
        for (int i = 0; i < tabs.length; i++) {
            SegmentedControlButton button = new SegmentedControlButton(getContext());
            button.setId(View.generateViewId());
            button.setText(tabs[i]);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheck(index);
                }
            });
            buttons.add(button);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Checks tab index, unchecks the others and tells the listener; an index with no tab is ignored. */
    public void setCheck(int index) {
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setChecked(i == index);
        }
        if (listener != null) {
            listener.onCheckedChanged(this, buttons.get(index).getId());
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public List<SegmentedControlButton> getButtons() {
        return Collections.unmodifiableList(buttons);
    }
}
