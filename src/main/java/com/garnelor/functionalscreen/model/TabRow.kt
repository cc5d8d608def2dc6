/*
 * Describes a row of tabs read from JSON: the tab entries, the selected value and an indicator
 * colour. It builds on Row, which holds the layout fields and visibility. Defaults for value and
 * visibility are applied in ignored properties. clone, equals and hashCode each combine these
 * fields with the Row base.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TabRow @JsonCreator constructor(
    @JsonProperty("tabs") val tabs: List<RowTabField>,
    @JsonProperty("value") val _value: Int? = null,
    @JsonProperty("tabIndicatorColor") val tabIndicatorColor: String?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") visibility: Boolean? = null
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, visibility) {

    /**
     * A missing or null value becomes 0, so value is never null even though _value can be.
     */
    @JsonIgnore
    val value = _value ?: 0

    /**
     * Overrides Row's visibility so that a missing flag reads as true, while Row itself receives
     * the raw nullable argument.
     */
    @JsonIgnore
    override val visibility = visibility ?: true

    override fun clone(): TabRow {
        val base = super.clone()
        return TabRow(
            tabs.map { it.clone() }, value, tabIndicatorColor,
            base.id, base.type, base.version, base.events,
            base.dimension, base.padding, base.margin,
            base.backgroundColor, base.gravity, base.border, base.visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TabRow
                && other.tabs == tabs
                && other.value == value
                && other.tabIndicatorColor == tabIndicatorColor
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + tabs.hashCode()
        result = 31 * result + (value.hashCode())
        result = 31 * result + (tabIndicatorColor?.hashCode() ?: 0)
        return result
    }
}
