/*
 * Describes a toggle image field built by Jackson from JSON: a selected and an unselected image
 * plus the common Field properties, which go straight to the Field constructor. The optional
 * defaultValue input is resolved once into a non-null Boolean. clone, equals and hashCode all work
 * on that resolved value, so a missing value and an explicit false behave alike.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ToggleImageField @JsonCreator constructor(
    @param:JsonProperty("selectedImage")
    val selectedImage: ImageField,
    @param:JsonProperty("unselectedImage")
    val unselectedImage: ImageField,
    @param:JsonProperty("defaultValue")
    private val _defaultValue: Boolean? = null,
    @param:JsonProperty("id")
    id: String,
    @param:JsonProperty("type")
    type: String,
    @param:JsonProperty("version")
    version: Int,
    @param:JsonProperty("events")
    events: List<Event>?,
    @param:JsonProperty("dimension")
    dimension: Dimension?,
    @param:JsonProperty("padding")
    padding: DoubleArray?,
    @param:JsonProperty("margin")
    margin: DoubleArray?,
    @param:JsonProperty("backgroundColor")
    backgroundColor: String?,
    @param:JsonProperty("gravity")
    gravity: String?,
    @param:JsonProperty("border")
    border: Border?,
) : Field(
    id, type, version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {
    /**
     * Resolved at construction: a null or absent value in the JSON becomes false, and true stays
     * true.
     */
    @JsonIgnore
    val defaultValue: Boolean = _defaultValue ?: false

    /**
     * Takes the common properties from the base clone, clones both images and passes the resolved
     * defaultValue, so the copy's input is never null.
     */
    override fun clone(): ToggleImageField {
        val field = super.clone()
        return ToggleImageField(
            selectedImage.clone(),
            unselectedImage.clone(),
            defaultValue,
            field.id,
            field.type,
            field.version,
            field.events,
            field.dimension,
            field.padding,
            field.margin,
            field.backgroundColor,
            field.gravity,
            field.border
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ToggleImageField
                && selectedImage == other.selectedImage
                && unselectedImage == other.unselectedImage
                && defaultValue == other.defaultValue
                && super.equals(other)
    }

    /**
     * Folds in the same fields that equals compares; for example, with defaultValue false the last
     * step adds Boolean's hash 1237 to 31 times the running result.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + unselectedImage.hashCode()
        result = 31 * result + defaultValue.hashCode()
        return result
    }

}
