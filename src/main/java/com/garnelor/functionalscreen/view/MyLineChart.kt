/*
 * Draws a line chart described by a LineChartField model onto an MPAndroidChart LineChart.
 * renderLineChart is the only entry point: it sets chart-wide interaction and offset options,
 * configures the axes, legend and data sets, applies an optional highlight and then invalidates
 * the view. Each model point becomes an Entry whose x is its position in the list, so x-axis
 * labels are looked up by index from the first data set's labels. Colors are parsed from strings,
 * font styles are mapped through resolveTypeface, and number patterns go through formatSafely,
 * which falls back to the plain float text.
 */
package com.garnelor.functionalscreen.view

import android.graphics.DashPathEffect
import android.graphics.Typeface

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.garnelor.functionalscreen.model.ChartAxis
import com.garnelor.functionalscreen.model.ChartFont
import com.garnelor.functionalscreen.model.ChartLegend
import com.garnelor.functionalscreen.model.ChartXAxis
import com.garnelor.functionalscreen.model.ChartYAxis
import com.garnelor.functionalscreen.model.LineChartField
import com.garnelor.functionalscreen.model.LineChartLine
import com.garnelor.functionalscreen.model.LineDataSet
import com.garnelor.functionalscreen.parseColorSafely
import com.garnelor.functionalscreen.parseColorWithAlpha

/**
 * The dash effect for these intervals and phase, or null, a solid line, for an empty or odd-count
 * intervals list, which DashPathEffect cannot take. The bar chart's axes use it too.
 */
internal fun dashEffectOrSolid(intervals: FloatArray, phase: Float): DashPathEffect? =
    if (intervals.isNotEmpty() && intervals.size % 2 == 0) DashPathEffect(intervals, phase) else null

/**
 * Applies every part of viewData in a fixed order. The highlight must come after applyLineDataSets
 * because it refers to data already set on the chart, and invalidate comes last so one redraw
 * shows all changes.
 */
fun LineChart.renderLineChart(viewData: LineChartField) {
    // Chart Style
    configureChart(
        this,
        viewData.extraOffset,
        viewData.drawMarkersEnabled,
    )
    // Axes are set up before data is assigned, so label formatters, fonts and axis bounds are in
    // place when the chart computes its layout.
    setupAxes(this, viewData)
    // Legend
    if (viewData.legend != null) {
        applyLegend(this, viewData.legend)
    } else {
        // With no legend config, the legend is hidden entirely rather than drawn with library
        // defaults.
        this.legend.isEnabled = false
    }
    // Data
    applyLineDataSets(
        this,
        viewData.lineDataSets,
        viewData.drawValuesEnabled,
    )
    // The highlight always targets data set index 0. For example, xAxisIndex 3 and yAxisValue 12.5
    // select the point at x = 3f, the fourth entry, on the first line.
    if (viewData.highlight != null) {
        viewData.highlight.let {
            this.highlightValue(
                Highlight(it.xAxisIndex.toFloat(), it.yAxisValue.toFloat(), 0)
            )
        }
    }
    // Refresh
    this.invalidate()
}

