/*
 * Keeps the caller's text in fullText and marks it stale whenever the text, maxLines or width
 * changes; the next onDraw then builds a shown copy that fits. Fitting lays the text out with
 * StaticLayout at the content width, cuts it at the end of the last allowed line and drops
 * characters until the text plus the ellipsis fits. Internal setText calls are flagged, so they
 * display the cut text without overwriting fullText.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line TextView that cuts its text at the last line maxLines allows and ends it with "…".
 * The full text is kept, so a new width or a new maxLines cuts it again.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "\u2026";

    // No field initialisers: TextView's constructor calls setText before they would run.
    private CharSequence fullText;
    /**
     * Set by every input change and cleared only after a fit has run.
     */
    private boolean stale;
    /**
     * True only while resetText sets the cut text, so the setText override leaves fullText alone.
     */
    private boolean programmaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        stale = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!programmaticChange) {
            fullText = text == null ? "" : text;
            stale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter, because line breaks do not depend on height.
        if (w != oldw) {
            stale = true;
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (stale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    /**
     * Fits the full text into maxLines lines of the current width. Without a width yet, the text
     * stays stale and is fitted on a later draw.
     */
    private void resetText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return;
        }
        CharSequence full = fullText == null ? "" : fullText;
        CharSequence shown = full;
        int maxLines = getMaxLines();
        if (maxLines > 0) {
            Layout layout = createLayout(full, width);
            if (layout.getLineCount() > maxLines) {
                String cut = full.subSequence(0, layout.getLineEnd(maxLines - 1)).toString().trim();
                // Adding the ellipsis can push the last word onto a new line, so one character is
                // dropped per try. If nothing fits, only the ellipsis is shown.
                while (cut.length() > 0 && createLayout(cut + ELLIPSIS, width).getLineCount() > maxLines) {
                    cut = cut.substring(0, cut.length() - 1);
                }
                shown = cut + ELLIPSIS;
            }
        }
        // Skipping an unchanged text avoids a needless setText from inside onDraw.
        if (!TextUtils.equals(shown, getText())) {
            programmaticChange = true;
            try {
                setText(shown);
            } finally {
                programmaticChange = false;
            }
        }
        stale = false;
    }

    private Layout createLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
