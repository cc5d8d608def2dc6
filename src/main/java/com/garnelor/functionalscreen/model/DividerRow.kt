/*
 * Represents a row that holds an optional divider field, read from JSON on top of the base Row
 * properties. Background color, gravity and visibility get fixed defaults when the JSON leaves
 * them out, and equality adds the divider to the Row comparison.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DividerRow
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DividerRow @JsonCreator constructor(
    @JsonProperty(value = "divider")
    val divider: DividerField?,
    @JsonProperty(value = "id")
    id: String,
    @JsonProperty(value = "type")
    type: String,
    @JsonProperty(value = "version")
    version: Int,
    @JsonProperty(value = "events")
    events: List<Event>?,
    @JsonProperty(value = "dimension")
    dimension: Dimension?,
    @JsonProperty(value = "padding")
    padding: DoubleArray?,
    @JsonProperty(value = "margin")
    margin: DoubleArray?,
    @JsonProperty(value = "backgroundColor")
    backgroundColor: String? = null,
    @JsonProperty(value = "gravity")
    gravity: String? = null,
    @JsonProperty(value = "border")
    border: Border?,
    @JsonProperty(value = "visibility")
    visibility: Boolean? = null
) : Row(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border,
    visibility = visibility
) {
    /**
     * With no background color given, falls back to the fixed color string shown; the property
     * stays writable after construction.
     */
    @JsonIgnore
    override var backgroundColor: String? = backgroundColor ?: "#00000000"

    /**
     * A missing gravity defaults to "center".
     */
    @JsonIgnore
    override var gravity: String? = gravity ?: "center"

    /**
     * A missing visibility means the row is shown.
     */
    @JsonIgnore
    override val visibility = visibility ?: true

    override fun clone(): DividerRow {
        val row = super.clone()
        // The divider is cloned separately and null events become an empty list. Gravity and
        // visibility come from this row's defaulted values, not from the base copy.
        return DividerRow(
            divider = divider?.clone(),
            id = row.id,
            type = row.type,
            version = row.version,
            events = row.events ?: emptyList(),
            dimension = row.dimension,
            padding = row.padding,
            margin = row.margin,
            backgroundColor = row.backgroundColor,
            gravity = gravity,
            border = row.border,
            visibility = visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is DividerRow &&
            this.divider == other.divider &&
            super.equals(other)
    }

    /**
     * A null divider hashes to 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + divider.hashCode()
        return result
    }

}
