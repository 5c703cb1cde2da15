/*
 * The setters store the count, the position or the drawable resource, then request a new layout, a
 * redraw or both. Measuring and drawing read the dot size from one drawable that is loaded lazily.
 * onDraw reuses that single drawable for every dot, changing its state and bounds before each draw
 * call.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lantalio.atom.sighthome.R;

/**
 * Page-dot indicator: draws count copies of a state-list drawable in a centred row and puts the
 * one at position in state_selected. A count of 0 or 1 draws nothing.
 */
public class SIndicatorView extends View {
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    /**
     * 0 means no resource has been set, and the default pager-point selector is used.
     */
    private int srcResId;
    private Drawable dot;
    private int count;
    private int position;

    public SIndicatorView(Context context) {
        super(context);
    }

    public SIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSrc(int drawableResId) {
        srcResId = drawableResId;
        // Clearing the cached drawable makes the next measure or draw load the new resource.
        dot = null;
        requestLayout();
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        // Only a redraw is needed, because the position does not change the size. A position
        // outside 0..count-1 leaves every dot unselected.
        invalidate();
    }

    private Drawable getDot() {
        if (dot == null) {
            int res = srcResId != 0 ? srcResId : R.drawable.atom_sighthome_pager_point_selector;
            dot = ContextCompat.getDrawable(getContext(), res);
        }
        return dot;
    }

    private int dotWidth() {
        int w = getDot().getIntrinsicWidth();
        // Drawables without an intrinsic size report a non-positive value, so 6 dp is used
        // instead.
        return w > 0 ? w : Math.round(6 * getResources().getDisplayMetrics().density);
    }

    private int dotHeight() {
        int h = getDot().getIntrinsicHeight();
        return h > 0 ? h : Math.round(6 * getResources().getDisplayMetrics().density);
    }

    private int gap() {
        return Math.round(5 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 1) {
            // Example at density 2 with a 12 px dot: the gap is 10 px, so count 3 gives 3*12 +
            // 2*10 = 56 px plus padding.
            width += count * dotWidth() + (count - 1) * gap();
            height += dotHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        Drawable d = getDot();
        int w = dotWidth();
        int h = dotHeight();
        int total = count * w + (count - 1) * gap();
        // Centres the row in the content area. If the view is narrower than total, the offset
        // turns negative and the row overflows both sides equally.
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        for (int i = 0; i < count; i++) {
            d.setState(i == position ? STATE_SELECTED : STATE_NORMAL);
            d.setBounds(left, top, left + w, top + h);
            d.draw(canvas);
            left += w + gap();
        }
    }
}
