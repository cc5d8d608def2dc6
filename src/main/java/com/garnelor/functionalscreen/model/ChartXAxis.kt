/*
 * Models a chart's x-axis settings as read from JSON by Jackson, with unknown keys ignored. Raw
 * nullable constructor values keep the JSON shape, while @JsonIgnore properties resolve each
 * missing value to a fixed default for use in rendering. ChartXAxis wraps one ChartXAxisConfig
 * plus an optional animation, and both classes offer clone, equals and hashCode. Position maps
 * label-position strings to enum constants.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartXAxis @JsonCreator constructor(
        @JsonProperty("xAxisConfig") val _xAxisConfig: ChartXAxisConfig? = null,
        @JsonProperty("animation") val animation: ChartAxis.ChartAnimation? = null
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartXAxisConfig @JsonCreator constructor(
            @JsonProperty("xLabelPosition") val _xLabelPosition: String? = null,
            @JsonProperty("xLabelRotationAngle") val _xLabelRotationAngle: Double? = null,
            @JsonProperty("yOffset") val _yOffset: Double? = null,
            @JsonProperty("wordWrap") val _wordWrap: Boolean? = null,
            @JsonProperty("enabled") val _enabled: Boolean? = null,
            @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
            @JsonProperty("axisMinimum") val axisMinimum: Double? = null,
            @JsonProperty("axisMaximum") val axisMaximum: Double? = null,
            @JsonProperty("axisLine") val axisLine: ChartLine? = null,
            @JsonProperty("gridLine") val gridLine: ChartLine? = null
    ) {
        @JsonIgnore
        val xLabelPosition: String = _xLabelPosition ?: Position.BOTTOM.value

        @JsonIgnore
        val xLabelRotationAngle: Double = _xLabelRotationAngle ?: 0.0

        @JsonIgnore
        val yOffset: Double = _yOffset ?: 0.0

        @JsonIgnore
        val wordWrap: Boolean = _wordWrap ?: false

        /**
         * Unlike the other flags, the axis counts as enabled when the JSON omits this key.
         */
        @JsonIgnore
        val enabled: Boolean = _enabled ?: true

        @JsonIgnore
        val labelFont = _labelFont ?: ChartFont()

        /**
         * Builds the copy from raw values, so a null field in this object stays null in the copy.
         * The label font and the line settings are cloned only when present.
         */
        fun clone(): ChartXAxisConfig {
            return ChartXAxisConfig(
                    _xLabelPosition, _xLabelRotationAngle, _yOffset, _wordWrap, _enabled, _labelFont?.clone(),
                    axisMinimum, axisMaximum, axisLine?.clone(), gridLine?.clone()
            )
        }

        /**
         * Compares the raw constructor values, not the resolved defaults, so a config with a null
         * yOffset and one with yOffset 0.0 are not equal. This keeps equality tied to what was
         * actually supplied.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChartXAxisConfig) return false
            if (_xLabelPosition != other._xLabelPosition) return false
            if (_xLabelRotationAngle != other._xLabelRotationAngle) return false
            if (_yOffset != other._yOffset) return false
            if (_wordWrap != other._wordWrap) return false
            if (_enabled != other._enabled) return false
            if (_labelFont != other._labelFont) return false
            if (axisMinimum != other.axisMinimum) return false
            if (axisMaximum != other.axisMaximum) return false
            if (axisLine != other.axisLine) return false
            if (gridLine != other.gridLine) return false
            return true
        }

        /**
         * Hashes the same raw fields that equals compares, in the same order, with a null field
         * adding 0.
         */
        override fun hashCode(): Int {
            var result = _xLabelPosition?.hashCode() ?: 0
            result = 31 * result + (_xLabelRotationAngle?.hashCode() ?: 0)
            result = 31 * result + (_yOffset?.hashCode() ?: 0)
            result = 31 * result + (_wordWrap?.hashCode() ?: 0)
            result = 31 * result + (_enabled?.hashCode() ?: 0)
            result = 31 * result + (_labelFont?.hashCode() ?: 0)
            result = 31 * result + (axisMinimum?.hashCode() ?: 0)
            result = 31 * result + (axisMaximum?.hashCode() ?: 0)
            result = 31 * result + (axisLine?.hashCode() ?: 0)
            result = 31 * result + (gridLine?.hashCode() ?: 0)
            return result
        }
    }

    @JsonIgnore
    val xAxisConfig: ChartXAxisConfig = _xAxisConfig ?: ChartXAxisConfig()

    fun clone(): ChartXAxis {
        return ChartXAxis(xAxisConfig.clone(), animation?.clone())
    }

    /**
     * Compares the resolved config, so an axis built with a null config equals one built with
     * ChartXAxisConfig(), because both configs hold only null raw fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ChartXAxis) return false
        if (xAxisConfig != other.xAxisConfig) return false
        if (animation != other.animation) return false
        return true
    }

    override fun hashCode(): Int {
        var result = xAxisConfig.hashCode()
        result = 31 * result + (animation?.hashCode() ?: 0)
        return result
    }

    @Suppress("unused")
    enum class Position(val value: String) {
        TOP("top"),
        BOTTOM("bottom"),
        BOTH_SIDED("bothSided"),
        TOP_INSIDE("topInside"),
        BOTTOM_INSIDE("bottomInside");

        companion object {
            /**
             * Matching is exact and case-sensitive: "bothSided" gives BOTH_SIDED, but "Top" or an
             * empty string falls through to BOTTOM, the same default used for a missing position.
             */
            fun getType(value: String): Position {
                values().forEach {
                    if (it.value == value)
                        return it
                }
                return BOTTOM
            }
        }
    }
}
