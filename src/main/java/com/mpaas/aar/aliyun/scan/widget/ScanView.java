/*
 * Compound view that inflates the scan overlay, links the ray view to the finder view, and exposes
 * the tip text and the ray animation controls. calculateCropRect turns the ray view's screen
 * rectangle into camera preview coordinates. It widens the rectangle by 5% per side, clamps it,
 * aligns it to multiples of four and squares it. getCropWidth reports the same 10%-widened width
 * in view pixels.
 */
package com.mpaas.aar.aliyun.scan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mpaas.aar.aliyun.scan.R;

public class ScanView extends RelativeLayout {

    private RayView mRayView;
    private TextView mTextViewTips;

    public ScanView(Context context) {
        super(context);
        initView(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scan, this, true);
        FinderView finderView = (FinderView) findViewById(R.id.finder_view);
        mRayView = (RayView) findViewById(R.id.ray_view);
        // The ray view needs the finder view reference, and both come from the inflated layout, so
        // this must follow inflate.
        mRayView.setFinderView(finderView);
        mTextViewTips = (TextView) findViewById(R.id.tip_tv);
    }

    // Maps the ray view's on-screen area into a square crop region in camera preview coordinates.
    public Rect calculateCropRect(Camera camera, int width, int height) {
        if (camera == null) {
            return null;
        }
        int location[] = new int[2];
        mRayView.getLocationOnScreen(location);

        Rect scanRect = new Rect(location[0],
                location[1],
                location[0] + mRayView.getWidth(),
                location[1] + mRayView.getHeight());
        Camera.Size cameraResolution;
        try {
            cameraResolution = camera.getParameters().getPreviewSize();
            if (cameraResolution == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        // Axes are swapped because the preview size is landscape: screen x scales by preview
        // height and screen y by preview width. For a 1920x1080 preview shown in a 1080x1920 view,
        // both rates are 1.
        double xRate = (double) cameraResolution.height / (double) width;
        double yRate = (double) cameraResolution.width / (double) height;

        int offsetX = (int) (mRayView.getWidth() * 0.05);
        int offsetY = (int) (mRayView.getHeight() * 0.05);

        // Left and right come from the screen top and bottom, and top and bottom come from the
        // screen left and right. The 5% margins are added before scaling.
        Rect rect = new Rect(
                (int) ((scanRect.top - offsetY) * yRate),
                (int) ((scanRect.left - offsetX) * xRate),
                (int) ((scanRect.bottom + offsetY) * yRate),
                (int) ((scanRect.right + offsetX) * xRate));

        // A negative left or top becomes 0. Right and bottom take the rect's width and height,
        // each capped at the preview width and height.
        Rect clipped = new Rect(
                rect.left >= 0 ? rect.left : 0,
                rect.top >= 0 ? rect.top : 0,
                (rect.width() <= cameraResolution.width) ? rect.width() : cameraResolution.width,
                (rect.height() <= cameraResolution.height) ? rect.height() : cameraResolution.height);

        // Integer division rounds each non-negative edge down to a multiple of 4, so 403 becomes
        // 400.
        rect = new Rect(clipped.left/4 * 4, clipped.top/4 * 4, clipped.right/4 * 4, clipped.bottom/4 * 4);

        int maxLength = Math.max(rect.right, rect.bottom);
        // Half the side difference, rounded down to a multiple of 4. Example: right 400 and bottom
        // 320 give maxLength 400 and delta 80/8*4 = 40. The top then moves up by 40, and both
        // right and bottom become 400.
        int delta = (Math.abs(rect.right - rect.bottom)/8 * 4);
        if(rect.right > rect.bottom) {
            rect = new Rect(rect.left, rect.top - delta, maxLength, maxLength);
        } else {
            rect = new Rect(rect.left - delta, rect.top, maxLength, maxLength);
        }
        return rect;
    }

    public void hideTips() {
        mTextViewTips.setVisibility(GONE);
    }

    public void startRayAnimation() {
        mRayView.startAnimation();
    }

    public void stopRayAnimation() {
        mRayView.stopAnimation();
    }

    public float getCropWidth() {
        // Matches the 5% margin added on each side in calculateCropRect.
        return mRayView.getWidth() * 1.1f;
    }
}
