/*
 * Draws a row of short line segments as a page indicator over the bottom of a RecyclerView whose
 * layout manager must be a LinearLayoutManager. onDrawOver centres the row and draws all segments
 * in the inactive colour. drawActiveLine then highlights the current page: at rest it draws one
 * whole segment, and while scrolling it draws a shrinking tail of the current segment plus a
 * growing head of the next. Sizes come from CarouselPageIndicator in dp and are scaled once in
 * init. One round-capped Paint is shared, with its colour set before each pass.
 */
package com.garnelor.functionalscreen.modelview

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.functionalscreen.model.CarouselPageIndicator
import com.garnelor.functionalscreen.parseColorWithAlpha

/**
 * A [RecyclerView.ItemDecoration] which draws a page indicator at the bottom of the
 * [RecyclerView]. The active item is highlighted according to the scroll offset.
 *
 */
public class LinePagerIndicatorDecoration(indicator: CarouselPageIndicator) : RecyclerView
.ItemDecoration() {

    public companion object {
        /**
         * System display density, read once at class load and applied to every dp size.
         */
        private val DP: Float = Resources.getSystem().displayMetrics.density
    }

    /**
     * Height of the space the indicator takes up at the bottom of the view.
     */

    private var mIndicatorHeight: Int = (16 * DP).toInt()

    /**
     * Indicator stroke width.
     */

    private var mIndicatorStrokeWidth = 2 * DP
    /**
     * Length of the indicator line.
     */

    private var mIndicatorItemLength = 16 * DP

    /**
     * Padding between indicators.
     */

    private var mIndicatorItemPadding = 4 * DP

    /**
     * Some more natural animation interpolation.
     */
    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val mPaint: Paint = Paint()

    // Both colour defaults are always overwritten in init with the indicator's colours.
    private var colorActive = 0xFFFFFFFF.toInt()
    private var colorInactive = 0x66FFFFFF.toInt()

    init {

        colorActive = parseColorWithAlpha(indicator.selectedColor, true)
        colorInactive = parseColorWithAlpha(indicator.unselectedColor, true)
        // Reserves marginBottom above and below a band of itemWidth; with marginBottom 8,
        // itemWidth 4 and density 2 that is 40 px, so the lines sit 20 px above the parent's
        // bottom.
        mIndicatorHeight =
                ((indicator.marginBottom * 2 + indicator.itemWidth) * DP).toInt()
        // Stroke thickness and segment length both come from itemWidth, so each segment is as
        // thick as it is long, before the caps are added.
        mIndicatorStrokeWidth = indicator.itemWidth.toFloat() * DP
        mIndicatorItemLength = indicator.itemWidth.toFloat() * DP
        mIndicatorItemPadding = indicator.itemPadding.toFloat() * DP

        // Round caps extend each segment by half the stroke width at both ends, past the computed
        // start and end points.
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    // With length 16 px, padding 4 px and progress 0.25, the current segment is drawn from start +
    // 4 to start + 16 and the next from start + 20 to start + 24, so the highlight still totals 12
    // + 4 = 16 px.
    private fun drawActiveLine(
            c: Canvas, x: Float, y: Float, position: Int, progress: Float,
            itemCount: Int
    ) {
        mPaint.color = colorActive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = x + itemWidth * position
            c.drawLine(
                    highlightStart, y, highlightStart + mIndicatorItemLength, y,
                    mPaint)
        } else {
            val highlightStart = x + itemWidth * position
            var partialLength: Float = mIndicatorItemLength * progress

            // draw the cut off line
            c.drawLine(
                    highlightStart + partialLength, y, highlightStart + mIndicatorItemLength, y,
                    mPaint)

            // draw the line part of the following item, if not last item
            if (position < itemCount - 1) {
                c.drawLine(
                        highlightStart + itemWidth, y, highlightStart + itemWidth + partialLength, y,
                        mPaint)
            }
        }
    }

    private fun drawInactiveLines(c: Canvas, x: Float, y: Float, itemCount: Int) {
        mPaint.color = colorInactive
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        var start: Float = x
        // draw all the lines unselected
        for (i in 0 until itemCount) {
            c.drawLine(start, y, start + mIndicatorItemLength, y, mPaint)
            start += itemWidth
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // No adapter means zero items, so no segments are drawn, yet the active lookup still runs.
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemLength * itemCount
        // Gaps number one fewer than items and never go below zero; 4 items of 16 px with 4 px
        // padding give 64 + 12 = 76 px, starting at x = 142 in a 360 px parent.
        val paddingBetweenItems = 0.coerceAtLeast(itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - mIndicatorHeight / 2f

        // Inactive lines come first, so the active highlight drawn next with the same Paint covers
        // them.
        drawInactiveLines(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION from findFirstVisibleItemPosition() means no highlight is drawn, and only the inactive lines remain.
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition) ?: return
        // left turns negative as the page slides left, so -left / width is the scrolled fraction;
        // left -540 of width 1080 gives 0.5, which the accelerate-decelerate curve leaves
        // unchanged, while 0.25 becomes about 0.15.
        val left = activeChild.left
        val width = activeChild.width

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())
        drawActiveLine(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount)
    }
}
