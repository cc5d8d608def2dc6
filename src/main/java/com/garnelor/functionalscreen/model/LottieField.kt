/*
 * Describes a field that shows a Lottie animation, holding an optional url and repeat count beside
 * the layout properties handed to Field. Jackson builds it from JSON through the annotated
 * constructor, ignoring unknown keys, and an absent repeatCount is folded to 0. clone rebuilds the
 * field from the base copy returned by super.clone, while equals and hashCode combine url and
 * repeatCount with the base result.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LottieField @JsonCreator constructor(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("repeatCount") val _repeatCount: Int? = null,

    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>? = null,
    @JsonProperty("dimension") dimension: Dimension? = null,
    @JsonProperty("padding") padding: DoubleArray? = null,
    @JsonProperty("margin") margin: DoubleArray? = null,
    @JsonProperty("backgroundColor") backgroundColor: String? = null,
    @JsonProperty("gravity") gravity: String? = null,
    @JsonProperty("border") border: Border? = null,
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    // Repeat count for repeat mode
    @get:JsonIgnore
    val repeatCount : Int = _repeatCount ?: 0

    /**
     * The own properties come from this instance and the inherited ones from the base copy;
     * passing the folded repeatCount means an absent value clones as 0.
     */
    public override fun clone(): LottieField {
        val baseCopy = super.clone()
        return LottieField(
            url, repeatCount,
            baseCopy.id, baseCopy.type, baseCopy.version, baseCopy.events, baseCopy.dimension, baseCopy.padding,
            baseCopy.margin, baseCopy.backgroundColor, baseCopy.gravity, baseCopy.border
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is LottieField && url == other.url && repeatCount == other.repeatCount && super.equals(
            other
        )
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        // An Int is its own hash, so a repeat count of 3 adds exactly 3 after the multiply.
        result = 31 * result + repeatCount
        return result
    }
}
