/*
 * Holds tooltip text and styling read from JSON, where each style input is optional. Each input is
 * resolved once, at construction, into a non-null public property with a fixed default. The
 * underscore properties keep the raw inputs, and assigning them later does not change the resolved
 * values, which clone, equals and hashCode read instead.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Tooltip @JsonCreator constructor(
    @param:JsonProperty("text")
    var text: String?,
    @param:JsonProperty("textColor")
    var _textColor: String? = null,
    @param:JsonProperty("textSize")
    var _textSize: Double? = null,
    @param:JsonProperty("backgroundColor")
    var _backgroundColor: String? = null,
    @param:JsonProperty("padding")
    var _padding: Int? = null,
    @param:JsonProperty("margin")
    var _margin: Int? = null,
    @param:JsonProperty("cornerRadius")
    var _cornerRadius: Double? = null,
) {
    /**
     * A null or absent textColor falls back to this default; the resolved properties below follow
     * the same pattern with their own defaults.
     */
    @JsonIgnore
    var textColor: String = _textColor ?: "#000000"

    @JsonIgnore
    var textSize: Double = _textSize ?: 14.0

    @JsonIgnore
    var backgroundColor: String = _backgroundColor ?: "#00000000"

    @JsonIgnore
    var padding: Int = _padding ?: 10

    @JsonIgnore
    var margin: Int = _margin ?: 10

    @JsonIgnore
    var cornerRadius: Double = _cornerRadius ?: 0.0

    /**
     * Passes the resolved values as inputs, so every underscore property of the copy is non-null
     * and equal to its resolved counterpart.
     */
    fun clone(): Tooltip {
        return Tooltip(
            text, textColor, textSize, backgroundColor, padding, margin, cornerRadius
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is Tooltip && text == other.text
                && textColor == other.textColor
                && textSize == other.textSize
                && backgroundColor == other.backgroundColor
                && padding == other.padding
                && margin == other.margin
                && cornerRadius == other.cornerRadius
    }

    /**
     * Padding and margin are Ints and are added directly; for example, padding 10 adds 10 to 31
     * times the running result.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + padding
        result = 31 * result + margin
        result = 31 * result + cornerRadius.hashCode()
        return result
    }
}
