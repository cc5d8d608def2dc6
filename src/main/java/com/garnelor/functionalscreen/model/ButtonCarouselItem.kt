/*
 * Describes a carousel item that wraps one ButtonField on top of the CarouselItem layout
 * properties, built from JSON by the annotated constructor. clone, equals and hashCode each add
 * the button to what the base class already covers.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonCarouselItem @JsonCreator constructor(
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
) : CarouselItem (
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {
    override fun clone(): ButtonCarouselItem {
        val base = super.clone()
        // The button gets its own clone while the other values come from super.clone(). events
        // falls back to an empty list because this constructor requires a non-null list.
        return ButtonCarouselItem(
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
        ).also { it.layoutType = layoutType; it.spanCount = spanCount }
    }

    override fun equals(other: Any?): Boolean {
        if (other is ButtonCarouselItem) {
            // Both the button and every base property must match, and an item of any other
            // CarouselItem class is never equal.
            return this.button == other.button && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + this.button.hashCode()
        return result
    }
}
