/*
 * Models a Row that lays out CarouselItem children as a carousel, adding layout, span count,
 * snapping and a page indicator read from JSON. Optional settings arrive as private raw values and
 * are resolved to defaults in public properties. clone copies each item and the indicator through
 * their own clone methods. Equality and hashing cover the items, every resolved setting and the
 * Row fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class CarouselRow @JsonCreator constructor(
    @JsonProperty("items") val items: List<CarouselItem>,
    @JsonProperty("layoutType") private val _layoutType: String? = null,
    @JsonProperty("spanCount") private val _spanCount: Int? = null,
    @JsonProperty("snapBehaviour") private val _snapBehaviour: Boolean? = null,
    @JsonProperty("pageIndicator") val pageIndicator: CarouselPageIndicator? = null,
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
    @JsonProperty("visibility") _visibility: Boolean? = null
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    /**
     * Stays a free string defaulting to "list", unlike the CarouselLayoutType enum used on items.
     */
    @JsonIgnore
    val layoutType: String = _layoutType ?: "list"

    @JsonIgnore
    val spanCount: Int = _spanCount ?: 1

    @JsonIgnore
    val snapBehaviour: Boolean = _snapBehaviour ?: false

    /**
     * Overrides Row's visibility so that a missing or null flag means visible. clone passes this
     * resolved value on, so a copy never holds a null flag.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true


    /**
     * Each item is cloned through CarouselItem.clone rather than shared with the copy. The id,
     * type, events and styling fields come from the object that super.clone() returns.
     */
    override public fun clone(): CarouselRow {
        val row = super.clone()
        return CarouselRow(
            items = this.items.map { it.clone() },
            _layoutType = this.layoutType,
            _spanCount = this.spanCount,
            _snapBehaviour = this.snapBehaviour,
            pageIndicator = this.pageIndicator?.clone(),
            id = row.id,
            type = row.type,
            version = row.version,
            events = row.events.orEmpty(),
            dimension = row.dimension,
            padding = row.padding,
            margin = row.margin,
            backgroundColor = row.backgroundColor,
            gravity = row.gravity,
            border = row.border,
            _visibility = this.visibility
        )
    }

    /**
     * The items are compared element by element through CarouselItem.equals. The == on
     * pageIndicator handles null on either side, so two rows without an indicator match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CarouselRow){
            other.items == this.items &&
            other.layoutType == this.layoutType &&
            other.spanCount == this.spanCount &&
            other.snapBehaviour == this.snapBehaviour &&
            other.pageIndicator == this.pageIndicator &&
            super.equals(other)
        }else {
            false
        }
    }

    /**
     * A null pageIndicator contributes 0, which keeps hashing consistent with equals for rows
     * without an indicator.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + spanCount
        result = 31 * result + snapBehaviour.hashCode()
        result = 31 * result + (pageIndicator?.hashCode() ?: 0)
        return result
    }
}
