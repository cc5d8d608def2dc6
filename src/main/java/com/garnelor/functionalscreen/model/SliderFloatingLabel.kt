/*
 * Holds a show flag and an optional format string read from JSON. A missing flag resolves to true,
 * and clone, equals and hashCode compare only the resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderFloatingLabel @JsonCreator constructor(
    @JsonProperty("show") private val _show: Boolean?,
    @JsonProperty("format") val format: String?
) {
    // A missing flag means the label is shown
    @JsonIgnore
    val show: Boolean = _show ?: true

    /**
     * The resolved show value goes into the raw parameter, so a copy of a null flag holds true.
     */
    fun clone() = SliderFloatingLabel(
        show,
        format
    )

    /**
     * A label built with null and one built with true compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SliderFloatingLabel) return false
        return other.show == show && other.format == format
    }

    override fun hashCode(): Int {
        var result = show.hashCode()
        result = 31 * result + (format?.hashCode() ?: 0)
        return result
    }
}
