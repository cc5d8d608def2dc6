/*
 * A carousel item that shows a button, read from JSON by Jackson. The button is held here, and the
 * id, events and layout fields go to CarouselItem. Cloning copies the button through its own clone
 * and takes the other fields from CarouselItem's clone. Equality and hashing add the button to
 * CarouselItem's checks.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ImageButtonCarouselItem @JsonCreator constructor(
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
    @JsonProperty("border") border: Border?
) : CarouselItem(
    id, type, version, events,
    dimension, padding, margin, backgroundColor, gravity, border
) {
    override fun clone(): ImageButtonCarouselItem {
        val clone = super.clone() as CarouselItem
        // The constructor needs a non-null events list, so a null events value on the parent's
        // clone becomes an empty list. An item whose events are null therefore clones into one
        // with no events.
        return ImageButtonCarouselItem(button.clone(), clone.id, clone.type, clone.version, clone.events ?: listOf(), clone.dimension,
            clone.padding, clone.margin, clone.backgroundColor, clone.gravity, clone.border
        ).also { it.layoutType = layoutType; it.spanCount = spanCount }
    }

    override fun equals(other: Any?): Boolean {
        return other is ImageButtonCarouselItem &&
                button == other.button &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Folds the button into the parent's hash, for example a parent hash of 2 and a button
        // hash of 5 gives 2 × 31 + 5 = 67. This matches equals, which compares the same two parts.
        result = result * 31 + button.hashCode()

        return result
    }
}