// region DataSet
private fun applyLineDataSets(lineChart: LineChart, lineDataSets : List<LineDataSet>, drawValuesEnabled : Boolean){
    // Collects this render's data sets, reused or newly built, which are wrapped into one LineData
    // at the end.
    val dataSets = ArrayList<ILineDataSet>()
    lineDataSets.forEachIndexed { index, lineDataSet ->
        // collect values
        val values = ArrayList<Entry>()
        for (i in lineDataSet.values.indices) {
            val data = lineDataSet.values[i]
            // x is the list index, not a value from the model: values [5, 8, 2] become entries
            // (0,5), (1,8), (2,2).
            values.add(Entry(i.toFloat(), data.data.toFloat()))
        }

        // test if data set need to be update
        if (lineChart.data != null && lineChart.data.dataSetCount > index) {
            // When the chart already holds data, each model data set's values are written into the
            // chart's existing set at the same index. The cast to the concrete LineDataSet gives
            // access to its values setter.
            val legacySet = lineChart.data.getDataSetByIndex(index) as com.github.mikephil.charting.data.LineDataSet
            legacySet.values = values
            dataSets.add(legacySet)
            // The notifications run from the inside out. The set recomputes its own min/max, the
            // LineData recomputes its totals, and the chart recalculates its axes, so none of them
            // keeps stale bounds.
            legacySet.notifyDataSetChanged()
            lineChart.data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            // create a lineChart dataSet
            val set1 = com.github.mikephil.charting.data.LineDataSet(values, lineDataSet.name)
            set1.setDrawIcons(false)

            // configure line
            lineDataSet.line.lineColor?.let {
                set1.color = parseColorWithAlpha(it, true)
            }
            lineDataSet.line.lineWidth?.let {
                set1.lineWidth = it.toFloat()
            }


            // The model's mode string is mapped through LineChartLine.Mode.getType, and this when
            // covers every constant of that enum.
            set1.mode = when(LineChartLine.Mode.getType(lineDataSet.line.lineMode)){
                LineChartLine.Mode.LINEAR -> com.github.mikephil.charting.data.LineDataSet.Mode.LINEAR
                LineChartLine.Mode.STEPPED -> com.github.mikephil.charting.data.LineDataSet.Mode.STEPPED
                LineChartLine.Mode.CUBIC_BEZIER -> com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER
                LineChartLine.Mode.HORIZONTAL_BEZIER -> com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER
            }

            // Dashed line if enabled
            if (lineDataSet.line.enableDashedLine
                && lineDataSet.line.dashedLineLength != null
                && lineDataSet.line.dashedLineSpaceLength != null
                && lineDataSet.line.dashedLinePhase != null
                ) {
                set1.enableDashedLine(
                    lineDataSet.line.dashedLineLength.toFloat(),
                    lineDataSet.line.dashedLineSpaceLength.toFloat(),
                    lineDataSet.line.dashedLinePhase.toFloat()
                )
            } else {
                set1.disableDashedLine()
            }

            // Configure points
            if (lineDataSet.point.enabled) {
                set1.setDrawCircles(true)

                lineDataSet.point.pointRadius?.let { set1.circleRadius = it.toFloat() }
                lineDataSet.point.pointColor?.let {
                    set1.setCircleColor(parseColorWithAlpha(it, true))
                }

                if (lineDataSet.point.enableCircleHole) {
                    set1.setDrawCircleHole(true)
                    lineDataSet.point.circleHoleRadius?.let {  set1.circleHoleRadius = it.toFloat() }
                    lineDataSet.point.circleHoleColor?.let {
                        set1.circleHoleColor = parseColorWithAlpha(it, true)
                    }
                } else {
                    set1.setDrawCircleHole(false)
                }

            } else {
                set1.setDrawCircles(false)
                set1.setDrawCircleHole(false)
            }

            // These settings style this set's sample in the legend: a 1-unit line dashed 10 on and
            // 5 off, at size 15.
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f

            // Value labels follow the single chart-wide flag, so all lines show them or none do.
            set1.setDrawValues(drawValuesEnabled)

            // Configure chart display
            set1.setValueTextColor(parseColorSafely(lineDataSet.valueFont.color))
            set1.valueTextSize = lineDataSet.valueFont.size.toFloat()
            set1.valueTypeface = resolveTypeface(lineDataSet.valueFont.typeFace)

            // The formatter captures this lineDataSet's font format. With format "%.1f", 2.345
            // renders as "2.3". With no format it renders as "2.345".
            set1.setValueFormatter(object : IValueFormatter {
                override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                    lineDataSet.valueFont.format?.let {
                        return formatSafely(value, it)
                    } ?: run {
                        return value.toString()
                    }
                }
            })

            // An area fill is drawn only when a non-empty fill color string is given.
            if (lineDataSet.fillColor.isNullOrEmpty()){
                set1.setDrawFilled(false)
            } else {
                set1.setDrawFilled(true)
                set1.setFillColor(parseColorWithAlpha(lineDataSet.fillColor, true))
            }

            // With no highlight indicator config, the crosshair lines are turned off for this set.
            lineDataSet.highlightIndicator?.let {
                set1.setDrawHighlightIndicators(it.enableDrawHighlightIndicators)
                set1.setHighLightColor(parseColorWithAlpha(it.highLightColor, true))
                set1.setHighlightLineWidth(it.highlightLineWidth.toFloat())
            } ?: run {
                set1.setDrawHighlightIndicators(false)
            }

            dataSets.add(set1)
        }
    }
    // create a data object with the data sets
    val legacyData = com.github.mikephil.charting.data.LineData(dataSets)
    // Assigning the new LineData replaces any data the chart held before.
    lineChart.data = legacyData
}

