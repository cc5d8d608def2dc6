/*
 * Extends the MPAndroidChart BarChart with its three view constructors and nests two helpers.
 * MyAxisValueFormatter prints values with thousands grouping, one decimal and a trailing " $".
 * XYMarkerView shows the highlighted entry's x and y. It formats x through the formatter and axis
 * it was given, and y with its own pattern.
 * bindBarChart turns a BarChartField description into a configured BarChart. It first applies fixed
 * chart defaults, then builds one BarDataSet per ChartBarGroup, sets up the axes and legend, applies
 * the gesture and zoom flags, and only after attaching BarData sizes the bars and clusters them.
 * Every group must hold the same number of items, because the item at position i in each group
 * shares x index i and the label for that slot is read from the first group.
 */
package com.garnelor.functionalscreen.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.model.BarChartField
import com.garnelor.functionalscreen.model.BarChartField.ChartBarGroup
import com.garnelor.functionalscreen.model.ChartAxis
import com.garnelor.functionalscreen.model.ChartFont
import com.garnelor.functionalscreen.model.ChartLegend
import com.garnelor.functionalscreen.model.ChartXAxis
import com.garnelor.functionalscreen.model.ChartYAxis
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.DecimalFormat
import kotlin.random.Random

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

/**
 * Writes the slot number i into the i-th item of every group, so bars at the same position line up
 * on the same x value. It reads groups[0] without checking, so callers must pass a non-empty list
 * with equal data sizes, which createDataSets checks first through hasUniformDataCounts.
 */
private fun assignIndices(groups: List<ChartBarGroup>) {
    for (i in 0 until (groups[0].data?.size ?: 0)) {
        for (j in groups.indices) {
            groups[j].data?.get(i)?._index = i.toFloat()
        }
    }
}

/**
 * Each channel is drawn from 0 to 255 inclusive because nextInt excludes its bound, and alpha is
 * fixed at 255 so the color is fully opaque.
 */
fun randomColor(): Int {
    val red = Random.nextInt(256)
    val green = Random.nextInt(256)
    val blue = Random.nextInt(256)

    return Color.argb(255, red, green, blue)
}

/**
 * The first item alone decides the mode for the whole group: if it has two or more values, every
 * item becomes a stacked entry, for example values [3, 5] give one bar split into 3f and 5f.
 * Otherwise each item uses its first value, or 0F when it has none. A null or empty list, or a
 * first item with no values, yields no entries and a non-stacked flag.
 */
private fun toBarEntries(data: List<ChartBarGroup.ChartBarData>?): Pair<Boolean, List<BarEntry>> {
    if (data.isNullOrEmpty() || data.first().values.isEmpty()) return Pair(false, emptyList())

    return if (data.first().values.size > 1) {
        val entries = data.map {
            BarEntry(it.index, it.values.map { it -> it.toFloat() }.toFloatArray())
        }
        Pair(true, entries)
    } else {
        val entries = data.map {
            BarEntry(it.index, it.values.firstOrNull()?.toFloat() ?: 0F)
        }
        Pair(false, entries)
    }
}

