/*
 * Describes the style of one chart line as read from JSON: its width, color, mode name and an
 * optional dash pattern. clone, equals and hashCode all work on these seven values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LineChartLine @JsonCreator constructor(
    @param:JsonProperty("lineWidth") val lineWidth: Double?,
    @param:JsonProperty("lineColor") val lineColor: String?,
    @param:JsonProperty("lineMode") val lineMode: String,
    @param:JsonProperty("enableDashedLine") val enableDashedLine: Boolean,
    @param:JsonProperty("dashedLineLength") val dashedLineLength: Double? = null,
    @param:JsonProperty("dashedLineSpaceLength") val dashedLineSpaceLength: Double? = null,
    @param:JsonProperty("dashedLinePhase") val dashedLinePhase: Double? = null
) {
    /**
     * Maps the lineMode strings to named modes. lineMode itself stays a String, so conversion
     * happens only through getType.
     */
    enum class Mode(val value: String) {
        LINEAR("linear"),
        STEPPED("stepped"),
        CUBIC_BEZIER("cubicBezier"),
        HORIZONTAL_BEZIER("horizontalBezier");

        companion object {
            /**
             * Searches the four modes for an exact, case-sensitive match. Any unknown string, such
             * as "Linear" or "step", falls back to LINEAR instead of failing.
             */
            fun getType(value: String): Mode {
                return values().find { it.value == value } ?: LINEAR
            }
        }
    }


    /**
     * Always returns a plain LineChartLine built from the same values, even when called on a
     * subclass.
     */
    fun clone(): LineChartLine {
        return LineChartLine(
            lineWidth, lineColor, lineMode, enableDashedLine,
            dashedLineLength, dashedLineSpaceLength, dashedLinePhase
        )
    }


    /**
     * All seven properties must match, and a nullable one matches when both sides are null.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LineChartLine) return false
        return other.lineWidth == this.lineWidth &&
                other.lineColor == this.lineColor &&
                other.lineMode == this.lineMode &&
                other.enableDashedLine == this.enableDashedLine &&
                other.dashedLineLength == this.dashedLineLength &&
                other.dashedLineSpaceLength == this.dashedLineSpaceLength &&
                other.dashedLinePhase == this.dashedLinePhase
    }


    /**
     * Folds the same seven properties as equals, multiplying by 31 at each step and counting null
     * as 0, so the result agrees with equals.
     */
    override fun hashCode(): Int {
        var result = lineWidth?.hashCode() ?: 0
        result = 31 * result + (lineColor?.hashCode() ?: 0)
        result = 31 * result + lineMode.hashCode()
        result = 31 * result + enableDashedLine.hashCode()
        result = 31 * result + (dashedLineLength?.hashCode() ?: 0)
        result = 31 * result + (dashedLineSpaceLength?.hashCode() ?: 0)
        result = 31 * result + (dashedLinePhase?.hashCode() ?: 0)
        return result
    }
}