// endregion

// region Axis

private fun setupAxes(lineChart : LineChart, field: LineChartField){
    // X labels come only from the first data set. If there are no data sets this is null and the x
    // axis keeps its numeric labels.
    val daySource = field.lineDataSets.firstOrNull()?.values?.map { it.label }
    val xScaleEnable = field.xAxis.xAxisConfig.enabled
    val yScaleLeftEnable = field.yAxis.leftAxisConfig.enabled
    val yScaleRightEnable = field.yAxis.rightAxisConfig.enabled

    // Each axis is enabled or disabled from its own config before it is styled. The styling below
    // runs for disabled axes too.
    lineChart.xAxis.isEnabled = xScaleEnable
    lineChart.axisLeft.isEnabled = yScaleLeftEnable
    lineChart.axisRight.isEnabled = yScaleRightEnable

    configureXAxis(lineChart, daySource, field.xAxis)
    // The same routine styles both sides; the boolean picks axisLeft or axisRight.
    configureYAxis(lineChart, field.yAxis, field.yAxis.leftAxisConfig, true)
    configureYAxis(lineChart, field.yAxis, field.yAxis.rightAxisConfig, false)
}

// endregion

// region Legend
private fun applyLegend(lineChart: LineChart,legend: ChartLegend?) {
    // The legend parameter is nullable, so every setting below has a default. Unknown or missing
    // alignment strings fall back to TOP, LEFT and HORIZONTAL.
    val legacyLegend = lineChart.legend

    // Alignement vertical
    legacyLegend.verticalAlignment = when (legend?.verticalAlignment) {
        ChartLegend.VerticalAlignment.TOP.value -> Legend.LegendVerticalAlignment.TOP
        ChartLegend.VerticalAlignment.BOTTOM.value -> Legend.LegendVerticalAlignment.BOTTOM
        else -> Legend.LegendVerticalAlignment.TOP
    }

    // Alignement horizontal
    legacyLegend.horizontalAlignment = when (legend?.horizontalAlignment) {
        ChartLegend.HorizontalAlignment.LEFT.value -> Legend.LegendHorizontalAlignment.LEFT
        ChartLegend.HorizontalAlignment.RIGHT.value -> Legend.LegendHorizontalAlignment.RIGHT
        ChartLegend.HorizontalAlignment.CENTER.value -> Legend.LegendHorizontalAlignment.CENTER
        else -> Legend.LegendHorizontalAlignment.LEFT
    }

    // Orientation
    legacyLegend.orientation = when (legend?.orientation) {
        ChartLegend.Orientation.VERTICAL.value -> Legend.LegendOrientation.VERTICAL
        ChartLegend.Orientation.HORIZONTAL.value -> Legend.LegendOrientation.HORIZONTAL
        else -> Legend.LegendOrientation.HORIZONTAL
    }

    // Dessiner dans le graphique
    legacyLegend.setDrawInside(legend?.drawInside ?: false)

    // Text style
    legend?.textFont?.let {
        legacyLegend.textSize = it.size.toFloat()
        legacyLegend.setTextColor(parseColorWithAlpha(it.color, true))
        legacyLegend.typeface = resolveTypeface(it.typeFace)
    }

    // The form string is mapped through ChartLegend.Form.getType, and this when covers every
    // constant of that enum.
    legacyLegend.form = when (ChartLegend.Form.getType(legend?.form ?: "")) {
        ChartLegend.Form.SQUARE -> Legend.LegendForm.SQUARE
        ChartLegend.Form.CIRCLE -> Legend.LegendForm.CIRCLE
        ChartLegend.Form.LINE -> Legend.LegendForm.LINE
        ChartLegend.Form.EMPTY -> Legend.LegendForm.EMPTY
        ChartLegend.Form.NONE -> Legend.LegendForm.NONE
    }
    // Defaults apply when the model omits them: form size 9, a fixed entry spacing of 4, and x/y
    // offsets of 10.
    legacyLegend.formSize = legend?.formSize?.toFloat() ?: 9f

    // Spacing
    legacyLegend.xEntrySpace = 4f // espacement par défaut
    legacyLegend.xOffset = legend?.xOffset?.toFloat() ?: 10f
    legacyLegend.yOffset = legend?.yOffset?.toFloat() ?: 10f
}