private fun createDataSets(
    data: List<ChartBarGroup>,
    axisDependency: String,
    isDrawValues: Boolean
): List<BarDataSet> {
    val dataSets = ArrayList<BarDataSet>()
    // When the groups differ in length, or the first has no data, no data sets are returned at
    // all, so the chart draws no bars instead of drawing misaligned ones.
    if (!hasUniformDataCounts(data)) return ArrayList()

    assignIndices(data)

    for (bc in data) {
        val (isStacked, barEntries) = toBarEntries(bc.data)

        val dataSet = BarDataSet(barEntries, bc.name ?: "")
        // Only "right" selects the right axis; any other string, including an unknown one, falls
        // back to the left axis.
        dataSet.axisDependency = when (axisDependency) {
            "left" -> YAxis.AxisDependency.LEFT
            "right" -> YAxis.AxisDependency.RIGHT
            else -> YAxis.AxisDependency.LEFT
        }

        if (isStacked) {
            // In stacked mode the colors and stack labels of the first item are applied to the
            // whole data set, so every bar in the group uses the same segment colors.
            dataSet.colors = bc.data?.firstOrNull()?.stackBarColors
            dataSet.stackLabels = bc.data?.firstOrNull()?.stackBarLabels?.toTypedArray() ?: emptyArray()
        } else {
            // A group whose first item has no bar color is drawn in the color parsed from opaque
            // black.
            val color = bc.data?.firstOrNull()?.barColor ?: parseColorWithAlpha("#000000", true)
            dataSet.color = color
        }

        dataSet.valueTextColor = parseColorSafely(bc.textFont.color)
        dataSet.valueTextSize = bc.textFont.size.toFloat()
        dataSet.valueTypeface = resolveTypeface(bc.textFont.typeFace)

        dataSet.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(
                value: Float,
                entry: Entry?,
                dataSetIndex: Int,
                viewPortHandler: ViewPortHandler?
            ): String {
                // The formatter runs for every value label the chart draws, so a group without a
                // format string shows the raw Float text, for example 12.0.
                return bc.textFont.format?.let { formatValue(value, it) } ?: value.toString()
            }
        }

        dataSet.setDrawValues(isDrawValues)

        dataSets.add(dataSet)
    }

    return dataSets
}

/**
 * Uses Java format syntax, for example "%.1f" turns 3.14159 into "3.1". A pattern that does not
 * fit a float, such as "%d", throws inside String.format and falls back to the plain toString
 * text.
 */
private fun formatValue(value: Float, format: String): String {
    return try {
        String.format(format, value)
    } catch (e: Exception) {
        value.toString()
    }
}

private fun resolveTypeface(typeFace: String?): Typeface {
    // The when lists every ChartTypeFace constant, so each configured style resolves to one of the
    // four default system typefaces.
    return when (ChartFont.ChartTypeFace.getType(typeFace)) {
        ChartFont.ChartTypeFace.NORMAL -> Typeface.defaultFromStyle(Typeface.NORMAL)
        ChartFont.ChartTypeFace.ITALIC -> Typeface.defaultFromStyle(Typeface.ITALIC)
        ChartFont.ChartTypeFace.BOLD -> Typeface.defaultFromStyle(Typeface.BOLD)
        ChartFont.ChartTypeFace.BOLD_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
    }
}

fun BarChart.bindBarChart(viewData: BarChartField) {
    val chartData = viewData.group ?: emptyList()

    // Defaults must come first: they switch all scaling off, and the setScale calls further down
    // then turn scaling back on per the field's flags.
    applyChartDefaults(this, viewData)
    setMaxVisibleValueCount(60)

    //DataSet and formatting
    val dataSets = ArrayList<IBarDataSet>()
    dataSets.addAll(createDataSets(chartData, viewData.yAxis.dependency, viewData.drawValuesEnabled))

    setupAxes(viewData)

    viewData.legend?.let { applyLegend(this, it) } ?: run { this.legend.isEnabled = false }

    setDragXEnabled(viewData.dragXEnabled)
    setDragYEnabled(viewData.dragYEnabled)
    setScaleXEnabled(viewData.scaleXEnabled)
    setScaleYEnabled(viewData.scaleYEnabled)
    // Zooms from the origin by the initial X and Y factors taken from the field.
    zoom(viewData.initScaleX.toFloat(), viewData.initScaleY.toFloat(), 0F, 0F)

    // Attach data and configure grouping
    this.data = BarData(dataSets)
    // Grouping has to run after data is attached, because it reads and writes chart.barData to set
    // the bar width and group width.
    configureGrouping(this, chartData, viewData.barSpacing, viewData.groupSpacing)

    invalidate()
}

