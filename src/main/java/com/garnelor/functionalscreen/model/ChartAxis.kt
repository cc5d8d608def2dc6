/*
 * Settings an x or y chart axis shares: the animation that plays when the chart is drawn, read
 * from JSON as a duration in milliseconds and an easing name.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.github.mikephil.charting.animation.Easing

class ChartAxis {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartAnimation @JsonCreator constructor(
        @JsonProperty("duration") val _duration: Int? = null,
        @JsonProperty("easing") val easing: String? = null
    ) {
        /** A missing duration animates for one second. */
        @JsonIgnore
        val duration: Int = _duration ?: 1000

        fun clone(): ChartAnimation = ChartAnimation(_duration, easing)

        enum class Type(val value: String, val easingFunction: Easing.EasingFunction) {
            EASE_IN_OUT_QUAD("easeInOutQuad", Easing.EaseInOutQuad);

            companion object {
                /** Any easing name maps to its curve; an unknown or null one is easeInOutQuad. */
                fun getType(value: String?): Type = entries.firstOrNull { it.value == value } ?: EASE_IN_OUT_QUAD
            }
        }
    }
}
