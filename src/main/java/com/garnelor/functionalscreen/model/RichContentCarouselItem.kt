/*
 * Models a carousel item whose content is a RichContentField, created from JSON by Jackson with
 * unknown keys ignored. The remaining layout values pass to CarouselItem. Clone, equals and
 * hashCode each handle richContent here and leave the inherited part to CarouselItem, so a new
 * field needs handling in all three.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentCarouselItem @JsonCreator constructor(
    @JsonProperty("richContent") val richContent: RichContentField,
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
) : CarouselItem(id,
        type,
        version,
        events,
        dimension,
        padding,
        margin,
        backgroundColor,
        gravity,
        border) {

    /**
     * Builds the copy from the fields of the CarouselItem clone, but richContent gets its own
     * clone rather than sharing the reference. The constructor takes a non-null events list, so
     * null events on the base copy become an empty list.
     */
    override fun clone(): RichContentCarouselItem {
        super.clone().let { item ->
            return RichContentCarouselItem(
                    richContent.clone(),
                    item.id,
                    item.type,
                    item.version,
                    item.events ?: listOf(),
                    item.dimension,
                    item.padding,
                    item.margin,
                    item.backgroundColor,
                    item.gravity,
                    item.border
            ).also { it.layoutType = layoutType; it.spanCount = spanCount }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is RichContentCarouselItem) {
            return richContent == other.richContent && super.equals(other)
        }
        return false
    }

    /**
     * Starts from the CarouselItem hash and folds in richContent with the usual multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + richContent.hashCode()
        return result
    }
}
