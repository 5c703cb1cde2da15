/*
 * onMeasure sizes the height for the taller of the text and the bars, and onDraw splits the free
 * width by progress. setProgress clamps and stores the value, schedules a redraw and passes the
 * new value to the listener together with the maximum. All sizes and colours are fixed in init
 * from dp and sp values, so nothing is read from XML attributes.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lantalio.atom.sighthome.protocol.OnProgressBarListener;

/**
 * Horizontal progress bar drawn as a reached bar, the percentage text ("NN%") and an unreached
 * bar. The progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private static final int REACHED_COLOR = Color.rgb(66, 145, 241);
    private static final int UNREACHED_COLOR = Color.rgb(204, 204, 204);

    /**
     * Stays within 0..100 once set through setProgress; it starts at 0.
     */
    private int progress;
    private float reachedBarHeight;
    private float unreachedBarHeight;
    private float textOffset;
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        super(context);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        reachedBarHeight = dp(1.5f);
        unreachedBarHeight = dp(1.0f);
        textOffset = dp(3.0f);

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float content = Math.max(textPaint.descent() - textPaint.ascent(),
                Math.max(reachedBarHeight, unreachedBarHeight));
        // Rounding up keeps the text from being clipped by a fraction of a pixel. Padding is added
        // on top, and resolveSize lets an exact or smaller parent limit win.
        int height = (int) Math.ceil(content) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;

        // The bars share the width that the text and its offsets leave.
        float barWidth = Math.max(0, right - left - textWidth - 2 * textOffset);
        // Example: width 200, no padding, text width 30 and offset 6 give barWidth 158. Progress
        // 50 then gives reachedWidth 79, the text starting at 85, and the unreached bar running
        // from 121 to 200, also 79 long.
        float reachedWidth = barWidth * progress / MAX;
        float textStart = left;
        // At 0% no reached bar is drawn and the text starts flush at the left edge, with no offset
        // before it.
        if (reachedWidth > 0) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2, left + reachedWidth,
                    centerY + reachedBarHeight / 2, reachedPaint);
            textStart = left + reachedWidth + textOffset;
        }
        // Ascent is negative, so subtracting half of descent + ascent centres the glyphs on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        float unreachedStart = textStart + textWidth + textOffset;
        // At 100%, unreachedStart equals right, so only the reached bar and the text appear.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right,
                    centerY + unreachedBarHeight / 2, unreachedPaint);
        }
    }

    /**
     * Clamps the value to [0, 100], redraws and reports the new value to the listener.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        // The listener is called on every call, even when the clamped value is unchanged.
        if (listener != null) {
            listener.onProgressChange(this.progress, MAX);
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }
}
