/*
 * Holds the style of the point markers on a line chart as read from JSON: whether they are shown,
 * their radius and color, and an optional inner hole with its own radius and color. clone, equals
 * and hashCode all work on these six values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LineChartPoint @JsonCreator constructor(
    @param:JsonProperty("enabled") val enabled: Boolean,
    @param:JsonProperty("pointRadius") val pointRadius: Double?,
    @param:JsonProperty("pointColor") val pointColor: String?,
    @param:JsonProperty("enableCircleHole") val enableCircleHole: Boolean,
    @param:JsonProperty("circleHoleRadius") val circleHoleRadius: Double?,
    @param:JsonProperty("circleHoleColor") val circleHoleColor: String?
) {
    /**
     * Always yields a plain LineChartPoint with the same six values, even for subclass instances.
     */
    fun clone(): LineChartPoint {
        return LineChartPoint(
            enabled, pointRadius, pointColor, enableCircleHole, circleHoleRadius, circleHoleColor
        )
    }

    /**
     * Two points are equal when all six values match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is LineChartPoint) {
            return false
        }
        return other.enabled == enabled &&
                other.pointRadius == pointRadius &&
                other.pointColor == pointColor &&
                other.enableCircleHole == enableCircleHole &&
                other.circleHoleRadius == circleHoleRadius &&
                other.circleHoleColor == circleHoleColor
    }

    /**
     * Uses the same six values as equals, counting null as 0 and multiplying the running result by
     * 31 at each step.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (pointRadius?.hashCode() ?: 0)
        result = 31 * result + (pointColor?.hashCode() ?: 0)
        result = 31 * result + enableCircleHole.hashCode()
        result = 31 * result + (circleHoleRadius?.hashCode() ?: 0)
        result = 31 * result + (circleHoleColor?.hashCode() ?: 0)
        return result
    }
}
