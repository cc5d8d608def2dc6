/*
 * Models a list row whose content is a RichContentField, created by Jackson from JSON with unknown
 * keys ignored. The raw, possibly null visibility goes to Row, but this class overrides the
 * property with a non-null value. Clone rebuilds the row from the Row copy plus a cloned content.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Rich content row
 * @param content Content of the row
 * @param id Identifier for the row
 * @param type Type of the row
 * @param version Version of the row
 * @param events List of Event
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentRow
@JsonCreator
constructor(
    @JsonProperty("content") val content: RichContentField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility")
    visibility: Boolean? = null
) : Row(id,
        type,
        version,
        events,
        dimension,
        padding,
        margin,
        backgroundColor,
        gravity,
        border,
        visibility) {

    // An absent or null visibility becomes true, so a row read without the key counts as visible.
    @field:JsonIgnore
    override val visibility = visibility ?: true

    // Content gets its own clone. Null events from the Row copy become an empty list, because the
    // constructor needs a non-null one. The already-defaulted visibility is passed, so the copy
    // keeps this row's value.
    override fun clone(): RichContentRow {
        super.clone().let { row ->
            return RichContentRow(content.clone(),
                    row.id,
                    row.type,
                    row.version,
                    row.events ?: listOf(),
                    row.dimension,
                    row.padding,
                    row.margin,
                    row.backgroundColor,
                    row.gravity,
                    row.border,
                    visibility)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Compares content here and leaves all other values to Row's equals.
        return (other is RichContentRow &&
                content == other.content &&
                super.equals(other))
    }

    // Combines the Row hash with the content hash using 31 as the multiplier.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }
}