// endregion

private fun configureXAxis(lineChart: LineChart, legend: List<String>?, xAxis: ChartXAxis) {
    val legacyXAxis = lineChart.xAxis
    val xConfig = xAxis.xAxisConfig

    // Granularité minimale entre les labels (1 = un label par point de données)
    legacyXAxis.granularity = 1f

    // Labels personnalisés (ex : jours de la semaine)
    legend?.takeIf { it.isNotEmpty() }?.let {
        // IndexAxisValueFormatter turns an x index into the label at that position. With labels
        // ["Mon", "Tue"], x = 1f shows "Tue". An empty list keeps the default labels.
        legacyXAxis.valueFormatter = IndexAxisValueFormatter(it)
    }

    // Style des labels
    val labelFont = xConfig.labelFont
    legacyXAxis.textSize = labelFont.size.toFloat()
    legacyXAxis.textColor = parseColorWithAlpha(labelFont.color,true)
    legacyXAxis.typeface = resolveTypeface(labelFont.typeFace)

    // axis line
    xConfig.axisLine?.let { line ->
        legacyXAxis.setDrawAxisLine(true)
        legacyXAxis.axisLineWidth = line.width.toFloat()
        legacyXAxis.setAxisLineColor(parseColorWithAlpha(line.color,true))

        // Apply dash configuration if any
        val dashLengths = line.dashPhaseLengths.map { it.toFloat() }.toFloatArray()
        val phase = line.dashPhase.toFloat()
        legacyXAxis.setAxisLineDashedLine(dashEffectOrSolid(dashLengths, phase))
    } ?: run { legacyXAxis.setDrawAxisLine(false) }


    // Grid line style --------------------------
    xConfig.gridLine?.let { grid ->
        legacyXAxis.setDrawGridLines(true)
        // Grid lines are styled like the axis line. A missing gridLine config hides vertical grid
        // lines altogether.
        legacyXAxis.gridLineWidth = grid.width.toFloat()
        legacyXAxis.gridColor = parseColorWithAlpha(grid.color,true)

        // Apply dash configuration if any
        val gridDash = grid.dashPhaseLengths.map { it.toFloat() }.toFloatArray()
        val gridPhase = grid.dashPhase.toFloat()
        legacyXAxis.setGridDashedLine(dashEffectOrSolid(gridDash, gridPhase))
    } ?: run {
        legacyXAxis.setDrawGridLines(false)
    }

    // Position des labels (top, bottom, etc.)
    legacyXAxis.position = when (ChartXAxis.Position.getType(xConfig.xLabelPosition)) {
        ChartXAxis.Position.BOTTOM -> XAxis.XAxisPosition.BOTTOM
        ChartXAxis.Position.TOP -> XAxis.XAxisPosition.TOP
        ChartXAxis.Position.BOTH_SIDED -> XAxis.XAxisPosition.BOTH_SIDED
        ChartXAxis.Position.TOP_INSIDE -> XAxis.XAxisPosition.TOP_INSIDE
        ChartXAxis.Position.BOTTOM_INSIDE -> XAxis.XAxisPosition.BOTTOM_INSIDE
    }

    // Other dimensions
    legacyXAxis.labelRotationAngle = xConfig.xLabelRotationAngle.toFloat()
    legacyXAxis.yOffset = xConfig.yOffset.toFloat()

    // ---------------------------------------------------------------------------------------------
    // Animation
    // ---------------------------------------------------------------------------------------------
    xAxis.animation?.let {
        // Starts the x animation every time the chart is rendered, using the duration and the
        // easing function resolved from the easing name.
        lineChart.animateX(
            it.duration,
            ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction
        )
    }
}