fun BarChart.setupAxes(viewData: BarChartField) {
    // X-axis setup
    viewData.group?.let { group ->
        if (group.isNotEmpty()) {
            // Labels come only from the first group's items, one per x slot, which works because
            // every group has the same item count.
            val labels = group[0].data?.map { it.label } ?: emptyList()
            configureXAxis(this, labels, viewData.xAxis, group.size)
        }
    }

    xAxis.setEnabled(viewData.xAxis.xAxisConfig.enabled)
    axisLeft.setEnabled(viewData.yAxis.leftAxisConfig.enabled)
    axisRight.setEnabled(viewData.yAxis.rightAxisConfig.enabled)

    // Both axes are always configured, even when disabled above, so turning one on later needs no
    // further setup.
    configureYAxis(this, viewData.yAxis, viewData.yAxis.leftAxisConfig, true)
    configureYAxis(this, viewData.yAxis, viewData.yAxis.rightAxisConfig, false)
}

private fun configureGrouping(
    chart: BarChart,
    chartData: List<ChartBarGroup>,
    barSpacingPercent: Double,
    groupSpacingPercent: Double
) {
    // Percentages become fractions of one x unit. Example with two groups, 10% group spacing and
    // 5% bar spacing: barWidth is (1 - 0.1 - 2 * 0.05) / 2 = 0.4, and each group spans 2 * (0.4 +
    // 0.05) + 0.1 = 1.0 unit.
    val groupSpace = (groupSpacingPercent / 100).toFloat()
    val barSpace = (barSpacingPercent / 100).toFloat()
    // This is the number of items in the first group, that is, the number of x slots, defaulting
    // to 1 when there is none.
    val groupCount = chartData.firstOrNull()?.data?.size ?: 1
    val barWidth = (1f - groupSpace - (chartData.size * barSpace)) / chartData.size

    chart.barData.barWidth = barWidth

    // With a single data set the bars stay at their own x index and no range is forced. With
    // several, the axis runs from 0 to group width times slot count, and groupBars lays the
    // clusters out from x = 0.
    if (chartData.size > 1) {
        chart.xAxis.axisMinimum = 0f
        chart.xAxis.axisMaximum = 0f + chart.barData.getGroupWidth(groupSpace, barSpace) * groupCount
        chart.groupBars(0f, groupSpace, barSpace)
    }
}

private fun applyLegend(chart: BarChart, legend: ChartLegend?) {
    var chartLegend = chart.legend

    // Values not matching a known alignment or orientation fall back to top, left and horizontal.
    chartLegend.verticalAlignment = when (legend?.verticalAlignment) {
        ChartLegend.VerticalAlignment.TOP.value -> Legend.LegendVerticalAlignment.TOP
        ChartLegend.VerticalAlignment.BOTTOM.value -> Legend.LegendVerticalAlignment.BOTTOM
        else -> Legend.LegendVerticalAlignment.TOP
    }

    chartLegend.horizontalAlignment = when (legend?.horizontalAlignment) {
        ChartLegend.HorizontalAlignment.LEFT.value -> Legend.LegendHorizontalAlignment.LEFT
        ChartLegend.HorizontalAlignment.RIGHT.value -> Legend.LegendHorizontalAlignment.RIGHT
        ChartLegend.HorizontalAlignment.CENTER.value -> Legend.LegendHorizontalAlignment.CENTER
        else -> Legend.LegendHorizontalAlignment.LEFT
    }

    chartLegend.orientation = when (legend?.orientation) {
        ChartLegend.Orientation.VERTICAL.value -> Legend.LegendOrientation.VERTICAL
        ChartLegend.Orientation.HORIZONTAL.value -> Legend.LegendOrientation.HORIZONTAL
        else -> Legend.LegendOrientation.HORIZONTAL
    }

    chartLegend.setDrawInside(legend?.drawInside ?: false)

    // The legend font is only changed when one is configured; otherwise the chart's own text
    // settings remain.
    legend?.textFont?.let { font ->
        chartLegend.textSize = font.size.toFloat()
        chartLegend.textColor = parseColorWithAlpha(font.color, true)
        chartLegend.typeface = resolveTypeface(font.typeFace)
    }

    val form = ChartLegend.Form.getType(legend?.form ?: "")
    when (form) {
        ChartLegend.Form.SQUARE -> chartLegend.form = Legend.LegendForm.SQUARE
        ChartLegend.Form.CIRCLE -> chartLegend.form = Legend.LegendForm.CIRCLE
        ChartLegend.Form.LINE -> chartLegend.form = Legend.LegendForm.LINE
        ChartLegend.Form.EMPTY -> chartLegend.form = Legend.LegendForm.EMPTY
        ChartLegend.Form.NONE -> chartLegend.form = Legend.LegendForm.NONE
    }

    // The form size defaults to 9, and both offsets default to 10, when the legend leaves them
    // unset.
    chartLegend.formSize = legend?.formSize?.toFloat() ?: 9F
    chartLegend.xEntrySpace = 4f
    chartLegend.xOffset = legend?.xOffset?.toFloat() ?: 10f
    chartLegend.yOffset = legend?.yOffset?.toFloat() ?: 10f
}

