/*
 * The scan ray: a line (drawable custom_scan_ray) that sweeps down the finder view's window while
 * the animation runs. setFinderView ties it to the window it sweeps; startAnimation and
 * stopAnimation start and stop the sweep.
 */
package com.mpaas.aar.aliyun.scan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.mpaas.aar.aliyun.scan.R;

/**
 * Draws nothing useful until setFinderView is called and the finder has been laid out; until then
 * the whole view is swept.
 */
public class RayView extends View {

    private FinderView finderView;
    private ValueAnimator animator;
    private float progress;

    public RayView(Context context) {
        super(context);
    }

    public RayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinderView(FinderView finderView) {
        this.finderView = finderView;
    }

    public void startAnimation() {
        // Cancels any running sweep first, so repeated calls never stack animators.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Each sweep takes 2 seconds at constant speed and then starts again from the top.
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // progress runs from 0 to 1, and each change redraws the ray.
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // After cancel, progress keeps its last value, so the ray stays where it stopped.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole view is the fallback when there is no finder or its window is still empty.
        Rect window = finderView != null && !finderView.getScanRect().isEmpty()
                ? finderView.getScanRect() : new Rect(0, 0, getWidth(), getHeight());
        Drawable ray = ContextCompat.getDrawable(getContext(), R.drawable.custom_scan_ray);
        if (ray == null) {
            return;
        }
        // For a window with top 600 and height 720 at progress 0.5, y = 960.
        int y = window.top + (int) (window.height() * progress);
        // The ray is at least 4 pixels tall even when the drawable reports a smaller or missing
        // height.
        ray.setBounds(window.left, y, window.right, y + Math.max(ray.getIntrinsicHeight(), 4));
        ray.draw(canvas);
    }
}