private fun configureYAxis(lineChart: LineChart, yAxis: ChartYAxis, yConfig: ChartYAxis.ChartYAxisConfig, isLeft: Boolean) {
    // The same routine serves both y axes. The label pattern is read from the config matching
    // isLeft.
    val legacyYAxis: YAxis = if (isLeft) lineChart.axisLeft else lineChart.axisRight
    val pattern = if (isLeft) yAxis.leftAxisConfig.labelFont.format else yAxis.rightAxisConfig.labelFont.format

    yConfig.labelCount?.let {
        // Label counts are clamped to 2..25, so 30 becomes 25 and 1 becomes 2. When force is true
        // the library draws exactly that many labels, even if their values are not round.
        val labelCount = it.count.coerceIn(2, 25)
        val force = it.force
        legacyYAxis.setLabelCount(labelCount, force)
    }

    // Custom value formatter ------------------------------------------------
    legacyYAxis.valueFormatter = IAxisValueFormatter { value, axis ->
        formatYAxisLabel(pattern, value, axis)
    }
    // Leaves 15 percent of headroom above the largest value on this axis.
    legacyYAxis.spaceTop = 15f

    // Style des labels ------------------------------------------------------
    val labelFont = yConfig.labelFont
    legacyYAxis.textSize = labelFont.size.toFloat()
    legacyYAxis.textColor = parseColorWithAlpha(labelFont.color,true)
    legacyYAxis.typeface = resolveTypeface(labelFont.typeFace)

    // Axis Configuration ----------------------------------------------------
    yConfig.axisMinimum?.let { legacyYAxis.axisMinimum = it.toFloat() }
    yConfig.axisMaximum?.let { legacyYAxis.axisMaximum = it.toFloat() }

    // Axis line style --------------------------
    yConfig.axisLine?.let { axisLine ->
        legacyYAxis.setDrawAxisLine(true)
        legacyYAxis.axisLineWidth = axisLine.width.toFloat()
        legacyYAxis.setAxisLineColor(parseColorWithAlpha(axisLine.color,true))

        // Apply dash configuration if any
        val dashLengths = axisLine.dashPhaseLengths.map { it.toFloat() }.toFloatArray()
        val phase = axisLine.dashPhase.toFloat()
        legacyYAxis.setAxisLineDashedLine(dashEffectOrSolid(dashLengths, phase))
    } ?: run { legacyYAxis.setDrawAxisLine(false)  }

    // Grid line style --------------------------
    yConfig.gridLine?.let { grid ->
        legacyYAxis.setDrawGridLines(true)
        legacyYAxis.gridLineWidth = grid.width.toFloat()
        legacyYAxis.gridColor = parseColorWithAlpha(grid.color, true)

        // Apply dash configuration if any
        val gridDash = grid.dashPhaseLengths.map { it.toFloat() }.toFloatArray()
        val gridPhase = grid.dashPhase.toFloat()
        legacyYAxis.setGridDashedLine(dashEffectOrSolid(gridDash, gridPhase))
    } ?: run {
        legacyYAxis.setDrawGridLines(false)
    }

    // Label pos -------------------------------
    when (ChartYAxis.Position.getType(yConfig.yLabelPosition)) {
        ChartYAxis.Position.OUTSIDE_CHART -> {
            legacyYAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }

        ChartYAxis.Position.INSIDE_CHART -> {
            legacyYAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        }
    }

    // Other dimensions
    legacyYAxis.xOffset = yConfig.xOffset.toFloat()

    // Inversion activation
    legacyYAxis.isInverted = yConfig.inverted

    // zeroLine only when the axis starts at 0 ---------------------------------
    if(yConfig.zeroLine != null && yConfig.axisMinimum == 0.0){
        legacyYAxis.setDrawZeroLine(true)
    } else {
        legacyYAxis.setDrawZeroLine(false)
    }

    // Animate------------------------------------------------------------------------------------
    yAxis.animation?.let {
        // Both y axes call this with the same yAxis.animation, so animateY can be started twice on
        // one render.
        lineChart.animateY(
            it.duration,
            ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction
        )
    }
}
// -- End Axis --



