/*
 * Represents a text label, built from JSON by Jackson, that carries a Text value and an
 * htmlEnabled flag on top of the common Field properties. Cloning copies the base properties
 * through Field.clone and the text through its own clone, while equality and hashing combine both
 * layers.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LabelField @JsonCreator constructor(
    @JsonProperty("text") val text: Text,
    @JsonProperty("htmlEnabled") val htmlEnabled: Boolean,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {

    override fun clone(): LabelField {
        val clone = super.clone()
        return LabelField(
            text.clone(),
            htmlEnabled,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )
    }

    /**
     * Because the check is `is LabelField`, an instance of a subclass also passes it when its
     * text, htmlEnabled and Field properties match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LabelField &&
            other.text == text &&
            other.htmlEnabled == htmlEnabled &&
            super.equals(other)
        )
            return true

        return false
    }

    /**
     * Starts from the text hash and folds in the flag and then the Field hash, multiplying by 31
     * at each step.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + htmlEnabled.hashCode()
        result = 31 * result + super.hashCode()
        return result
    }
}
