/*
 * Flow layout that places child views left to right and wraps them onto new lines when the width
 * runs out. onMeasure measures each child and sums line heights; when a child overflows the second
 * line, it turns the previous child into a "..." marker and stops, so the children must be
 * RouteNumber views when that happens. onLayout then regroups the visible children into the
 * parallel mLines, mLineHeights and mLineMargins lists, capped at three lines. It places each line
 * by the container gravity and each child by its own LayoutParams gravity. Container gravity comes
 * from the FlowLayout styleable or from setGravity.
 */
package com.garnelor.manjago.publictransport;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garnelor.manjago.R;
import com.garnelor.manjago.publictransport.model.RouteModel;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class RouteLayout extends ViewGroup {
    /**
     * isRtl always returns true, so the starting gravity is START|TOP, and START masks to LEFT in
     * onLayout's horizontal switch.
     */
    private int mGravity = (isRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    /**
     * Parallel per-line lists, where index i describes line i: its views, its tallest child height
     * with margins, and its left start offset. onLayout clears and refills them on every pass.
     */
    private final List<List<View>> mLines = new ArrayList<List<View>>();
    private final List<Integer> mLineHeights = new ArrayList<Integer>();

    private final List<Integer> mLineMargins = new ArrayList<Integer>();

    private List<RouteModel> mRouteList = new ArrayList<>();

    public RouteLayout(Context context) {
        this(context, null);
    }

    public RouteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static boolean isRtl() {
        return true;
    }

    public RouteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only index 0 of the FlowLayout styleable is read, as the container gravity; zero or
        // less, including the -1 default, keeps the initial gravity. The TypedArray is recycled in
        // finally, even if reading throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            int gravity = a.getInt(0, -1);

            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    public void addRoute(RouteModel routeModel) {
        mRouteList.add(routeModel);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent both ways; onLayout later stretches
        // MATCH_PARENT heights to the line height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, since measure and layout cast every child's params
        // to it; other params are converted by generateLayoutParams(ViewGroup.LayoutParams).
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies width and height from the source; gravity stays -1, so the child gets no vertical
        // offset inside its line.
        return new LayoutParams(p);
    }

    public void clearRoutes() {
        mRouteList.clear();
    }

    public int getGravity() {
        return mGravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLines.clear();
        mLineHeights.clear();
        mLineMargins.clear();

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int linesSumHeight = getPaddingTop();
        int lineHeight = 0;

        int lineWidth = 0;

        List<View> lineViews = new ArrayList<View>();
        // Fraction of a line's spare width placed before it: CENTER_HORIZONTAL gives half, RIGHT
        // (and END, which masks to the same value) all of it, anything else none. Example: width
        // 300, line width 240 and centered gives a start of 30 plus left padding.
        final float horizontalDivider;
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalDivider = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalDivider = 1;
                break;
            default:
                horizontalDivider = 0;
                break;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Gone children take no space and join no line.
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (lineWidth + childWidth > width) {
                // at most three lines are laid out
                if (mLines.size() >= 2) {
                    for (int k = i; k < childCount; k++) {
                        getChildAt(k).layout(0, 0, 0, 0);
                    }
                    break;
                }
                // Closing a line records its height and start offset, then a fresh list starts
                // with the child that did not fit.
                mLineHeights.add(lineHeight);
                linesSumHeight += lineHeight;
                mLines.add(lineViews);

                mLineMargins.add((int) ((width - lineWidth) * horizontalDivider) + getPaddingLeft());

                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }
        // The last open line is always closed here, so mLines holds at least one list, even with
        // no children.
        mLineHeights.add(lineHeight);
        mLines.add(lineViews);
        mLineMargins.add((int) ((width - lineWidth) * horizontalDivider) + getPaddingLeft());
        linesSumHeight += lineHeight;

        final int verticalGravityOffset;
        // Container vertical gravity shifts every line by the same amount: height 200 with 120 of
        // lines gives 40 for CENTER_VERTICAL and 80 for BOTTOM. When the lines are taller than the
        // view, the offset is negative.
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalGravityOffset = (height - linesSumHeight) / 2;
                break;
            case Gravity.BOTTOM:
                verticalGravityOffset = height - linesSumHeight;
                break;
            default:
                verticalGravityOffset = 0;
                break;
        }

        int numLines = mLines.size();

        int top = getPaddingTop();
        for (int i = 0; i < numLines; i++) {

            lineHeight = mLineHeights.get(i);

            lineViews = mLines.get(i);
            childCount = lineViews.size();
            int startLeft = mLineMargins.get(i);
            for (int j = 0; j < childCount; j++) {
                View child = lineViews.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Children with a MATCH_PARENT height are measured again to fill the line height
                // less their vertical margins; their width spec follows their width param.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int childWidthMeasureSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    } else if (lp.width >= 0) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    } else {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                    }
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                int verticalOffset = 0;
                // Per-child gravity inside its line. The switch matches exact values only, so the
                // -1 default or a value mixed with horizontal bits leaves the child at the top.
                // Example: line height 50, child 30 and no margins gives 10 for CENTER.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:

                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            verticalOffset = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;

                            break;
                        case Gravity.BOTTOM:

                            verticalOffset = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;

                            break;
                    }
                }

                // Both container and child offsets are added to the top edge; the left edge then
                // advances by the child width plus both horizontal margins.
                child.layout(startLeft + lp.leftMargin, top + lp.topMargin + verticalOffset + verticalGravityOffset,
                        startLeft + lp.leftMargin + childWidth, top + lp.topMargin + childHeight + verticalOffset + verticalGravityOffset);
                startLeft += childWidth + lp.leftMargin + lp.rightMargin;
            }


            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Available width excludes horizontal padding; the wrap test compares the summed child
        // widths against it.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;
        // Height starts with the vertical padding and gains each line's height when that line
        // closes.
        int height = getPaddingTop() + getPaddingBottom();

        int lines = 1;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            boolean lastItem = (i == childCount - 1);


            if (child.getVisibility() == GONE) {
                // A gone last child still closes the open line, so that line's width and height
                // are counted.
                if (lastItem) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    height += lineHeight;
                }
                continue;
            }

            // A second measure with specs built from the LayoutParams follows below, and that
            // second result is the one used.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The first child's left margin is zeroed so the first line starts flush; a child that
            // starts a new line gets the same treatment below. This changes the stored
            // LayoutParams.
            if (i == 0) {
                lp.leftMargin = 0;
            }
            int childWidthMode;
            int childWidthSize;

            int childHeightMode;
            int childHeightSize;

            // Width spec: MATCH_PARENT gets exactly the available width less margins, a fixed size
            // gets exactly that size, and wrap content gets at most the available width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = sizeWidth - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width >= 0) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = lp.width;
            } else {
                childWidthMode = MeasureSpec.AT_MOST;
                childWidthSize = sizeWidth;
            }

            // Height spec: a fixed size is exact. Otherwise the spec is unspecified when the
            // parent's is, else at most the parent height, so MATCH_PARENT children are stretched
            // later in onLayout.
            if (lp.height >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            } else
            if (modeHeight == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {

                childHeightMode = MeasureSpec.AT_MOST;

                childHeightSize = sizeHeight;

            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;


            lineWidth += childWidth;
            if (lineWidth > sizeWidth) {
                lines++;
                height += lineHeight;
                // Overflowing the second line ends measuring, and the remaining children are not
                // measured in this pass. The marker text and plain style stay on that child until
                // it is bound again.
                if (lines >= 3) {
                    maxWidth = Math.max(maxWidth, lineWidth - childWidth);
                    // the previous route number becomes an ellipsis marker
                    RouteNumber r = (RouteNumber) getChildAt(i - 1);
                    r.setColorForTheRouteNumberLayout(null);
                    r.setRoute("...");
                    break;
                } else {
                    // The finished line's width excludes the wrapping child, which becomes the
                    // first item of the new line.
                    maxWidth = Math.max(maxWidth, lineWidth - childWidth);
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                    lp.leftMargin = 0;
                }

            } else {
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (lastItem) {
                maxWidth = Math.max(maxWidth, lineWidth);
                height += lineHeight;
            }
        }



        width = maxWidth + getPaddingLeft() + getPaddingRight();


        // An EXACTLY mode reports the spec size; any other mode reports the wrap size
        // computed above.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        // Missing horizontal bits are filled with START (isRtl is always true) and missing
        // vertical bits with TOP. requestLayout runs only when the passed value differs from the
        // current one.
        if (mGravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isRtl() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * Margin params plus a per-child gravity read from index 0 of the FlowLayout_Layout styleable,
     * where -1 means none.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {

                gravity = a.getInt(0, -1);

            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }
}
