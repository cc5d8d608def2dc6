/*
 * Models a carousel of CarouselItems with a layout type, span count, snapping and an optional page
 * indicator, on top of the common Field properties. The three optional settings are stored raw in
 * underscore fields and resolved to defaults in init. clone, equals and hashCode work from the
 * resolved values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselField @JsonCreator constructor(
    @JsonProperty("items") items: List<CarouselItem>,
    @JsonProperty("layoutType") layoutType: String? = null,
    @JsonProperty("spanCount") spanCount: Int? = null,
    @JsonProperty("snapBehaviour") snapBehaviour: Boolean? = null,
    @JsonProperty("pageIndicator") pageIndicator: CarouselPageIndicator? = null,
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
) : Field (
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {
    /**
     * Kept in JSON order; clone copies each item through the item's own clone.
     */
    val items: List<CarouselItem> = items
    @JsonIgnore
    val layoutType: String
    @JsonIgnore
    val spanCount: Int
    @JsonIgnore
    val snapBehaviour: Boolean
    val pageIndicator: CarouselPageIndicator?

    val _layoutType: String? = layoutType
    val _spanCount: Int? = spanCount
    val _snapBehaviour: Boolean? = snapBehaviour

    init {
        // The defaults are a "list" layout, span count 1 and no snapping. For example, JSON with
        // only spanCount 3 resolves to "list", 3 and false.
        this.layoutType = this._layoutType ?: "list"
        this.spanCount = _spanCount ?: 1
        this.snapBehaviour = _snapBehaviour ?: false
        this.pageIndicator = pageIndicator
    }

    override fun clone(): CarouselField {
        val base = super.clone()
        val clonedItems = items.map { it.clone() }
        // Resolved settings are passed back in, so a clone's raw underscore fields are never null
        // even when the source's were.
        return CarouselField(
            clonedItems,
            this.layoutType,
            this.spanCount,
            this.snapBehaviour,
            this.pageIndicator?.clone(),
            base.id,
            base.type,
            base.version,
            base.events ?: emptyList(),
            base.dimension,
            base.padding,
            base.margin,
            base.backgroundColor,
            base.gravity,
            base.border
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is CarouselField) {
            // Item lists compare element by element, in order, using each item's equals.
            return this.items == other.items && this.layoutType == other.layoutType && this.spanCount == other.spanCount && this.snapBehaviour == other.snapBehaviour && this.pageIndicator == other.pageIndicator && super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        // Starts from items rather than super.hashCode, so only carousel properties feed the hash.
        // Objects that are equal under equals still get the same hash.
        var result = this.items.hashCode()
        result = 31 * result + this.layoutType.hashCode()
        result = 31 * result + this.spanCount
        result = 31 * result + this.snapBehaviour.hashCode()
        result = 31 * result + (this.pageIndicator?.hashCode() ?: 0)
        return result
    }
}
