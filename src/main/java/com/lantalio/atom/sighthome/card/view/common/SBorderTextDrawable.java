/*
 * A ColorDrawable that paints a rounded rectangle in its color, draws its text on top with
 * padding, and outlines its edges in the text color. Every constructor chains down to the
 * six-argument one, which stores the values and calls setTextSize. setTextSize measures the text
 * through calcBounds, whose width and height back the intrinsic sizes callers use to place the
 * drawable.
 */
package com.lantalio.atom.sighthome.card.view.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lantalio.framework.utils.BitmapHelper;

/**
 * 可设置文本大小、带边框的drawable
 */
public class SBorderTextDrawable extends ColorDrawable {
    //默认文本大小
    public static int defaultTextSize = 15;
    private final int mColor;
    private final String mString;
    private final float mCorner;
    private final int mPadding;
    private final int mTextColor;

    private float mBaseLine;
    /**
     * One paint serves the fill, the text and the border lines; draw switches its color between
     * the steps.
     */
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private float width = 0, height = 0;
    public SBorderTextDrawable(int color, String string, float textSize, int textColor, float corner, int padding) {
        super(color);

        mColor = color;
        // Null or empty text becomes "", so measuring and drawing never see null.
        mString = TextUtils.isEmpty(string) ? "" : string;
        mCorner = corner;
        mPadding = padding;
        mTextColor = textColor;

        setTextSize(textSize);
    }

    public SBorderTextDrawable(int color, String string) {
        // With the shorter constructors, the defaults resolve to 15 dp text, white text, a 4 dp
        // corner and 2 dp padding.
        this(color, string, BitmapHelper.dip2px(defaultTextSize));
    }

    public SBorderTextDrawable(int color, String string, float textSize) {
        this(color, string, textSize, Color.WHITE);
    }

    public SBorderTextDrawable(int color, String string, float textSize, int textColor) {
        this(color, string, textSize, textColor, 4);
    }

    public SBorderTextDrawable(int color, String string, float textSize, int textColor, float corner) {
        this(color, string, textSize, textColor, BitmapHelper.dip2px(corner), BitmapHelper.dip2px(2));
    }

    /**
     * 通过文字，字号，计算宽度和高度
     * @param string
     */
    private void calcBounds(String string){
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The baseline is the magnitude of the ascent, so the tallest glyphs start at the top of
        // the padded text area. For example, an ascent of -12, a descent of 3 and a padding of 4
        // give a baseline of 12 and a height of 23, and a 40 px string gives a width of 48.
        mBaseLine = -fm.ascent;
        height = fm.descent - fm.ascent + 2 * mPadding;
        width = mPaint.measureText(string) + 2 * mPadding;
    }

    /**
     * 设置文本字号大小
     * @param textSize
     */
    public void setTextSize(float textSize){
        // Only the measured sizes change; bounds already set on the drawable stay as they were.
        mPaint.setTextSize(textSize);
        calcBounds(mString);
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setColor(mColor);
        // The fill covers getBounds(), while the text is offset from the left and top of those
        // bounds by the padding.
        canvas.drawRoundRect(new RectF(getBounds()), mCorner, mCorner, mPaint);
        mPaint.setColor(mTextColor);
        canvas.drawText(mString, mPadding + getBounds().left, mBaseLine + mPadding + getBounds().top, mPaint);


        //设置边框
        mPaint.setStrokeWidth(BitmapHelper.dip2px(1));

        //画最左边
        int left = getBounds().left;
        // The lines use the 1 dp stroke and the text color still set on the paint from the text
        // step.
        int top = 0;
        int right = getBounds().left;
        // The far edges sit at the intrinsic size minus 1, so the lines fall inside the last pixel
        // row and column.
        int bottom = getIntrinsicHeight() - 1;
        canvas.drawLine(left, top, right, bottom, mPaint);
        //画上边
        left = getBounds().left;
        top = 0;
        right = getIntrinsicWidth() + getBounds().left - 1;
        bottom = 0;
        canvas.drawLine(left, top, right, bottom, mPaint);
        //画最右边
        left = getIntrinsicWidth() + getBounds().left - 1;
        top = 0;
        right = getIntrinsicWidth() + getBounds().left - 1;
        bottom = getIntrinsicHeight() - 1;
        canvas.drawLine(left, top, right, bottom, mPaint);
        //画下边
        left = getBounds().left;
        top = getIntrinsicHeight() - 1;
        right = getIntrinsicWidth() + getBounds().left - 1;
        bottom = getIntrinsicHeight() - 1;
        canvas.drawLine(left, top, right, bottom, mPaint);

    }

    @Override
    public int getIntrinsicHeight() {
        // Rounded up so that a fractional measured size is never cut short; 22.3 becomes 23.
        return (int) Math.ceil(height);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(width);
    }
}
