/*
 * Holds an optional color string and an optional radius read from JSON. Clone, equals and hashCode
 * cover both fields, and either may be null.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderThumb @JsonCreator constructor(
    @JsonProperty("color") val color: String?,
    @JsonProperty("radius") val radius: Double?
) {

    /**
     * Both values are immutable, so the copy shares them.
     */
    fun clone() = SliderThumb(
        color,
        radius
    )

    override fun equals(other: Any?): Boolean {
        if (other !is SliderThumb) return false
        return other.color == color && other.radius == radius
    }

    /**
     * Null color and null radius together give 0.
     */
    override fun hashCode(): Int {
        var result = color?.hashCode() ?: 0
        result = 31 * result + (radius?.hashCode() ?: 0)
        return result
    }
}
