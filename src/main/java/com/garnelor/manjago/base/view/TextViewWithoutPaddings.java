/*
 * Draws a TextView's text flush against its own edges by sizing the view to the glyphs' tight ink
 * bounds instead of the font's line metrics and padding. onMeasure and onDraw both call
 * measureText, which refills the shared mPaint and mBounds, so the size reported and the position
 * drawn come from the same measurement. onDraw then shifts mBounds in place, which only works
 * because every pass measures again first.
 */
package com.garnelor.manjago.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garnelor.manjago.R;

@SuppressLint("AppCompatCustomView")
public class TextViewWithoutPaddings extends TextView {
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();
    /**
     * Kept so onDraw can load the bold font resource; every constructor sets it.
     */
    Context context;
    public TextViewWithoutPaddings(Context context) {
        super(context);
        this.context = context;
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TextViewWithoutPaddings(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    // Fills mBounds with the tight bounds of the current text; empty text gets zero width.
    private String measureText() {
        String text = getText().toString();
        int length = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
        mPaint.getTextBounds(text, 0, length, mBounds);
        if (length == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = measureText();
        int left = mBounds.left;
        int bottom = mBounds.bottom;
        // Moves the ink box so its top-left sits at 0,0. For a box with top -20 and bottom 5,
        // bottom becomes 25 and the baseline lands at 25 - 5 = 20, which puts the tallest glyph at
        // the view's top edge.
        mBounds.offset(-left, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        // Drawing always uses this font, whatever typeface the view itself was given.
        Typeface font = ResourcesCompat.getFont(context, R.font.roboto_bold);
        mPaint.setTypeface(font);
        canvas.drawText(text, -left, mBounds.bottom - bottom, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass call still runs, but the size it sets is replaced just below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureText();
        // Width is the ink width plus 10 pixels and height is the ink height. Bounds of left 2,
        // right 50, top -20 and bottom 5 give 58 by 25. Empty text gives a width of 10.
        setMeasuredDimension(
            mBounds.right - mBounds.left + 10,
            -mBounds.top + mBounds.bottom
        );
    }

}
