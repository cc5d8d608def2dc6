/*
 * Holds a format string and a numeric factor read from JSON. A missing factor resolves to 1.0, and
 * clone, equals and hashCode all use the resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SliderDisplayLabelSettings @JsonCreator constructor(
    @JsonProperty("format") val format: String?,
    @JsonProperty("factor") val _factor: Double? = null
) {
    // A missing factor leaves the value unscaled
    @JsonIgnore
    val factor: Double = _factor ?: 1.0

    /**
     * Passing the resolved factor means a source built with null yields a copy holding 1.0.
     */
    fun clone() = SliderDisplayLabelSettings(
        format,
        factor
    )

    override fun equals(other: Any?): Boolean {
        if (other !is SliderDisplayLabelSettings) return false
        return format == other.format && factor == other.factor
    }

    /**
     * A null format starts the hash at 0, so the result is then just the factor's hash.
     */
    override fun hashCode(): Int {
        var result = format?.hashCode() ?: 0
        result = 31 * result + factor.hashCode()
        return result
    }
}
