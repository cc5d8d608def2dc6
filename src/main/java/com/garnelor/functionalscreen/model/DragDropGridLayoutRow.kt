/*
 * Represents a grid row whose items can be reordered, read from JSON with a column count and a
 * list of views. Missing columns default to 4 and missing items to an empty list. Cloning copies
 * each item, and equality compares columns and items on top of the base Row checks.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DragDropGridLayoutRow
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DragDropGridLayoutRow @JsonCreator constructor(
    @JsonProperty(value = "columns")
    val _columns: Int? = null,
    @JsonProperty(value = "items")
    val _items: List<BaseView>? = null,
    @JsonProperty(value = "id")
    id: String,
    @JsonProperty(value = "type")
    type: String,
    @JsonProperty(value = "version")
    version: Int,
    @JsonProperty(value = "events")
    events: List<Event>,
    @JsonProperty(value = "dimension")
    dimension: Dimension?,
    @JsonProperty(value = "padding")
    padding: DoubleArray?,
    @JsonProperty(value = "margin")
    margin: DoubleArray?,
    @JsonProperty(value = "backgroundColor")
    backgroundColor: String?,
    @JsonProperty(value = "gravity")
    gravity: String?,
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
     * With no columns in the JSON, the grid has 4 columns.
     */
    @JsonIgnore
    val columns = _columns ?: 4

    /**
     * Never null, so callers can iterate without a null check.
     */
    @JsonIgnore
    val items = _items ?: emptyList()

    /**
     * A missing visibility defaults to true.
     */
    @JsonIgnore
    override val visibility = visibility ?: true

    override fun clone(): DragDropGridLayoutRow {
        val row = super.clone()
        // Each item is cloned through its own clone method into a new list, so reordering the
        // copy's list does not change this row's list. The other properties come from the base Row
        // copy.
        return DragDropGridLayoutRow(
            columns,
            items.map { it.clone() },
            id = row.id,
            type = row.type,
            version = row.version,
            events = row.events ?: emptyList(),
            dimension = row.dimension,
            padding = row.padding,
            margin = row.margin,
            backgroundColor = row.backgroundColor,
            gravity = row.gravity,
            border = row.border,
            visibility
        )
    }

    /**
     * Item lists are compared element by element in order, so the same items in a different order
     * make two rows unequal.
     */
    override fun equals(other: Any?): Boolean {
        return other is DragDropGridLayoutRow &&
            other.columns == columns &&
            other.items == items &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + columns.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }
}
