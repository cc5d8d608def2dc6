/*
 * A ViewPager whose height follows its pages' content instead of a fixed size. Callers pass the
 * visible page, and during a swipe also the incoming page and the scroll offset. Each setter calls
 * requestLayout, and onMeasure then measures those pages at their natural height and blends the
 * two heights by the offset. The result is kept for getCalculatedHeight.
 */
package com.garnelor.manjago.prejourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DynamicHeightViewPager extends ViewPager {

    private View mCurrentView;
    private View mNextView;
    /**
     * Fraction of the swipe between the two pages; setCurrentView resets it to 0.
     */
    private float mOffset;
    private int mHeight;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(View currentView) {
        setViews(currentView, 0);
    }

    public void setViews(View currentView, float offset) {
        mCurrentView = currentView;
        mOffset = offset;
        mNextView = null;
        requestLayout();
    }

    public void setViews(View currentView, View nextView, float offset) {
        mCurrentView = currentView;
        mNextView = nextView;
        mOffset = offset;
        requestLayout();
    }

    public int getCalculatedHeight() {
        return mHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally, and its result stands when no current view is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCurrentView != null) {
            if (mNextView != null) {
                // An UNSPECIFIED height spec lets each page report its natural content height.
                mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mNextView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int currentViewHeight = Math.max(
                        0, mCurrentView.getMeasuredHeight());
                int nextViewHeight = Math.max(0, mNextView.getMeasuredHeight());
                if (currentViewHeight > nextViewHeight) {
                    // Example: current 400, next 200, offset 0.25 gives 200 + 0.75 × 200 = 350;
                    // current 200, next 400, offset 0.25 gives 400 − 0.75 × 200 = 250. An offset
                    // of exactly 0 gives the current view's height.
                    mHeight = nextViewHeight + (int) ((1 - mOffset) * (currentViewHeight - nextViewHeight));
                } else {
                    mHeight = nextViewHeight - (int) ((1 - mOffset) * (nextViewHeight - currentViewHeight));
                }
                // EXACTLY forces the pager to the blended height.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            } else {
                mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int currentViewHeight = Math.max(
                        0, mCurrentView.getMeasuredHeight());

                // Without a next view the height shrinks as the offset grows: offset 0 keeps the
                // full height, and 0.5 halves it.
                mHeight = (int) ((1 - mOffset) * currentViewHeight);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
