/*
 * A basic view model that Jackson builds from JSON. It passes the shared layout and styling
 * properties (size, padding, margin, background, gravity, border, events) straight to BaseView and
 * skips unknown JSON keys.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Field @JsonCreator constructor(
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("events") events: List<Event>?,
    @param:JsonProperty("dimension") dimension: Dimension?,
    @param:JsonProperty("padding") padding: DoubleArray?,
    @param:JsonProperty("margin") margin: DoubleArray?,
    @param:JsonProperty("backgroundColor") backgroundColor: String?,
    @param:JsonProperty("gravity") gravity: String?,
    @param:JsonProperty("border") border: Border?
) : BaseView(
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
    override fun clone(): Field {
        // The copy takes its values from the object that super.clone() returns, not from this
        // instance. It is always a plain Field, so a subclass that does not override clone gets a
        // Field back.
        return super.clone().run {
            Field(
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
            )
        }
    }
}
