/*
 * Extends the MPAndroidChart BarChart with its three view constructors and nests two helpers.
 * MyAxisValueFormatter prints values with thousands grouping, one decimal and a trailing " $".
 * XYMarkerView shows the highlighted entry's x and y. It formats x through the formatter and axis
 * it was given, and y with its own pattern.
 */
package com.garnelor.functionalscreen.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.garnelor.functionalscreen.R
import java.text.DecimalFormat

class MyBarChart : BarChart {

    companion object {
        const val MAX_VISIBLE_COUNT: Int = 60
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    )

    class MyAxisValueFormatter : IAxisValueFormatter {
        // For example, 1234.56 formats to "1,234.6 $", and 0.04 gives "0.0 $" because the pattern
        // requires one integer digit.
        private val mFormat: DecimalFormat = DecimalFormat("###,###,###,##0.0")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return mFormat.format(value) + " $"
        }
    }

    class XYMarkerView @SuppressLint("ViewConstructor") constructor(
        context: Context?,
        private val xAxisValueFormatter: IAxisValueFormatter,
        val axis: AxisBase
    ) : MarkerView(context, R.layout.custom_marker_view) {
        private val tvContent: TextView = findViewById(R.id.tvContent)
        /**
         * The pattern has no required integer digit, so 0.5 formats as ".5", while 12.34 gives
         * "12.3".
         */
        private val format = DecimalFormat("###.0")

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        override fun refreshContent(e: Entry, highlight: Highlight) {
            // With MyAxisValueFormatter, x = 3 and y = 12.34 give "x: 3.0 $, y: 12.3".
            // super.refreshContent is called after the text is set, so the marker is laid out with
            // the new content.
            tvContent.text = String.format(
                "x: %s, y: %s",
                xAxisValueFormatter.getFormattedValue(e.x, axis),
                format.format(e.y))
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Centres the marker horizontally just above the point: a 100 by 40 marker is shifted
            // by (-50, -40). Because width / 2 is integer division, an odd width rounds toward
            // zero.
            return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }
    }
}
