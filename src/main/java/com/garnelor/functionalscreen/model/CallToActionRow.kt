/*
 * Models a row that holds a single ButtonField on top of the common Row properties, built from
 * JSON through the annotated constructor. Visibility arrives as an optional flag and is resolved
 * here. clone, equals and hashCode add the button to what Row already handles.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CallToActionRow @JsonCreator constructor(
    @JsonProperty("button") val button: ButtonField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") visibility: Boolean? = null,
) : Row (
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, visibility
) {
    @JsonIgnore
    override val visibility: Boolean = visibility ?: true

    override fun clone(): CallToActionRow {
        val base = super.clone()
        // Passes a cloned button and the resolved visibility. events falls back to an empty list
        // because this constructor takes a non-null list.
        return CallToActionRow(
            this.button.clone(),
            base.id,
            base.type,
            base.version,
            base.events ?: emptyList(),
            base.dimension,
            base.padding,
            base.margin,
            base.backgroundColor,
            base.gravity,
            base.border,
            this.visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is CallToActionRow) {
            // Only the button is compared here, and everything else is left to Row's equals.
            return other.button == this.button && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + this.button.hashCode()
        return result
    }
}
