/*
 * Draws a row of dot page indicators over the bottom of a RecyclerView whose layout manager must
 * be a LinearLayoutManager. onDrawOver centres the row from the adapter's item count, paints every
 * dot in the inactive colour, then paints one dot in the active colour. That dot sits at the
 * position given by the layout manager and is shifted toward the next dot by how far that page's
 * view has scrolled left. All sizes come from the CarouselPageIndicator in dp and are scaled once
 * in init. One Paint is shared, and its colour is reset before each pass.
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

public class CirclePagerIndicatorDecoration(indicator: CarouselPageIndicator) : RecyclerView
.ItemDecoration() {

    public companion object {
        /**
         * System display density, read once when the class loads; every dp size below is
         * multiplied by it.
         */
        private val DP: Float = Resources.getSystem().displayMetrics.density
    }

    // Both colour defaults are always replaced in init by the indicator's colours.
    private var colorActive: Int = 0xDE000000.toInt()
    private var colorInactive = 0x33000000.toInt()

    // Height of the strip reserved at the bottom; onDrawOver centres the dots half of it above the
    // parent's bottom edge.
    private var mIndicatorHeight: Int = (56 * DP).toInt()

    private var mIndicatorStrokeWidth = 4 * DP
    private var mIndicatorItemLength = 4 * DP

    /**
     * Padding between indicators
     */
    private var mIndicatorItemPadding = 8 * DP

    /**
     * Some more natural animation interpolation
     */
    private val mInterpolator: Interpolator = AccelerateDecelerateInterpolator()

    private val mPaint = Paint()

    init {
        colorActive = parseColorWithAlpha(indicator.selectedColor, true)
        colorInactive = parseColorWithAlpha(indicator.unselectedColor, true)
        // With marginBottom 8, itemWidth 4 and density 2 this is (16 + 4) * 2 = 40 px, so dots are
        // centred 20 px above the bottom and a path of radius 4 px clears it by 16 px, the margin
        // in px.
        mIndicatorHeight =
                ((indicator.marginBottom * 2 + indicator.itemWidth) * DP).toInt()
        mIndicatorStrokeWidth = indicator.itemWidth.toFloat() * DP
        mIndicatorItemLength = indicator.itemWidth.toFloat() * DP
        mIndicatorItemPadding = indicator.itemPadding.toFloat() * DP

        // The stroke width equals the item length and the drawn radius is half of it, so each
        // stroked circle covers a disc whose radius equals the item length.
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.style = Paint.Style.STROKE
        mPaint.isAntiAlias = true
    }

    // progress runs from 0 toward 1 as the active page scrolls away, and the dot moves by one full
    // item step times progress; with length 8 px and padding 16 px, progress 0.5 moves it 12 px
    // right of its resting spot.
    private fun drawActiveCircle(c: Canvas, x: Float, y: Float, position: Int, progress: Float) {
        mPaint.color = colorActive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding

        if (progress == 0f) {
            // no swipe, draw a normal indicator
            c.drawCircle(x + itemWidth * position, y, mIndicatorItemLength / 2, mPaint)
        } else {
            val highlightStart = x + itemWidth * position
            c.drawCircle(
                    highlightStart + (mIndicatorItemLength * progress + mIndicatorItemPadding * progress),
                    y, mIndicatorItemLength / 2,
                    mPaint)
        }
    }

    private fun drawInactiveCircles(c: Canvas, x: Float, y: Float, itemCount: Int) {
        mPaint.color = colorInactive

        // width of item indicator including padding
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        var start: Float = x

        // draw all the circles unselected
        for (i in 0 until itemCount) {
            c.drawCircle(start, y, mIndicatorItemLength / 2, mPaint)
            start += itemWidth
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // A missing adapter counts as zero items, so no dots are drawn, though the active lookup
        // below still runs.
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = mIndicatorItemLength * itemCount
        // There is one gap fewer than there are items, clamped at zero; 3 items of 8 px with 16 px
        // padding give 24 + 32 = 56 px, so in a 360 px wide parent the first dot is at x = 152.
        val paddingBetweenItems = 0.coerceAtLeast(itemCount - 1) * mIndicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - mIndicatorHeight / 2f

        // Inactive dots are drawn first so that the active dot, drawn with the same Paint, lands
        // on top.
        drawInactiveCircles(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        // When findFirstVisibleItemPosition() yields NO_POSITION, drawing stops and only the inactive dots remain.
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) return

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)
        // A null view from findViewByPosition() likewise ends drawing without an active dot.
        if (activeChild == null) return

        // A page scrolled left has a negative left edge, so -left / width is the scrolled
        // fraction; left -270 with width 1080 gives 0.25, which the accelerate-decelerate curve
        // maps to about 0.15.
        val left = activeChild.left
        val width = activeChild.width
        val right = activeChild.right


        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = mInterpolator.getInterpolation(left * -1 / width.toFloat())

        drawActiveCircle(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }
}
