/*
 * Models a row tab as a Field read from JSON by Jackson. It adds a label, a selected label, an
 * image and a selected image to the common field properties, which are handed to the Field
 * constructor. Unknown JSON keys are ignored instead of failing the read. clone() and equals()
 * combine the four tab parts with the base Field's own clone() and equals(), so both levels must
 * be kept in step when properties change.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RowTabField @JsonCreator constructor(
    @JsonProperty("label")
    val label: LabelField?,
    @JsonProperty("selectedLabel")
    val selectedLabel: LabelField?,
    @JsonProperty("image")
    val image: ImageField?,
    @JsonProperty("selectedImage")
    val selectedImage: ImageField?,

    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>?,
    @JsonProperty("dimension")
    dimension: Dimension?,
    @JsonProperty("padding")
    padding: DoubleArray?,
    @JsonProperty("margin")
    margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    backgroundColor: String?,
    @JsonProperty("gravity")
    gravity: String?,
    @JsonProperty("border")
    border: Border?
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
     * Builds the copy from the id, type, layout and event values of super.clone() plus clones of
     * the four tab parts; a null part stays null through the safe call.
     */
    override fun clone(): RowTabField {
        val clonedField = super.clone()

        return RowTabField(
            label?.clone(),
            selectedLabel?.clone(),
            image?.clone(),
            selectedImage?.clone(),

            clonedField.id,
            clonedField.type,
            clonedField.version,
            clonedField.events,
            clonedField.dimension,
            clonedField.padding,
            clonedField.margin,
            clonedField.backgroundColor,
            clonedField.gravity,
            clonedField.border
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is RowTabField) {
            if (label == other.label
                && selectedLabel == other.selectedLabel
                && image == other.image
                && selectedImage == other.selectedImage
                && super.equals(other)
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Hashes only the four tab-specific parts, with null counting as 0; objects that equals()
     * accepts always share these parts, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (selectedLabel?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (selectedImage?.hashCode() ?: 0)
        return result
    }
}
