/*
 * An image element read from JSON by Jackson. It has a url, an optional label, a scale type and an
 * Android Uri, and its layout properties are passed to Field. The optional arguments default to
 * null. Cloning makes a copy of the label and reuses url, scaleType and imageUri. Equality and
 * hashing cover all four of its own fields plus Field's.
 */
package com.garnelor.functionalscreen.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ImageField @JsonCreator constructor(
    @JsonProperty("url") val url: String,
    @JsonProperty("label") val label: LabelField? = null,
    @JsonProperty("scaleType") val scaleType: String? = null,
    @JsonProperty("imageUri") var imageUri: Uri? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>? = null,
    @JsonProperty("dimension") dimension: Dimension? = null,
    @JsonProperty("padding") padding: DoubleArray? = null,
    @JsonProperty("margin") margin: DoubleArray? = null,
    @JsonProperty("backgroundColor") backgroundColor: String? = null,
    @JsonProperty("gravity") gravity: String? = null,
    @JsonProperty("border") border: Border? = null
) : Field(
    id, type, version, events,
    dimension, padding, margin, backgroundColor, gravity, border
){

    override fun clone(): ImageField {
        val clone = super.clone() as Field
        // Only the label is copied through its clone, and a null label stays null. The url,
        // scaleType and imageUri values are passed on as they are. The remaining fields come from
        // Field's clone.
        return ImageField(
            url, label?.clone(), scaleType, imageUri, clone.id, clone.type,
            clone.version, clone.events, clone.dimension, clone.padding, clone.margin,
            clone.backgroundColor, clone.gravity, clone.border
        )
    }


    override fun equals(other: Any?): Boolean {
        return other is ImageField &&
                url == other.url &&
                label == other.label &&
                scaleType == other.scaleType &&
                imageUri == other.imageUri &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        // Starts from the url hash, multiplies by 31 before adding each later part, and counts a
        // null label, scaleType or imageUri as 0. Field's hash is added last.
        var result = url.hashCode()
        result = result * 31 + (label?.hashCode() ?: 0)
        result = result * 31 + (scaleType?.hashCode() ?: 0)
        result = result * 31 + (imageUri?.hashCode() ?: 0)
        result = result * 31 + super.hashCode()

        return result
    }
}
