/*
 * Holds the text styling values that Jackson reads from JSON, namely colour, size, alignment and
 * maximum line count. Every field is required by the constructor, and clone returns a new instance
 * with the same values.
 */
package com.garnelor.functionalscreen.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultTextProperties @JsonCreator constructor(
        @JsonProperty("textColor") val textColor: String,
        @JsonProperty("textSize") val textSize: Float,
        @JsonProperty("textAlign") val textAlign: Int,
        @JsonProperty("textMaxLine") val textMaxLine: Int
) {
    /**
     * All fields are immutable values, so copying each field gives a fully independent clone.
     */
    public fun clone(): DefaultTextProperties {
        return DefaultTextProperties(
                textColor = textColor,
                textSize = textSize,
                textAlign = textAlign,
                textMaxLine = textMaxLine)
    }
}
