/*
 * Holds a view's size read from JSON: nullable height and width, minimums that fall back to zero
 * when absent, and an optional layout behaviour. Cloning, equality and hashing all use the
 * defaulted minimums rather than the raw constructor values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, so extra size attributes do not stop parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class Dimension @JsonCreator constructor(
    @JsonProperty(value = "height")
    val height: Double?,
    @JsonProperty(value = "width")
    val width: Double?,
    @JsonProperty(value = "minHeight")
    private val _minHeight: Double? = null,
    @JsonProperty(value = "minWidth")
    private val _minWidth: Double? = null,
    @JsonProperty(value = "layoutBehaviour")
    val layoutBehaviour: LayoutBehaviour? = null,
) {
    /**
     * A missing minHeight reads as 0.0, so a parsed null and an explicit 0.0 give equal
     * dimensions.
     */
    @JsonIgnore
    val minHeight = _minHeight ?: 0.0

    @JsonIgnore
    val minWidth = _minWidth ?: 0.0

    /**
     * Builds a new Dimension from the defaulted minimums; the layout behaviour object is passed
     * along as the same reference.
     */
    fun clone(): Dimension {
        return Dimension(
            height,
            width,
            minHeight,
            minWidth,
            layoutBehaviour
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is Dimension &&
            this.height == other.height &&
            this.width == other.width &&
            this.minHeight == other.minHeight &&
            this.minWidth == other.minWidth &&
            this.layoutBehaviour == other.layoutBehaviour
    }

    /**
     * A null height, width or layout behaviour hashes to 0; the five fields match those compared
     * in equals.
     */
    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + minWidth.hashCode()
        result = 31 * result + layoutBehaviour.hashCode()
        return result
    }

    override fun toString(): String {
        return "height: $height" +
            "  width: $width" +
            "  minHeight: $minHeight" +
            "  minWidth: $minWidth" +
            "  layoutBehavior: $layoutBehaviour"
    }
}
