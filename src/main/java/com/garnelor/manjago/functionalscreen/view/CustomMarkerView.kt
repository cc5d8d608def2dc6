/*
 * Supplies the popup for a tapped chart point: the chart library passes the selected entry to
 * refreshContent, which shows its y value, and asks getOffset where to draw the view.
 */
package com.garnelor.manjago.functionalscreen.view

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.garnelor.manjago.R

class CustomMarkerView(context: Context) : MarkerView(context, R.layout.chart_marker_view) {

    private val tvContent: TextView = findViewById(R.id.tvMarkerText)

    // Update content as user taps on points
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Six decimals, e.g. 0.5 shows 0.500000; a null entry shows zero.
        tvContent.text = "%.6f".format(e?.y ?: 0f) // adjust format as needed
        super.refreshContent(e, highlight)
    }

    // Position the marker above the point
    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2f), (-height).toFloat())
    }
}
