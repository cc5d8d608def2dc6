/*
 * Describes a field that lays out an ordered list of child BaseViews, with an orientation string.
 * Jackson builds the whole child tree, and the base properties go to Field. clone copies every
 * child, so a copy shares no views with its source.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutField @JsonCreator constructor(
    @JsonProperty("orientation") val orientation: String,
    // each child is read as the field its type names
    @JsonDeserialize(contentAs = Field::class) @JsonProperty("items") val items: List<BaseView>,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(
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
     * Base properties come from super.clone(). Unlike the item classes, events may stay null here,
     * since this constructor accepts null.
     */
    override fun clone() = super.clone().let {
        LinearLayoutField(
            orientation,
            items.map { it.clone() },
            it.id,
            it.type,
            it.version,
            it.events,
            it.dimension,
            it.padding,
            it.margin,
            it.backgroundColor,
            it.gravity,
            it.border
        )
    }

    /**
     * Items are compared as lists, so both order and each child's equals matter. The same children
     * in a different order make two fields unequal.
     */
    override fun equals(other: Any?) =
        if (other !is LinearLayoutField
            || orientation != other.orientation
            || items != other.items
            || !super.equals(other)
        ) false else true

    /**
     * Folds the base hash, then orientation, then items, matching what equals compares.
     */
    override fun hashCode() = 31 * (31 * super.hashCode() + orientation.hashCode()) + items.hashCode()
}
