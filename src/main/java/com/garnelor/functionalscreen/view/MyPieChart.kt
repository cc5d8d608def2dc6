/*
 * Turns a PieChartField description into a configured MPAndroidChart pie chart. setup is the only
 * entry point: it applies the center text, center hole, legend, slice entries and fonts in turn,
 * then assigns the data and starts an animation. The center text and hole are switched off before
 * anything else and are switched back on only when the field supplies usable values. Every font
 * goes through getTypeface, which loads a Typeface from the app assets on each call.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.model.PieChartField
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.parseLegendHorizontalAlignment
import com.garnelor.functionalscreen.parseLegendOrientation
import com.garnelor.functionalscreen.parseVerticalAlignment
import java.util.ArrayList

class MyPieChart : PieChart  {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Maps a style keyword to an asset path held in SettingVariables. An unknown keyword gets the
     * normal path, and a null keyword gets the default path.
     */
    private fun getTypeface(textFontFamily: String?,context:Context): Typeface {
        return if (textFontFamily != null) {
            val font=when (textFontFamily) {
                "medium" -> SettingVariables.textViewFontFamilyMedium
                "semibold" -> SettingVariables.textViewFontFamilySemibold
                "bold" -> SettingVariables.textViewFontFamilyBold
                "black" -> SettingVariables.textViewFontFamilyBlack
                "italic" -> SettingVariables.textViewFontFamilyItalic
                else -> SettingVariables.textViewFontFamilyNormal
            }
            Typeface.createFromAsset(context.assets, font)
        } else Typeface.createFromAsset(context.assets, SettingVariables.textViewFontFamilyDefault)
    }

    fun setup(field: PieChartField) {
        // Switched off first, so a field with no center text, or an empty one, draws none, even
        // after an earlier setup call that drew some.
        setDrawCenterText(false)
        val centerText=field.centerText
        if(centerText!=null && centerText.text.isNotEmpty()){
            setDrawCenterText(true)
            setCenterText(centerText.text)
            setCenterTextColor(parseColorWithAlpha(centerText.textFont.color,true))
            setCenterTextSize(centerText.textFont.size.toFloat())
            setCenterTextTypeface(getTypeface(centerText.textFont.typeFace,context))
        }

        setDrawHoleEnabled(false)
        val centerHole=field.centerHole
        // A radius of zero or less leaves the hole off, and the transparent circle settings that
        // go with it are then skipped.
        if(centerHole!= null && centerHole.holeRadius>0.0){
            setDrawHoleEnabled(true)
            setHoleRadius(centerHole.holeRadius.toFloat())
            setTransparentCircleRadius(centerHole.transparentCircleRadius.toFloat())
            setTransparentCircleAlpha(centerHole.transparentCircleAlpha)
            setHoleColor(parseColorWithAlpha(centerHole.holeColor,true))
            setTransparentCircleColor(parseColorWithAlpha(centerHole.transparentCircleColor,true))
        }

        val legend=field.legend
        if(legend!=null){
            // The local name legend refers to the field's legend settings, while this.legend is
            // the chart's own Legend object that receives them.
            val mLegend: Legend = this.legend
            mLegend.isEnabled = true
            mLegend.horizontalAlignment = parseLegendHorizontalAlignment(legend.horizontalAlignment)
            mLegend.verticalAlignment = parseVerticalAlignment(legend.verticalAlignment)
            mLegend.orientation = parseLegendOrientation(legend.orientation)
            mLegend.setDrawInside(legend.drawInside)
            mLegend.textSize=legend.textFont.size.toFloat()
            mLegend.textColor=parseColorWithAlpha(legend.textFont.color,true)
            mLegend.typeface=getTypeface(legend.textFont.typeFace,context)
            mLegend.xOffset = legend.xOffset.toFloat()
            mLegend.yOffset = legend.yOffset.toFloat()
        }else{
            // With no legend settings in the field, the chart hides its legend completely.
            this.legend.isEnabled=false
        }

        val list: ArrayList<PieEntry> = arrayListOf()
        val colors: ArrayList<Int> = arrayListOf()
        val pieEntrySet=field.pieEntrySet
        // Entries and colors are built in parallel, so colors[i] is the color of entry i.
        for (entry in pieEntrySet.entries) {
            list.add(PieEntry(entry.value.toFloat(),entry.label))
            colors.add(parseColorWithAlpha(entry.color,true))
        }
        val pieDataSet = PieDataSet(list, "")
        pieDataSet.setDrawIcons(false)
        pieDataSet.colors=colors
        pieDataSet.sliceSpace=pieEntrySet.sliceSpace.toFloat()
        pieDataSet.selectionShift=pieEntrySet.selectionShift.toFloat()

        val pieData = PieData(pieDataSet)
        pieData.setValueTextSize(pieEntrySet.valueFont.size.toFloat());
        pieData.setValueTextColor(parseColorWithAlpha(pieEntrySet.valueFont.color,true))
        pieData.setValueTypeface(getTypeface(pieEntrySet.valueFont.typeFace,context));

        setEntryLabelTextSize(pieEntrySet.labelFont.size.toFloat())
        setEntryLabelColor(parseColorWithAlpha(pieEntrySet.labelFont.color,true))
        setEntryLabelTypeface(getTypeface(pieEntrySet.labelFont.typeFace,context))

        // With percent values on, the chart shows each slice as its share of the total, and
        // PercentFormatter adds a percent sign. For example, values 30 and 90 show as 25 % and 75
        // %.
        setUsePercentValues(pieEntrySet.usePercentValues)
        if(pieEntrySet.usePercentValues)
            pieData.setValueFormatter(PercentFormatter())

        // The data is assigned only after the data set and the formatter are fully configured.
        data=pieData

        description.isEnabled = false

        // Extra padding in dp around the chart, in the order left, top, right, bottom.
        setExtraOffsets(5f, 10f, 5f, 5f)

        // A coefficient close to 1 makes a flung rotation slow down gradually.
        dragDecelerationFrictionCoef = 0.95f
        rotationAngle = 0f
        isRotationEnabled = true
        isHighlightPerTapEnabled = true

        animateY(1400, Easing.EaseInOutQuad)

        // Passing null clears any slice left selected from earlier data, and invalidate then asks
        // for a redraw.
        highlightValues(null);
        invalidate()

    }

}
