/*
 * Models a bar chart field read from JSON by Jackson, with the chart's series, legend, axes,
 * spacing and gesture settings on top of the common Field properties. Each optional JSON value
 * arrives in an underscore-prefixed constructor parameter, and a matching ignored property
 * resolves it to a default once, at construction. Clone, equality and hashing all work on these
 * resolved values, so an omitted key and an explicit default behave the same. Nested ChartBarGroup
 * and ChartBarData hold the series, and ChartBarData turns its color strings and stack labels into
 * lists sized to its values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.parseColorWithAlpha

/**
 * Unknown JSON keys are skipped rather than failing deserialization. The last ten constructor
 * parameters are not stored here but passed straight to the Field base constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BarChartField @JsonCreator constructor(
    @JsonProperty("group") val group: List<ChartBarGroup>?,
    @JsonProperty("legend") val legend: ChartLegend?,
    @JsonProperty("drawValuesEnabled") val _drawValuesEnabled: Boolean? = null,
    @JsonProperty("drawValueAboveBar") val _drawValueAboveBar: Boolean? = null,
    @JsonProperty("extraOffset") val _extraOffset: List<Double>? = null,
    @JsonProperty("xAxis") val _xAxis: ChartXAxis? = null,
    @JsonProperty("yAxis") val _yAxis: ChartYAxis? = null,
    @JsonProperty("orientation") val _orientation: String? = null,
    @JsonProperty("barSpacing") val _barSpacing: Double? = null,
    @JsonProperty("groupSpacing") val _groupSpacing: Double? = null,
    @JsonProperty("dragXEnabled") val _dragXEnabled: Boolean? = null,
    @JsonProperty("dragYEnabled") val _dragYEnabled: Boolean? = null,
    @JsonProperty("scaleXEnabled") val _scaleXEnabled: Boolean? = null,
    @JsonProperty("scaleYEnabled") val _scaleYEnabled: Boolean? = null,
    @JsonProperty("initScaleX") val _initScaleX: Double? = null,
    @JsonProperty("initScaleY") val _initScaleY: Double? = null,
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
): Field(
    id, type ,version, events, dimension, padding, margin, backgroundColor, gravity, border
) {

    enum class ChartOrientation(val value: String) {
        VERTICAL("VERTICAL"),
        HORIZONTAL("HORIZONTAL");

        companion object {
            /**
             * Matching is exact and case-sensitive, so any other string, including "horizontal" in
             * lower case, falls back to VERTICAL.
             */
            fun fromValue(value: String): ChartOrientation {
                return when (value) {
                    "VERTICAL" -> VERTICAL
                    "HORIZONTAL" -> HORIZONTAL
                    else -> VERTICAL
                }
            }
        }
    }

    // The resolved properties below are marked ignored so Jackson does not see them as extra
    // properties next to the underscore-named ones that carry the JSON keys.
    @JsonIgnore
    val drawValuesEnabled: Boolean = _drawValuesEnabled ?: true

    @JsonIgnore
    val drawValueAboveBar: Boolean = _drawValueAboveBar ?: true

    @JsonIgnore
    val extraOffset: List<Double> = _extraOffset ?: listOf(0.0, 0.0, 0.0, 0.0)

    @JsonIgnore
    val xAxis: ChartXAxis = _xAxis ?: ChartXAxis()

    @JsonIgnore
    val yAxis: ChartYAxis = _yAxis ?: ChartYAxis()

    // The raw string is kept as given; only ChartOrientation.fromValue maps unknown values to
    // VERTICAL.
    @JsonIgnore
    val orientation: String = _orientation ?: ChartOrientation.VERTICAL.value

    @JsonIgnore
    val barSpacing: Double = _barSpacing ?: 3.0

    @JsonIgnore
    val groupSpacing: Double = _groupSpacing ?: 8.0

    @JsonIgnore
    val dragXEnabled: Boolean = _dragXEnabled ?: false

    @JsonIgnore
    val dragYEnabled: Boolean = _dragYEnabled ?: false

    @JsonIgnore
    val scaleXEnabled: Boolean = _scaleXEnabled ?: false

    @JsonIgnore
    val scaleYEnabled: Boolean = _scaleYEnabled ?: false

    @JsonIgnore
    val initScaleX: Double = _initScaleX ?: 1.0

    @JsonIgnore
    val initScaleY: Double = _initScaleY ?: 1.0

    // Resolved values are fed back in as the underscore arguments, so the copy's raw fields are
    // never null even where the original's were. It still equals the original because equality
    // uses resolved values. Groups, legend and axes are cloned, but the extraOffset list reference
    // is passed through unchanged.
    public override fun clone(): BarChartField {
        // The base copy supplies the id, type and version; its events, dimension, padding, margin
        // and border are cloned again when passed on.
        val baseField = super.clone()
        return BarChartField(
            group?.map { it.clone() },
            legend?.clone(),
            drawValuesEnabled,
            drawValueAboveBar,
            extraOffset,
            xAxis.clone(),
            yAxis.clone(),
            orientation,
            barSpacing,
            groupSpacing,
            dragXEnabled,
            dragYEnabled,
            scaleXEnabled,
            scaleYEnabled,
            initScaleX,
            initScaleY,
            id = baseField.id,
            type = baseField.type,
            version = baseField.version,
            events = baseField.events?.map { it.clone() },
            dimension = baseField.dimension?.clone(),
            padding = baseField.padding?.clone(),
            margin = baseField.margin?.clone(),
            backgroundColor = baseField.backgroundColor,
            gravity = baseField.gravity,
            border = baseField.border?.clone()
        )
    }

    // For example, a field whose JSON omitted barSpacing equals one that set it to 3.0, since both
    // resolve to 3.0. The base Field's own comparison must also agree.
    override fun equals(other: Any?): Boolean {
        if (other is BarChartField) {
            return group == other.group &&
                   legend == other.legend &&
                   drawValuesEnabled == other.drawValuesEnabled &&
                   drawValueAboveBar == other.drawValueAboveBar &&
                   extraOffset == other.extraOffset &&
                   xAxis == other.xAxis &&
                   yAxis == other.yAxis &&
                   orientation == other.orientation &&
                   barSpacing == other.barSpacing &&
                   groupSpacing == other.groupSpacing &&
                   dragXEnabled == other.dragXEnabled &&
                   dragYEnabled == other.dragYEnabled &&
                   scaleXEnabled == other.scaleXEnabled &&
                   scaleYEnabled == other.scaleYEnabled &&
                   initScaleX == other.initScaleX &&
                   initScaleY == other.initScaleY &&
                   super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        // Seeded with the base hash and folded with the same fields as equals, so objects that
        // compare equal hash equally.
        var result = super.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + (legend?.hashCode() ?: 0)
        result = 31 * result + drawValuesEnabled.hashCode()
        result = 31 * result + drawValueAboveBar.hashCode()
        result = 31 * result + extraOffset.hashCode()
        result = 31 * result + xAxis.hashCode()
        result = 31 * result + yAxis.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + barSpacing.hashCode()
        result = 31 * result + groupSpacing.hashCode()
        result = 31 * result + dragXEnabled.hashCode()
        result = 31 * result + dragYEnabled.hashCode()
        result = 31 * result + scaleXEnabled.hashCode()
        result = 31 * result + scaleYEnabled.hashCode()
        result = 31 * result + initScaleX.hashCode()
        result = 31 * result + initScaleY.hashCode()
        return result
    }

    // Although declared as a data class, it overrides equals and hashCode to use the resolved
    // textFont, so a missing font and a default ChartFont compare equal.
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartBarGroup @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("textFont") val _textFont: ChartFont? = null,
        @JsonProperty("data") val data: List<ChartBarData>?,
        ) {
        @JsonIgnore
        val textFont: ChartFont = _textFont ?: ChartFont()

        /**
         * The resolved font is cloned and passed as the raw font, so the copy's raw font is never
         * null.
         */
        public fun clone(): ChartBarGroup {
            return ChartBarGroup(
                name,
                textFont.clone(),
                data?.map { it.clone() })
        }

        override fun equals(other: Any?): Boolean {
            if (other is ChartBarGroup) {
                return name == other.name &&
                       textFont == other.textFont &&
                       data == other.data
            }
            return false
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + textFont.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        /**
         * A single bar entry. It may hold several stacked values, each with its own color and
         * label.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class ChartBarData @JsonCreator constructor(
            @JsonProperty("values") val _values: List<Double>? = null,
            @JsonProperty("barColors") val _barColors: List<String>? = null,
            @JsonProperty("label") val _label: String? = null,
            @JsonProperty("stackLabels") val _stackLabels: List<String>? = null,
            @JsonProperty("index") var _index: Float? = null,
        ) {
            val values: List<Double> = _values ?: listOf()

            val barColors: List<String> = _barColors ?: listOf()

            val label: String = _label ?: ""

            val stackLabels: List<String> = _stackLabels ?: listOf()

            val index: Float = _index ?: 0f

            /**
             * No index is passed, so the copy's index resolves to 0f whatever the original held.
             * That does not affect equality, which ignores the index.
             */
            public fun clone(): ChartBarData {
                return ChartBarData(
                    values.toList(),
                    barColors.toList(),
                    label,
                    stackLabels.toList())
            }

            override fun equals(other: Any?): Boolean {
                if (other is ChartBarData) {
                    return values == other.values &&
                           barColors == other.barColors &&
                           label == other.label &&
                           stackLabels == other.stackLabels
                    // Note: index is excluded from comparison
                }
                return false
            }

            override fun hashCode(): Int {
                var result = values.hashCode()
                result = 31 * result + barColors.hashCode()
                result = 31 * result + label.hashCode()
                result = 31 * result + stackLabels.hashCode()
                // Note: index is excluded from hashCode
                return result
            }

            /**
             * Only the first color string is used. With no colors the bar falls back to "#000000".
             */
            val barColor: Int
                get() = if (barColors.isNotEmpty()) {
                    barColors[0].parseColorWithAlpha(forceAlpha = true)
                } else {
                    "#000000".parseColorWithAlpha(forceAlpha = true)
                }

            /**
             * Returns one color per stacked value. For values [5.0, 2.0, 1.0] and barColors
             * ["#FF0000"], the result is the parsed red followed by two parsed "#000000" entries.
             * Colors beyond the number of values are dropped, and empty values give an empty list.
             */
            val stackBarColors: List<Int>
                get() {
                    val colors = mutableListOf<Int>()
                    for (i in values.indices) {
                        if (i < barColors.size) {
                            colors.add(barColors[i].parseColorWithAlpha(forceAlpha = true))
                        } else {
                            colors.add("#000000".parseColorWithAlpha(forceAlpha = true))
                        }
                    }
                    return colors
                }

            /**
             * Sized to the values, like stackBarColors. For three values and stackLabels ["a"],
             * the result is ["a", "", ""].
             */
            val stackBarLabels: List<String>
                get() {
                    val labels = mutableListOf<String>()
                    for (i in values.indices) {
                        if (i < stackLabels.size) {
                            labels.add(stackLabels[i])
                        } else {
                            labels.add("")
                        }
                    }
                    return labels
                }
        }
    }
}
