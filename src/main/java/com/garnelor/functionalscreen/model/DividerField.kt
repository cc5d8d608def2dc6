/*
 * Represents a divider field read from JSON. It adds nothing to the base Field and only passes
 * every decoded property up to it, and unknown JSON keys are ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Divider Field
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DividerField @JsonCreator constructor(
    @JsonProperty(value = "id")
    id: String,
    @JsonProperty(value = "type")
    type: String,
    @JsonProperty(value = "version")
    version: Int,
    @JsonProperty(value = "events")
    events: List<Event>?,
    @JsonProperty(value = "dimension")
    dimension: Dimension?,
    @JsonProperty(value = "padding")
    padding: DoubleArray?,
    @JsonProperty(value = "margin")
    margin: DoubleArray?,
    @JsonProperty(value = "backgroundColor")
    backgroundColor: String?,
    @JsonProperty(value = "gravity")
    gravity: String?,
    @JsonProperty(value = "border")
    border: Border?
) : Field(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {

    /**
     * Returns a DividerField rather than a plain Field, so callers keep the concrete type after
     * cloning.
     */
    override fun clone(): DividerField {
        // The base class copy supplies each property and this method only rewraps them, so how
        // deep the copy goes depends on Field.clone.
        val field = super.clone()

        return DividerField(
            id = field.id,
            type = field.type,
            version = field.version,
            events = field.events,
            dimension = field.dimension,
            padding = field.padding,
            margin = field.margin,
            backgroundColor = field.backgroundColor,
            gravity = field.gravity,
            border = field.border
        )
    }
}
