/*
 * Holds the styling of a pie chart's centre hole as read from JSON, where every property is
 * optional. Jackson fills the nullable underscore-prefixed constructor values, and the ignored
 * public properties replace each missing one with a fixed default, so callers never see null.
 * Copying, equality and hashing all use the resolved values. As a result, an input that omits
 * holeRadius equals one that states 50.0 explicitly.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents the center hole portion of a pie chart.
 * This entity defines styling and layout properties for the hollow interior of the pie chart.
 *
 * @property _holeRadius The radius of the central hole
 * @property _transparentCircleRadius The radius of the transparent/semi-transparent circle layer
 * @property _holeColor The color of the main hole circle
 * @property _transparentCircleColor The color of the transparent circle layer
 * @property _transparentCircleAlpha The alpha value (transparency) of the transparent circle
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PieChartCenterHole @JsonCreator constructor(
    @JsonProperty("holeRadius") val _holeRadius: Double? = null,
    @JsonProperty("transparentCircleRadius") val _transparentCircleRadius: Double? = null,
    @JsonProperty("holeColor") val _holeColor: String? = null,
    @JsonProperty("transparentCircleColor") val _transparentCircleColor: String? = null,
    @JsonProperty("transparentCircleAlpha") val _transparentCircleAlpha: Int? = null,
) {
    /** Radius of the central hole (default: 50.0) */
    @JsonIgnore
    val holeRadius = _holeRadius ?: 50.0

    /** Radius of the transparent circle (default: 55.0) */
    @JsonIgnore
    val transparentCircleRadius = _transparentCircleRadius ?: 55.0

    /** Color of the hole (default: "#dddddd") */
    @JsonIgnore
    val holeColor = _holeColor ?: "#dddddd"

    /** Color of the transparent circle (default: "#dddddd") */
    @JsonIgnore
    val transparentCircleColor = _transparentCircleColor ?: "#dddddd"

    /** Alpha transparency of the transparent circle (default: 100) */
    @JsonIgnore
    val transparentCircleAlpha = _transparentCircleAlpha ?: 100

    /**
     * Creates a copy of this entity with all properties inherited from the current instance.
     *
     * @return A new PieChartCenterHole with identical properties
     */
    fun clone(): PieChartCenterHole = PieChartCenterHole(
        holeRadius,
        transparentCircleRadius,
        holeColor,
        transparentCircleColor,
        transparentCircleAlpha,
    )

    /**
     * Compares this entity with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PieChartCenterHole instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PieChartCenterHole -> other.holeRadius == holeRadius &&
            other.transparentCircleRadius == transparentCircleRadius &&
            other.holeColor == holeColor &&
            other.transparentCircleColor == transparentCircleColor &&
            other.transparentCircleAlpha == transparentCircleAlpha
        else -> false
    }

    /**
     * Generates a hash code based on all entity properties.
     *
     * @return An integer hash code for this entity
     */
    override fun hashCode(): Int {
        // Starts the hash from the resolved radius, not the raw nullable one, so instances that
        // equals treats as the same also hash alike.
        var result = holeRadius.hashCode()
        // Each step multiplies the running total by 31 before adding the next field's hash, so
        // swapping values between two fields gives a different hash.
        result = 31 * result + transparentCircleRadius.hashCode()
        // String hashes depend on the exact characters, so "#dddddd" and "#DDDDDD" hash
        // differently here, just as equals compares them case-sensitively.
        result = 31 * result + holeColor.hashCode()
        result = 31 * result + transparentCircleColor.hashCode()
        // An Int's hash is its own value, so it is added directly; with the default alpha of 100
        // this step adds exactly 100.
        result = 31 * result + transparentCircleAlpha
        return result
    }
}
