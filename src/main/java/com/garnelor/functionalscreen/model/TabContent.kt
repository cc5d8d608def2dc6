/*
 * Describes a tab container read from JSON: its tabs, which one is selected, how many pages stay
 * off screen and where the tab bar sits, on top of BaseContent's layout fields. Raw JSON values
 * land in private nullable constructor properties. The public ignored properties copy them once at
 * construction and fill in defaults.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class TabContent @JsonCreator constructor(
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
    @JsonProperty("tabs") val tabs: List<TabField>,
    @JsonProperty("selectedIndex") private var _selectedIndex: Int? = null,
    @JsonProperty("offscreenPageLimit") private val _offscreenPageLimit: Int? = null,
    @JsonProperty("position") private val _position: String? = null
) : BaseContent(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * A missing or null selectedIndex becomes 0. Later assignments change only this property, not
     * _selectedIndex.
     */
    @JsonIgnore
    var selectedIndex = _selectedIndex ?: 0

    /**
     * Defaults to 3 when absent; position below likewise defaults to "bottom".
     */
    @JsonIgnore
    var offscreenPageLimit = _offscreenPageLimit ?: 3

    @JsonIgnore
    var position = _position ?: "bottom"

    /**
     * position is compared, so contents that differ only in tab-bar position are not equal.
     * hashCode uses the same four fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is TabContent
                && tabs == other.tabs
                && selectedIndex == other.selectedIndex
                && offscreenPageLimit == other.offscreenPageLimit
                && position == other.position
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + tabs.hashCode()
        result = 31 * result + selectedIndex.hashCode()
        result = 31 * result + offscreenPageLimit.hashCode()
        result = 31 * result + position.hashCode()
        return result
    }
}
