/*
 * A floating button that carries a count: a non-zero count is drawn as a red badge with the number
 * in white at the button's top-right corner; zero hides the badge.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatImageView

class CounterFab(context: Context) : AppCompatImageView(context) {
    var count: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val radius = 9 * resources.displayMetrics.density
        val cx = width - radius
        canvas.drawCircle(cx, radius, radius, badgePaint)
        canvas.drawText(if (count > 99) "99+" else count.toString(), cx, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
