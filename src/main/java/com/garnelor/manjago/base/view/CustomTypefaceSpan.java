/*
 * Text span that applies a given Typeface and text size whenever text is drawn or measured. It
 * keeps the bold or italic style the paint already had by faking whichever of those the new
 * typeface lacks. Measuring and drawing share one routine, so sizes stay consistent.
 */
package com.garnelor.manjago.base.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span which changes the typeface while preserving the style (such as bold).
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface newType;
    private final float textSize;

    public CustomTypefaceSpan(String family, Typeface type, float size) {
        super(family);
        newType = type;
        textSize = size;
    }

    private static void applyTypeface(Paint paint, Typeface tf, float size) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Style bits present on the old paint typeface but missing from tf. For example, an old
        // BOLD_ITALIC (3) against a tf of BOLD (1) gives fake = ITALIC (2), so only the skew is
        // added. A null old typeface counts as style 0 and fakes nothing.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
        paint.setTextSize(size);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, newType, textSize);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, newType, textSize);
    }
}
