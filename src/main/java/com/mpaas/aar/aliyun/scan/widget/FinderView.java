/*
 * The scan window overlay: darkens everything outside a centred square (shadow colour from the
 * scan_shadowColor attribute) and draws the four corner marks of the window. getScanRect gives
 * the window's rectangle in this view's coordinates.
 */
package com.mpaas.aar.aliyun.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mpaas.aar.aliyun.scan.R;

/**
 * scanRect is one shared object: it is set again in onSizeChanged and returned live by
 * getScanRect, so RayView always sees the current window.
 */
public class FinderView extends View {

    private final Paint shadowPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect scanRect = new Rect();

    public FinderView(Context context) {
        this(context, null);
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default shadow colour is used when there are no attributes or scan_shadowColor is
        // unset.
        int shadowColor = 0x99000000;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scan);
            shadowColor = a.getColor(R.styleable.scan_shadowColor, shadowColor);
            // The TypedArray must be recycled once the colour has been read.
            a.recycle();
        }
        shadowPaint.setColor(shadowColor);
        // The corner colour and its 8-pixel stroke are fixed, not read from attributes.
        cornerPaint.setColor(Color.GREEN);
        cornerPaint.setStrokeWidth(8f);
    }

    public Rect getScanRect() {
        // This is the live rectangle, not a copy, and it stays empty until the first layout;
        // callers must not change it.
        return scanRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080x1920 view, side = 720, left = 180 and top = 600, giving the window
        // (180,600,900,1320).
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        scanRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width, and the side bands only the height between
        // them, so the four shadow bands never overlap and the window stays clear.
        canvas.drawRect(0, 0, w, scanRect.top, shadowPaint);
        canvas.drawRect(0, scanRect.bottom, w, h, shadowPaint);
        canvas.drawRect(0, scanRect.top, scanRect.left, scanRect.bottom, shadowPaint);
        canvas.drawRect(scanRect.right, scanRect.top, w, scanRect.bottom, shadowPaint);
        // Each corner arm is one eighth of the side, for example 90 pixels for a 720-pixel window.
        int c = scanRect.width() / 8;
        // Each corner is drawn as two arms leaving the same window corner; the stroke is centred
        // on the window edge.
        canvas.drawLine(scanRect.left, scanRect.top, scanRect.left + c, scanRect.top, cornerPaint);
        canvas.drawLine(scanRect.left, scanRect.top, scanRect.left, scanRect.top + c, cornerPaint);
        canvas.drawLine(scanRect.right, scanRect.top, scanRect.right - c, scanRect.top, cornerPaint);
        canvas.drawLine(scanRect.right, scanRect.top, scanRect.right, scanRect.top + c, cornerPaint);
        canvas.drawLine(scanRect.left, scanRect.bottom, scanRect.left + c, scanRect.bottom, cornerPaint);
        canvas.drawLine(scanRect.left, scanRect.bottom, scanRect.left, scanRect.bottom - c, cornerPaint);
        canvas.drawLine(scanRect.right, scanRect.bottom, scanRect.right - c, scanRect.bottom, cornerPaint);
        canvas.drawLine(scanRect.right, scanRect.bottom, scanRect.right, scanRect.bottom - c, cornerPaint);
    }
}
