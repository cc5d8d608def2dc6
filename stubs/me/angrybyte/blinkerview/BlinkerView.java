/*
 * Stand-in for the unserved BlinkerView library: a round signal light that blinks, on for half a
 * second and off for half a second, while it is shown.
 */
package me.angrybyte.blinkerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlinkerView extends View {

    private static final long HALF_PERIOD_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lit = true;
    private final Runnable toggle = new Runnable() {
        @Override
        public void run() {
            lit = !lit;
            invalidate();
            postDelayed(this, HALF_PERIOD_MS);
        }
    };

    public BlinkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0xA0, 0x43));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(toggle);
        postDelayed(toggle, HALF_PERIOD_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(toggle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lit) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
