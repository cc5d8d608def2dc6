/*
 * Models a line chart field read from JSON with Jackson. Chart settings the JSON may omit arrive
 * in nullable underscore parameters and are resolved into non-null properties with defaults. The
 * common Field properties are passed straight to the superclass. clone, equals and hashCode all
 * work on the resolved values, so a missing setting and its explicit default behave the same.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LineChartField @JsonCreator constructor(
    @param:JsonProperty("lineDataSets") val lineDataSets: List<LineDataSet>,
    @JsonProperty("drawValuesEnabled") val _drawValuesEnabled: Boolean? = null,
    @JsonProperty("drawMarkersEnabled") val _drawMarkersEnabled: Boolean? = null,
    @JsonProperty("extraOffset") val _extraOffset: List<Double>? = null,
    @JsonProperty("xAxis") val _xAxis: ChartXAxis? = null,
    @JsonProperty("yAxis") val _yAxis: ChartYAxis? = null,
    @param:JsonProperty("legend") val legend: ChartLegend?,
    @param:JsonProperty("highlight") val highlight: ChartHighlight?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {
    /**
     * A missing or null drawValuesEnabled resolves to true, while the raw value stays in
     * _drawValuesEnabled.
     */
    @JsonIgnore
    val drawValuesEnabled: Boolean = _drawValuesEnabled ?: true
    @JsonIgnore
    val drawMarkersEnabled: Boolean = _drawMarkersEnabled ?: true
    /**
     * When absent this becomes four zeros, [0.0, 0.0, 0.0, 0.0]; a list that is supplied is kept
     * as given, whatever its length.
     */
    @JsonIgnore
    val extraOffset: List<Double> = _extraOffset ?: listOf(0.0, 0.0, 0.0, 0.0)
    /**
     * A missing axis gets a default-constructed one, so callers never need null checks on xAxis or
     * yAxis.
     */
    @JsonIgnore
    val xAxis: ChartXAxis = _xAxis ?: ChartXAxis()
    @JsonIgnore
    val yAxis: ChartYAxis = _yAxis ?: ChartYAxis()


    /**
     * Takes the base values from super.clone(), then rebuilds the chart by cloning the data sets,
     * axes, legend and highlight. The resolved flags and offsets are fed back into the nullable
     * parameters, so the copy resolves to the same values. Null events in the copied base become
     * an empty list.
     */
    override fun clone(): LineChartField {
        val field = super.clone()
        return LineChartField(
            lineDataSets = lineDataSets.map { it.clone() },
            _drawValuesEnabled = drawValuesEnabled,
            _drawMarkersEnabled = drawMarkersEnabled,
            _extraOffset = extraOffset,
            _xAxis = xAxis.clone(),
            _yAxis = yAxis.clone(),
            legend = legend?.clone(),
            highlight = highlight?.clone(),
            id = field.id,
            type = field.type,
            version = field.version,
            events = field.events ?: listOf(),
            dimension = field.dimension,
            padding = field.padding,
            margin = field.margin,
            backgroundColor = field.backgroundColor,
            gravity = field.gravity,
            border = field.border,
        )
    }


    /**
     * Compares the resolved values rather than the raw ones, so a field parsed with
     * drawValuesEnabled omitted equals one parsed with true. The base Field properties are checked
     * last, through super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LineChartField) return false
        return lineDataSets == other.lineDataSets &&
                drawValuesEnabled == other.drawValuesEnabled &&
                drawMarkersEnabled == other.drawMarkersEnabled &&
                extraOffset == other.extraOffset &&
                xAxis == other.xAxis &&
                yAxis == other.yAxis &&
                legend == other.legend &&
                highlight == other.highlight &&
                super.equals(other)
    }

    /**
     * Hashes only the chart-specific properties, which equals also checks, so equal objects still
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = lineDataSets.hashCode()
        result = 31 * result + drawValuesEnabled.hashCode()
        result = 31 * result + drawMarkersEnabled.hashCode()
        result = 31 * result + extraOffset.hashCode()
        result = 31 * result + xAxis.hashCode()
        result = 31 * result + yAxis.hashCode()
        result = 31 * result + (legend?.hashCode() ?: 0) // Prise en compte de legend
        result = 31 * result + (highlight?.hashCode() ?: 0)
        return result
    }
}
