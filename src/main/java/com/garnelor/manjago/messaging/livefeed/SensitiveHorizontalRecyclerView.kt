/*
 * A horizontal list that lives inside a vertically scrolling page: once a touch moves more
 * sideways than up or down, it keeps the gesture so the page does not take it over.
 */
package com.garnelor.manjago.messaging.livefeed

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class SensitiveHorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var startX = 0f
    private var startY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val sideways = abs(e.x - startX) > abs(e.y - startY)
                parent?.requestDisallowInterceptTouchEvent(sideways)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