// -- Utils --
private fun formatYAxisLabel(pattern: String?, value: Float, axis: AxisBase?): String {
    // A null pattern gives the raw float text. For example, 20.0f shows as "20.0".
    return pattern?.let {
        formatSafely(value, it)
    } ?: run {
        value.toString()
    }
}

// Falls back to the plain value when the pattern cannot be applied
private fun formatSafely(value: Float, pattern: String): String {
    return try {
        // String.format uses the device's default locale, so "%.2f" on 3.14159 gives "3.14", or
        // "3,14" in a French locale. A pattern that does not fit a Float, such as "%d", throws,
        // and the catch returns "3.14159".
        String.format(pattern, value)
    } catch (e: Exception) {
        value.toString()
    }
}

// Util
private fun resolveTypeface(typeFaceValue: String?): Typeface {
    // Only the style changes, always on the default font family; the when covers every
    // ChartTypeFace constant.
    return when (ChartFont.ChartTypeFace.getType(typeFaceValue)) {
        ChartFont.ChartTypeFace.NORMAL -> Typeface.defaultFromStyle(Typeface.NORMAL)
        ChartFont.ChartTypeFace.ITALIC -> Typeface.defaultFromStyle(Typeface.ITALIC)
        ChartFont.ChartTypeFace.BOLD -> Typeface.defaultFromStyle(Typeface.BOLD)
        ChartFont.ChartTypeFace.BOLD_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
    }
}

/**
 * Makes the chart static: no zoom, no touch highlighting and no borders. A highlight therefore
 * only appears when renderLineChart sets one.
 */
private fun configureChart(lineChart: LineChart, extraOffset: List<Double>, drawMarkers: Boolean) {
    // Extra offsets - espacement supplémentaire autour du graphique
    if (extraOffset.size == 4) {
        // Offsets apply only when exactly four values are given. Any other count keeps the
        // library's default padding.
        lineChart.setExtraOffsets(
            extraOffset[0].toFloat(), //  Gauche / Left
            extraOffset[1].toFloat(), //  Haut / Top
            extraOffset[2].toFloat(), //  Droite / Right
            extraOffset[3].toFloat()  //  Bas / Bottom
        )
    }

    lineChart.setScaleEnabled(false)
    lineChart.setScaleXEnabled(false)
    lineChart.setScaleYEnabled(false)

    lineChart.setPinchZoom(false)
    lineChart.setDoubleTapToZoomEnabled(false)
    // Tap and drag highlighting are off, so user touches never move the programmatic highlight.
    lineChart.setHighlightPerTapEnabled(false)
    lineChart.setHighlightPerDragEnabled(false)
    lineChart.setDrawBorders(false)

    lineChart.description.isEnabled = false
    // Markers are drawn on highlighted points only when the model enables them.
    lineChart.setDrawMarkers(drawMarkers)
    lineChart.setDrawGridBackground(false)
}
