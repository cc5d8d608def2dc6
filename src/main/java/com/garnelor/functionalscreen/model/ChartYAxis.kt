/*
 * Models a chart's Y axis setup read from JSON by Jackson, with one config for the left axis and
 * one for the right. Each optional JSON field lands in a nullable constructor value with an
 * underscore prefix, and an ignored property beside it resolves the default, so callers read
 * non-null values. Cloning, equality and hashing all use the resolved values, and the nested
 * config follows the same pattern.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartYAxis @JsonCreator constructor(
    @JsonProperty("dependency") val _dependency: String? = null,
    @JsonProperty("leftAxisConfig") val _leftAxisConfig: ChartYAxisConfig? = null,
    @JsonProperty("rightAxisConfig") val _rightAxisConfig: ChartYAxisConfig? = null,
    @JsonProperty("animation") val animation: ChartAxis.ChartAnimation? = null
) {
    /**
     * A missing or null dependency resolves to "left"; the string is not checked against any fixed
     * set of values.
     */
    @JsonIgnore
    val dependency: String = _dependency ?: "left"
    @JsonIgnore
    val leftAxisConfig: ChartYAxisConfig = _leftAxisConfig ?: ChartYAxisConfig()
    @JsonIgnore
    val rightAxisConfig: ChartYAxisConfig = _rightAxisConfig ?: ChartYAxisConfig()

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartYAxisConfig @JsonCreator constructor(
        @JsonProperty("yLabelPosition") val _yLabelPosition: String? = null,
        @JsonProperty("xOffset") val _xOffset: Double? = null,
        @JsonProperty("inverted") val _inverted: Boolean? = null,
        @JsonProperty("zeroLine") val zeroLine: ChartLine? = null,
        @JsonProperty("labelCount") val labelCount: ChartLabelCount? = null,
        @JsonProperty("enabled") val _enabled: Boolean? = null,
        @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
        @JsonProperty("axisMinimum") val axisMinimum: Double? = null,
        @JsonProperty("axisMaximum") val axisMaximum: Double? = null,
        @JsonProperty("axisLine") val axisLine: ChartLine? = null,
        @JsonProperty("gridLine") val gridLine: ChartLine? = null
    ) {
        // Kept as a raw string, so a value outside Position stays as it is; Position.getType maps
        // such a string to OUTSIDE_CHART.
        @JsonIgnore
        val yLabelPosition: String = (_yLabelPosition ?: Position.OUTSIDE_CHART.value)

        @JsonIgnore
        val xOffset: Double = _xOffset ?: 0.0
        @JsonIgnore
        val inverted: Boolean = _inverted ?: false
        // An axis config is enabled unless the JSON sets enabled to false.
        @JsonIgnore
        val enabled: Boolean = _enabled ?: true
        @JsonIgnore
        val labelFont: ChartFont = _labelFont ?: ChartFont()

        // Passes the resolved values back in as constructor arguments, so the copy's underscore
        // fields are non-null even where the source's were null. Nested objects that are present
        // are cloned, not shared.
        fun clone(): ChartYAxisConfig {
            return ChartYAxisConfig(
                yLabelPosition,
                xOffset,
                inverted,
                zeroLine?.clone(),
                labelCount?.clone(),
                enabled,
                labelFont.clone(),
                axisMinimum,
                axisMaximum,
                axisLine?.clone(),
                gridLine?.clone())
        }

        // Equality uses the resolved values rather than the raw JSON ones.
        override fun equals(other: Any?): Boolean {
            // A config built from an empty JSON object equals one built with xOffset 0.0, inverted
            // false and enabled true, because the defaults are compared, not the nulls.
            return (other is ChartYAxisConfig
                    && yLabelPosition == other.yLabelPosition
                    && xOffset == other.xOffset
                    && inverted == other.inverted
                    && zeroLine == other.zeroLine
                    && labelCount == other.labelCount
                    && enabled == other.enabled
                    && labelFont == other.labelFont
                    && axisMinimum == other.axisMinimum
                    && axisMaximum == other.axisMaximum
                    && axisLine == other.axisLine
                    && gridLine == other.gridLine)
        }

        // Hashes the same resolved fields that equals compares, with null nested objects counting
        // as 0, so equal configs get equal hashes.
        override fun hashCode(): Int {
            var result = yLabelPosition.hashCode()
            result = 31 * result + xOffset.hashCode()
            result = 31 * result + inverted.hashCode()
            result = 31 * result + (zeroLine?.hashCode() ?: 0)
            result = 31 * result + (labelCount?.hashCode() ?: 0)
            result = 31 * result + enabled.hashCode()
            result = 31 * result + labelFont.hashCode()
            result = 31 * result + (axisMinimum?.hashCode() ?: 0)
            result = 31 * result + (axisMaximum?.hashCode() ?: 0)
            result = 31 * result + (axisLine?.hashCode() ?: 0)
            result = 31 * result + (gridLine?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Both axis configs are always cloned because they are never null once resolved; animation is
     * cloned only when present.
     */
    fun clone(): ChartYAxis {
        return ChartYAxis(
            dependency,
            leftAxisConfig.clone(),
            rightAxisConfig.clone(),
            animation?.clone())
    }

    // Equality uses the resolved values rather than the raw JSON ones.
    override fun equals(other: Any?): Boolean {
        return (other is ChartYAxis
                && dependency == other.dependency
                && leftAxisConfig == other.leftAxisConfig
                && rightAxisConfig == other.rightAxisConfig
                && animation == other.animation)
    }

    /**
     * Mirrors equals field by field, so two axes that differ only in null versus default values
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = dependency.hashCode()
        result = 31 * result + leftAxisConfig.hashCode()
        result = 31 * result + rightAxisConfig.hashCode()
        result = 31 * result + (animation?.hashCode() ?: 0)
        return result
    }

    enum class Position (val value: String) {
        OUTSIDE_CHART ("outsideChart"),
        INSIDE_CHART ("insideChart");

        companion object {
            /**
             * Does a linear search over the entries. For example, "insideChart" gives
             * INSIDE_CHART, while "middle" or any other unmatched string falls back to
             * OUTSIDE_CHART, so the lookup never fails.
             */
            fun getType(value: String): Position = values().find { it.value == value } ?: OUTSIDE_CHART
        }
    }

}
