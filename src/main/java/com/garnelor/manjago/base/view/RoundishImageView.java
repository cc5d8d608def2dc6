/*
 * ImageView whose chosen corners are rounded: attribute cornerRadius gives the radius and
 * roundedCorners the flags topLeft 1, topRight 2, bottomLeft 4, bottomRight 8 (all four when
 * unset). The image is clipped to that outline on every draw.
 */
package com.garnelor.manjago.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnelor.manjago.R;

/**
 * The corner radius and corner flags are read once in the constructor and changed later only
 * through the two setters, each of which triggers a redraw.
 */
public class RoundishImageView extends AppCompatImageView {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_ALL = 15;

    /**
     * The path and rect are reused on every draw, so onDraw allocates only the small radii array.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private int roundedCorners = CORNER_ALL;

    public RoundishImageView(Context context) {
        this(context, null);
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes come from the XML and from the theme's defStyleAttr, with no default style
        // resource; the TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundishImageView, defStyleAttr, 0);
        cornerRadius = a.getDimension(R.styleable.RoundishImageView_cornerRadius, 0f);
        roundedCorners = a.getInt(R.styleable.RoundishImageView_roundedCorners, CORNER_ALL);
        a.recycle();
    }

    /**
     * A radius of zero or less turns clipping off altogether (see onDraw).
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /**
     * The corners value is a bit mask; for example CORNER_TOP_LEFT | CORNER_TOP_RIGHT = 3 rounds
     * only the top edge, while 0 rounds nothing but still clips to the plain rectangle.
     */
    public void setRoundedCorners(int corners) {
        roundedCorners = corners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0f) {
            // Each flag picks the radius or 0 for its corner; for example roundedCorners 5 (1 | 4)
            // with a radius of 12 gives tl = 12, tr = 0, bl = 12, br = 0.
            float tl = (roundedCorners & CORNER_TOP_LEFT) != 0 ? cornerRadius : 0f;
            float tr = (roundedCorners & CORNER_TOP_RIGHT) != 0 ? cornerRadius : 0f;
            float bl = (roundedCorners & CORNER_BOTTOM_LEFT) != 0 ? cornerRadius : 0f;
            float br = (roundedCorners & CORNER_BOTTOM_RIGHT) != 0 ? cornerRadius : 0f;
            // The outline is rebuilt from the current width and height on each draw, so resizes
            // need no extra handling.
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            // Path takes x/y radius pairs clockwise from top-left, so bottom-right comes before
            // bottom-left here, unlike the flag order.
            path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // The clip must be set before the image is drawn for the drawable to be cut to the
        // outline.
        super.onDraw(canvas);
    }
}
