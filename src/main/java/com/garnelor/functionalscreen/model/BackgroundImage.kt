/*
 * Background image URL and scale type read from JSON. Both are immutable strings, so clone just
 * builds a new instance holding the same references. equals and hashCode use both fields, and a
 * null string hashes to 0.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class BackgroundImage @JsonCreator constructor(
        @JsonProperty("url") val url: String?,
        @JsonProperty("scaleType") val scaleType: String?) {

    fun clone(): BackgroundImage {
        return BackgroundImage(url, scaleType)
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BackgroundImage -> other.url == url && other.scaleType == scaleType
            else -> false
        }
    }

    override fun hashCode(): Int {
        return ((url.hashCode() * 31) + scaleType.hashCode())
    }
}