private fun configureXAxis(chart: BarChart, labels: List<String>, axis: ChartXAxis, grouping: Int) {
    val xAxis = chart.xAxis
    val config = axis.xAxisConfig

    // A granularity of 1 gives one label per integer x slot, which IndexAxisValueFormatter maps to
    // labels[slot].
    xAxis.granularity = 1f
    // With several data sets each cluster spans a whole unit starting at its slot, so labels are
    // centered to sit under the middle of each cluster.
    xAxis.setCenterAxisLabels(grouping > 1)
    xAxis.valueFormatter = IndexAxisValueFormatter(labels)

    val xfont = config.labelFont
    xAxis.textSize = xfont.size.toFloat()
    xAxis.textColor = parseColorWithAlpha(xfont.color, true)
    xAxis.typeface = resolveTypeface(xfont.typeFace)

    // A missing axis line or grid line config hides that line instead of keeping the library
    // default.
    config.axisLine?.let {
        xAxis.setDrawAxisLine(true)
        xAxis.axisLineWidth = it.width.toFloat()
        xAxis.axisLineColor = parseColorWithAlpha(it.color, true)
        // Dash intervals and phase go to DashPathEffect; an empty or odd-count intervals list,
        // which it cannot take, gives a solid line.
        xAxis.setAxisLineDashedLine(dashEffectOrSolid(it.dashPhaseLengths.map { it -> it.toFloat() }.toFloatArray(), it.dashPhase.toFloat()))
    } ?: run {
        xAxis.setDrawAxisLine(false)
    }

    config.gridLine?.let {
        xAxis.setDrawGridLines(true)
        xAxis.gridLineWidth = it.width.toFloat()
        xAxis.gridColor = parseColorWithAlpha(it.color, true)
        xAxis.setGridDashedLine(dashEffectOrSolid(it.dashPhaseLengths.map { it -> it.toFloat() }.toFloatArray(), it.dashPhase.toFloat()))
    } ?: run {
        xAxis.setDrawGridLines(false)
    }

    xAxis.position = when (ChartXAxis.Position.getType(config.xLabelPosition)) {
        ChartXAxis.Position.BOTTOM -> XAxis.XAxisPosition.BOTTOM
        ChartXAxis.Position.TOP -> XAxis.XAxisPosition.TOP
        ChartXAxis.Position.BOTH_SIDED -> XAxis.XAxisPosition.BOTH_SIDED
        ChartXAxis.Position.TOP_INSIDE -> XAxis.XAxisPosition.TOP_INSIDE
        ChartXAxis.Position.BOTTOM_INSIDE -> XAxis.XAxisPosition.BOTTOM_INSIDE
    }

    xAxis.labelRotationAngle = config.xLabelRotationAngle.toFloat()
    xAxis.yOffset = config.yOffset.toFloat()

    // Any X animation starts here, while the Y axis setup starts its own animateY.
    axis.animation?.let {
        chart.animateX(it.duration, ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction)
    }
}


