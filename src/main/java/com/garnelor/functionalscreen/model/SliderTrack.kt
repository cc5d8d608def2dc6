/*
 * Holds a slider track's height and its active and inactive colors as read from JSON, with every
 * field optional and unknown JSON fields skipped. clone, equals and hashCode all use the same
 * three fields, so a copy equals its source and hashes alike.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderTrack @JsonCreator constructor(
    @JsonProperty("height")
    val height: Double?,
    @JsonProperty("colorActive")
    val colorActive: String?,
    @JsonProperty("colorInactive")
    val colorInactive: String?
) {
    fun clone(): SliderTrack {
        return SliderTrack(height, colorActive, colorInactive)
    }

    override fun equals(other: Any?): Boolean {
        return other is SliderTrack &&
            other.height == height &&
            other.colorActive == colorActive &&
            other.colorInactive == colorInactive
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so a track with all three fields null hashes to 0.
        var result = height?.hashCode() ?: 0
        result = result * 31 + (colorActive?.hashCode() ?: 0)
        result = result * 31 + (colorInactive?.hashCode() ?: 0)
        return result
    }
}
