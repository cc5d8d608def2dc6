/*
 * Adds a text label to a carousel item and passes every shared layout and event field to
 * CarouselItem. Cloning, equality and hashing each rely on the base class for the shared fields
 * and add the description.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TextCarouselItem @JsonCreator constructor(
    @JsonProperty("description") val description: LabelField,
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
){

    /**
     * Inside run, the base clone is the receiver, so the shared fields are read from that copy.
     * description resolves to this item's label and is cloned, and a null events list becomes an
     * empty one.
     */
    override fun clone(): TextCarouselItem = super.clone().run {
        TextCarouselItem(
            description.clone(),
            id,
            type,
            version,
            events ?: listOf(),
            dimension,
            padding,
            margin,
            backgroundColor,
            gravity,
            border
        ).also { it.layoutType = layoutType; it.spanCount = spanCount }
    }

    /**
     * Any object that is not a TextCarouselItem is unequal. Otherwise the descriptions are
     * compared first, then the base fields.
     */
    override fun equals(other: Any?): Boolean = if (other is TextCarouselItem)
        description == other.description &&
                super.equals(other)
    else
        false

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }
}
