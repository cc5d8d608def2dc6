/*
 * Represents a row whose content is an HTML string, read from JSON alongside the common row layout
 * fields that go to Row. Visibility defaults to true when absent and overrides Row's property with
 * that resolved value, while clone, equals and hashCode add html to what Row already covers.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// ─── WEB ROW ──────────────────────────────────────────────────────────────
// A row that carries raw HTML content.

@JsonIgnoreProperties(ignoreUnknown = true)
class WebRow @JsonCreator constructor(
    @param:JsonProperty("html") val html: String,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("events") events: List<Event>?,
    @param:JsonProperty("dimension") dimension: Dimension?,
    @param:JsonProperty("padding") padding: DoubleArray?,
    @param:JsonProperty("margin") margin: DoubleArray?,
    @param:JsonProperty("backgroundColor") backgroundColor: String?,
    @param:JsonProperty("gravity") gravity: String?,
    @param:JsonProperty("border") border: Border?,
    @param:JsonProperty("visibility") _visibility: Boolean? = null
) : Row(id, type, version, events, dimension, padding, margin,
    backgroundColor, gravity, border, _visibility) {
    @field:JsonIgnore
    override val visibility: Boolean = _visibility ?: true
    /**
     * The copy takes html as is and the remaining fields from Row's copy, and a null events list
     * becomes an empty list in the new row.
     */
    override fun clone(): WebRow {
        val row = super.clone()
        return WebRow(html, row.id, row.type, row.version, row.events ?: listOf(),
            row.dimension, row.padding, row.margin,
            row.backgroundColor, row.gravity, row.border, visibility)
    }

    override fun equals(other: Any?): Boolean =
        other is WebRow && other.html == html && super.equals(other)
    /**
     * For example, a Row hash of 2 gives 62 plus the hash of html.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + html.hashCode()
}
