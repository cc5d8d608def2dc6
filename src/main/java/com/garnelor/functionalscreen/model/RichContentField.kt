/*
 * Models a field combining a description label with an optional image, read from JSON by Jackson
 * with unknown keys ignored. Layout and event values go to the Field base. Cloning, equality and
 * hashing each cover description and image alongside the inherited Field part.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentField
@JsonCreator
constructor(
    @JsonProperty("description") val description: LabelField,
    @JsonProperty("image") val image: ImageField?,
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
) : Field(id,
        type,
        version,
        events,
        dimension,
        padding,
        margin,
        backgroundColor,
        gravity,
        border) {

    // Description is always cloned, and the image only when present, so a null image stays null in
    // the copy. The other values, including possibly null events, come unchanged from the Field
    // clone.
    override fun clone(): RichContentField {
        super.clone().let { field ->
            return RichContentField(description.clone(),
                    image?.clone(),
                    field.id,
                    field.type,
                    field.version,
                    field.events,
                    field.dimension,
                    field.padding,
                    field.margin,
                    field.backgroundColor,
                    field.gravity,
                    field.border)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is RichContentField) {
            // The image comparison treats two null images as equal.
            return description == other.description && image == other.image && super.equals(other)
        }
        return false
    }

    // Starts from the Field hash and folds in description, then image, multiplying by 31 at each
    // step. A missing image adds 0.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }
}