private fun configureYAxis(
    chart: BarChart,
    axis: ChartYAxis,
    config: ChartYAxis.ChartYAxisConfig,
    isLeft: Boolean
) {
    val yAxis: YAxis = if (isLeft) chart.axisLeft else chart.axisRight

    config.labelCount?.let { labelCount ->
        yAxis.setLabelCount(labelCount.count.coerceIn(2, 25), labelCount.force)
    }
    yAxis.valueFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, base: AxisBase?): String {
            return config.labelFont.format?.let { formatValue(value, it) } ?: value.toString()
        }
    }

    // Leaves 15 percent of the axis range free above the highest bar.
    yAxis.spaceTop = 15f

    val yFont = config.labelFont
    yAxis.textSize = yFont.size.toFloat()
    yAxis.textColor = parseColorWithAlpha(yFont.color, true)
    yAxis.typeface = resolveTypeface(yFont.typeFace)

    // Minimum and maximum are fixed only when configured; otherwise the chart computes them from
    // the data.
    config.axisMinimum?.let { yAxis.axisMinimum = it.toFloat() }
    config.axisMaximum?.let { yAxis.axisMaximum = it.toFloat() }

    config.axisLine?.let {
        yAxis.setDrawAxisLine(true)
        yAxis.axisLineWidth = it.width.toFloat()
        yAxis.axisLineColor = parseColorWithAlpha(it.color, true)
        yAxis.setAxisLineDashedLine(dashEffectOrSolid(it.dashPhaseLengths.map { it -> it.toFloat() }.toFloatArray(), it.dashPhase.toFloat()))
    } ?: run {
        yAxis.setDrawAxisLine(false)
    }

    config.gridLine?.let {
        yAxis.setDrawGridLines(true)
        yAxis.gridLineWidth = it.width.toFloat()
        yAxis.gridColor = parseColorWithAlpha(it.color, true)
        yAxis.setGridDashedLine(dashEffectOrSolid(it.dashPhaseLengths.map { it -> it.toFloat() }.toFloatArray(), it.dashPhase.toFloat()))
    } ?: run {
        yAxis.setDrawGridLines(false)
    }

    when (ChartYAxis.Position.getType(config.yLabelPosition)) {
        ChartYAxis.Position.OUTSIDE_CHART -> {
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        }
        ChartYAxis.Position.INSIDE_CHART -> {
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        }
    }

    yAxis.xOffset = config.xOffset.toFloat()
    yAxis.isInverted = config.inverted

    // The zero line is drawn only when a zero line config exists and the minimum is exactly 0.0;
    // an unset minimum hides it.
    if (config.zeroLine != null && config.axisMinimum == 0.0) {
        yAxis.setDrawZeroLine(true)
    } else {
        yAxis.setDrawZeroLine(false)
    }

    axis.animation?.let {
        chart.animateY(it.duration, ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction)
    }
}

private fun applyChartDefaults(chart: BarChart, field: BarChartField) {
    chart.setDrawValueAboveBar(field.drawValueAboveBar)

    // Extra offsets apply only when exactly four values are given, in left, top, right, bottom
    // order; any other count leaves the offsets unchanged.
    if (field.extraOffset.size == 4) chart.setExtraOffsets(
        field.extraOffset[0].toFloat(),
        field.extraOffset[1].toFloat(),
        field.extraOffset[2].toFloat(),
        field.extraOffset[3].toFloat()
    )

    chart.setScaleEnabled(false)
    chart.setScaleXEnabled(false)
    chart.setScaleYEnabled(false)

    chart.setPinchZoom(false)
    chart.setDoubleTapToZoomEnabled(false)

    // Highlighting by tap and by drag is off, so touching a bar does not mark it.
    chart.setHighlightPerTapEnabled(false)
    chart.setHighlightFullBarEnabled(false)
    chart.setHighlightPerDragEnabled(false)

    chart.setDrawBorders(false)
    chart.setDrawBarShadow(false)
    chart.description.isEnabled = false
    chart.setDrawGridBackground(false)
}

// True when the first group has data and every group holds the same number of bars
private fun hasUniformDataCounts(list: List<ChartBarGroup>): Boolean {
    val first = list.firstOrNull()?.data?.size ?: return false
    if (first == 0) return false
    // A group with null data counts as zero items and so fails against the first group's positive
    // count.
    return list.all { (it.data?.size ?: 0) == first }
}
