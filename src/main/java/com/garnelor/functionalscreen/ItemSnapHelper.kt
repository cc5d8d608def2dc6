/*
 * Snaps a horizontal RecyclerView so that the item closest to the padded start edge lines up with
 * it. Attaching stores the view, its context and a decelerating Scroller. The horizontal
 * OrientationHelper is built lazily on first use and then cached, and calculateScrollDistance
 * returns zero until it exists. With pageIndicator, a fling targets the item next to the current
 * snap view and scrolls there at a faster fixed speed. Without it, the fling distance comes from
 * the Scroller, clamped by maxScrollDistance. Only x distances are produced, and y is always zero.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * ItemSnapHelper is a custom SnapHelper for RecyclerView that snaps items to the start.
 * When [pageIndicator] is true, a fling moves by exactly one item.
 */
internal class ItemSnapHelper(val pageIndicator: Boolean = true) : LinearSnapHelper() {
    private var scroller: Scroller? = null
    private var recyclerView: RecyclerView? = null
    private var helper: OrientationHelper? = null
    private var context: Context? = null
    /**
     * Computed once on the first fling and kept for later flings.
     */
    private var maxScrollDistance = 0

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            context = recyclerView.context
            this.recyclerView = recyclerView
            scroller = Scroller(context, DecelerateInterpolator())
        } else {
            scroller = null
            context = null
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        return intArrayOf(distanceFromStart(targetView, getOrientationHelper(layoutManager)), 0)
    }

    override fun calculateScrollDistance(veloX: Int, veloY: Int): IntArray {
        if (helper == null) {
            return intArrayOf(0, 0)
        }
        if (maxScrollDistance == 0) {
            // For example, a totalSpace of 1080 with a startAfterPadding of 40 gives (1080 - 40) /
            // 2 = 520, so the fling range is -520 to 520 px.
            maxScrollDistance = (helper!!.totalSpace - helper!!.startAfterPadding) / 2
        }
        if (pageIndicator) {
            val lm = recyclerView?.layoutManager ?: return intArrayOf(0, 0)
            val targetPos = findTargetSnapPosition(lm, veloX, veloY)
            if (targetPos == -1) {
                return intArrayOf(0, 0)
            }
            // The target view must already be laid out; if it is not, the fling scrolls 0 px.
            val target = lm.findViewByPosition(targetPos)
            return if (target != null) {
                intArrayOf(distanceFromStart(target, getOrientationHelper(lm)), 0)
            } else {
                intArrayOf(0, 0)
            }
        }

        // The fling starts at the origin, so finalX and finalY are the signed distances the
        // Scroller would cover, limited to that range on x and to 0 on y.
        scroller?.fling(0, 0, veloX, veloY, -maxScrollDistance, maxScrollDistance, 0, 0)
        return intArrayOf(scroller?.finalX ?: 0, scroller?.finalY ?: 0)
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Layout managers that cannot give scroll vectors fall back to the base scroller.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return super.createScroller(layoutManager)
        }
        return context?.let {
            object : LinearSmoothScroller(it) {
                override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                    val snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView)
                    val dx = snapDistances[0]
                    val dy = snapDistances[1]
                    // The duration is clamped between 1 and 1000 ms, so a long snap still finishes
                    // within a second.
                    val time = calculateTimeForDeceleration(abs(dx))
                    action.update(dx, dy, max(1, min(MAX_SCROLL_ON_FLING_DURATION_MS, time)), mDecelerateInterpolator)
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // In paging mode the speed is 100/3, about 33.3 ms per inch, against 100. At
                    // 420 dpi that is about 0.079 ms per pixel against 0.238, so page snaps run
                    // three times faster.
                    return (if (pageIndicator) 100.toFloat() / 3 else MILLISECONDS_PER_INCH) / displayMetrics.densityDpi
                }
            }
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findNearestToStart(layoutManager, getOrientationHelper(layoutManager))
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        return if (pageIndicator) {
            // The call's result is unused; it ensures the helper is cached before any measurement.
            getOrientationHelper(layoutManager)
            val currentView = findSnapView(layoutManager) ?: return -1
            val currentPosition = layoutManager.getPosition(currentView)
            // A velocity of zero counts as backward. For example, from position 4, a velocityX of
            // 900 gives 5, and one of 0 or -300 gives 3.
            if (velocityX > 0) {
                currentPosition + 1
            } else {
                currentPosition - 1
            }
        } else {
            super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        }
    }

    private fun distanceFromStart(targetView: View, orientationHelper: OrientationHelper): Int {
        // For example, a child whose decorated start is 250 in a list with 16 px start padding is
        // 234 px away; a negative value means the child sits left of the edge.
        return orientationHelper.getDecoratedStart(targetView) - orientationHelper.startAfterPadding
    }

    private fun findNearestToStart(layoutManager: RecyclerView.LayoutManager?, orientationHelper: OrientationHelper): View? {
        if (layoutManager == null) {
            return null
        }
        val children = layoutManager.childCount
        if (children == 0) {
            return null
        }
        var nearestView: View? = null
        val startAfterPadding = orientationHelper.startAfterPadding
        var nearestStartDiff = Int.MAX_VALUE
        var i = 0
        while (i < children) {
            val child = layoutManager.getChildAt(i)
            val childStart = orientationHelper.getDecoratedStart(child)
            // The absolute value treats children left and right of the edge alike. With strict
            // less-than, a tie keeps the lower child index.
            val startDiff = abs(childStart - startAfterPadding)
            if (startDiff < nearestStartDiff) {
                nearestView = child
                nearestStartDiff = startDiff
            }
            i++
        }
        return nearestView
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        if (helper == null) {
            // The helper is built from the first layout manager passed and reused for every later
            // call.
            helper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return helper!!
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 100f
        private const val MAX_SCROLL_ON_FLING_DURATION_MS = 1000
    }
}
