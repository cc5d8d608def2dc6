/*
 * Describes a carousel item whose content is a LinearLayoutField, built by Jackson. The shared
 * item properties pass up to CarouselItem, and this class adds the layout to clone, equals and
 * hashCode.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutCarouselItem @JsonCreator constructor(
    @JsonProperty("layout") val layout: LinearLayoutField,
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
) {

    /**
     * Base properties are read from the result of super.clone(). A null events list is turned into
     * an empty one because this constructor takes a non-null list. The layout is cloned
     * separately.
     */
    override fun clone() = super.clone().let {
        LinearLayoutCarouselItem(
            layout.clone(),
            it.id,
            it.type,
            it.version,
            it.events ?: emptyList(),
            it.dimension,
            it.padding,
            it.margin,
            it.backgroundColor,
            it.gravity,
            it.border
        ).also { copy -> copy.layoutType = layoutType; copy.spanCount = spanCount }
    }

    /**
     * Requires the same class and an equal layout before falling back to the base comparison.
     */
    override fun equals(other: Any?) =
        if (other !is LinearLayoutCarouselItem
            || layout != other.layout
            || !super.equals(other)
        ) false else true

    /**
     * Combines the base hash with the layout hash, so equal items hash alike.
     */
    override fun hashCode() = 31 * super.hashCode() + layout.hashCode()
}
