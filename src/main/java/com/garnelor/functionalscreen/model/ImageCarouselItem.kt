/*
 * A carousel item that shows an image, read from JSON by Jackson. The ImageField is held here,
 * while id, events and layout fields are passed to CarouselItem. Cloning copies the image through
 * ImageField's clone and rebuilds from CarouselItem's clone. Equality and hashing combine the
 * image with the parent's fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ImageCarouselItem @JsonCreator constructor(
    @JsonProperty("image") val image: ImageField,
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
){
    override fun clone(): ImageCarouselItem {
        val clone = super.clone() as CarouselItem
        // The image is copied through its own clone. Events fall back to an empty list when the
        // parent's clone gives null, because the constructor does not accept null events.
        return ImageCarouselItem(
            image.clone(), clone.id, clone.type, clone.version, clone.events ?: listOf(), clone.dimension,
            clone.padding, clone.margin, clone.backgroundColor, clone.gravity, clone.border
        ).also { it.layoutType = layoutType; it.spanCount = spanCount }
    }

    override fun equals(other: Any?): Boolean {
        return other is ImageCarouselItem &&
                image == other.image &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Parent hash times 31 plus the image hash, for example 3 × 31 + 4 = 97. The parts are the
        // same ones equals compares.
        result = result * 31 + image.hashCode()

        return result
    }
}
