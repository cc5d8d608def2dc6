/*
 * Models the text drawn in a pie chart's centre together with its font. The text is required in
 * the JSON, while a missing font is replaced by a default ChartFont. Cloning copies that resolved
 * font through its own clone, so the copy does not share it. Equality and hashing compare the font
 * only after the default has been applied.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents text displayed in the center of a pie chart.
 * This entity defines the content and styling of text that appears in the central hole or area of the chart.
 *
 * @property text The text content to display in the center of the pie chart
 * @property _textFont Optional font configuration for the center text (defaults to standard font if not provided)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PieChartCenterText @JsonCreator constructor(
    @JsonProperty("text") val text: String,
    @JsonProperty("textFont") val _textFont: ChartFont? = null,
) {
    /** Font configuration for the center text, with default values if not explicitly provided */
    @JsonIgnore
    val textFont = _textFont ?: ChartFont()

    /**
     * Creates a copy of this entity with all properties inherited from the current instance.
     *
     * @return A new PieChartCenterText with identical properties
     */
    fun clone(): PieChartCenterText = PieChartCenterText(
        text,
        textFont.clone(),
    )

    /**
     * Compares this entity with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PieChartCenterText instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PieChartCenterText -> other.text == text &&
            other.textFont == textFont
        else -> false
    }

    /**
     * Generates a hash code based on the text and font properties.
     *
     * @return An integer hash code for this entity
     */
    override fun hashCode(): Int {
        // Starts from the text's hash, the one field here that is never defaulted.
        var result = text.hashCode()
        // Adds the resolved font's hash with the 31 multiplier, so the hash uses the same two
        // fields that equals compares.
        result = 31 * result + textFont.hashCode()
        return result
    }
}
