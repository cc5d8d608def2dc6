/*
 * Keeps a ViewPager2 from taking gestures that its nested scrollable child can still use. On each
 * intercepted event the host finds the nearest ViewPager2 ancestor, checks whether its first child
 * can scroll along the pager's orientation, and toggles requestDisallowInterceptTouchEvent on its
 * parent. The down position is stored, and later moves are measured against it to decide between
 * pager and child.
 */
package com.garnelor.manjago.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.

 * This solution has limitations when using multiple levels of nested scrollable elements
 * (e.g. a horizontal RecyclerView in a vertical RecyclerView in a horizontal ViewPager2).
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Set from ViewConfiguration in both constructors; a move must exceed it after scaling before
     * any decision is made.
     */
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Recomputed on every access by walking up the parent chain; null when no ViewPager2 ancestor
     * exists, and then the host does nothing extra.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Delta is finger movement, and content scrolls the other way: a delta of 1f checks
        // direction -1, the start side. Orientation 0 is horizontal, 1 vertical; with no child the
        // answer is false.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleParentIntercept(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.orientation
        // If the child cannot move either way, the method returns and parents keep full control.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }
        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Claims the gesture on touch down, so the pager cannot intercept until a move decides
            // otherwise.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == RecyclerView.HORIZONTAL

            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
            // Example with a horizontal pager, touchSlop 8, dx 30, dy 10: scaledDx 15 and scaledDy
            // 10; 15 exceeds 8 and scaledDy is not larger, so the gesture is parallel and the
            // child is asked about dx 30. Below the slop nothing changes and the claim from touch
            // down stays.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                when (isVpHorizontal == scaledDy > scaledDx) {
                    true -> { // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    false -> { // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }
}
