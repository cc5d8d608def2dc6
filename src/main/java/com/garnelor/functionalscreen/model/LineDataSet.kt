/*
 * Holds one line-chart series that Jackson builds from JSON, skipping unknown properties, and
 * gives it deep copying and value equality. A missing valueFont is replaced once, at construction,
 * by a default ChartFont. clone, equals and hashCode all work on that resolved font and never on
 * the raw nullable one.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LineDataSet @JsonCreator constructor(
    @JsonProperty("name") val name: String?,
    @JsonProperty("values") val values: List<LineData>,
    @JsonProperty("line") val line: LineChartLine,
    @JsonProperty("point") val point: LineChartPoint,
    @JsonProperty("valueFont") val _valueFont: ChartFont? = null,
    @JsonProperty("fillColor") val fillColor: String?,
    @JsonProperty("highlightIndicator") val highlightIndicator: ChartHighlightIndicator?
) {

    /**
     * Kept out of serialization and never null, so callers can read font settings without a null
     * check.
     */
    @JsonIgnore
    val valueFont = _valueFont ?: ChartFont()

    /**
     * The resolved font goes in as _valueFont, so a copy's raw field is never null even when the
     * original's was. Values, line, point and the optional indicator are cloned one by one, while
     * strings are shared.
     */
    fun clone() = LineDataSet(
        name = name,
        values = values.map { it.clone() },
        line = line.clone(),
        point = point.clone(),
        _valueFont = valueFont.clone(),
        fillColor = fillColor,
        highlightIndicator = highlightIndicator?.clone()
    )

    override fun equals(other: Any?): Boolean {
        if (other !is LineDataSet
            || other.name != name
            || other.values != values
            || other.line != line
            || other.point != point
            || other.valueFont != valueFont
            || other.fillColor != fillColor
            || other.highlightIndicator != highlightIndicator
        ) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals with multiplier 31, with null fields
     * counting as 0, so equal sets hash alike.
     */
    override fun hashCode() =
        31 * (
                31 * (
                        31 * (
                                31 * (
                                        31 * (
                                                31 * (name?.hashCode() ?: 0) + values.hashCode()
                                                ) + line.hashCode()
                                        ) + point.hashCode()
                                ) + valueFont.hashCode()
                        ) + (fillColor?.hashCode() ?: 0)
                ) + (highlightIndicator?.hashCode() ?: 0)
}
