/*
 * Describes a screen row that shows an image, built from JSON by Jackson through the annotated
 * constructor. The image is kept here and every shared row property is handed to Row, while
 * equality, hashing and cloning extend Row's versions with the image.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageRow @JsonCreator constructor(
    @param:JsonProperty ("image")
    val image: ImageField,
    
    @param:JsonProperty ("id") id: String,
    @param:JsonProperty ("type") type: String,
    @param:JsonProperty ("version") version: Int,
    @param:JsonProperty ("events") events: List<Event>,
    
    @param:JsonProperty ("dimension") dimension: Dimension?,
    @param:JsonProperty ("padding") padding: DoubleArray?,
    @param:JsonProperty ("margin") margin: DoubleArray?,
    @param:JsonProperty ("backgroundColor") backgroundColor: String?,
    @param:JsonProperty ("gravity") gravity: String?,
    @param:JsonProperty ("border") border: Border?,
    @param:JsonProperty ("visibility") visibility: Boolean?=null)
    : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, visibility) {
    
    // A row without an explicit visibility is shown.
    @JsonIgnore
    override val visibility: Boolean = visibility ?: true
    
    override fun equals(other: Any?): Boolean {
        // A plain Row with matching fields never equals an ImageRow, because the type check comes
        // first.
        return other is ImageRow && other.image == this.image && super.equals(other)
    }
    
    override fun hashCode(): Int {
        // Both parts also take part in equals, so equal rows always hash alike.
        return super.hashCode() * 31 + image.hashCode()
    }
    
    override fun clone(): ImageRow {
        val row = super.clone()
        // The image is cloned on its own, and null events from the base copy become an empty list.
        return ImageRow(image.clone(),
            row.id,
            row.type,
            row.version,
            row.events ?: emptyList(),
            row.dimension,
            row.padding, row.margin,
            row.backgroundColor, row.gravity, row.border,
            this.visibility)
    }
}
