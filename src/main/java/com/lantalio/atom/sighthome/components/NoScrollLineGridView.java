/*
 * Draws the dividers in dispatchDraw after the children, so they lie on top of the cells. It uses
 * a one-pixel stroke in a colour taken from resources, and takes every position straight from the
 * child's edges.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lantalio.atom.sighthome.R;

/**
 * Full-height grid that draws a thin line between neighbouring cells: a vertical line between
 * cells of one row and a horizontal line under every row but the last.
 */
public class NoScrollLineGridView extends NoScrollGridView {
    private Paint linePaint;

    public NoScrollLineGridView(Context context) {
        super(context);
        init();
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(getResources().getColor(R.color.atom_sighthome_common_line_color));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        // A column count that is not positive would make i % columns divide by zero, so nothing is
        // drawn.
        if (childCount == 0 || columns <= 0) {
            return;
        }
        // The grid never scrolls, so child i is cell i.
        int rows = (childCount + columns - 1) / columns;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int column = i % columns;
            int row = i / columns;
            // Example: 5 cells in 3 columns give 2 rows. Cells 0, 1 and 3 get a right-hand line;
            // cell 2 ends its row and cell 4 is the last child. Cells 0 to 2 get a bottom line,
            // while cells 3 and 4 do not.
            if (column < columns - 1 && i + 1 < childCount) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            }
            if (row < rows - 1) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
            }
        }
    }
}
