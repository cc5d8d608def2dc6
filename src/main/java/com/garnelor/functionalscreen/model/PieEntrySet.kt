/*
 * Holds the list of pie entries and the settings shared by all slices: slice spacing, selection
 * shift, percentage display, and the label and value fonts. Jackson fills the nullable
 * underscore-prefixed values. The ignored public properties turn missing ones into 0.0, 12.0,
 * false and default ChartFont instances. Cloning clones every entry and both fonts and passes the
 * resolved numbers back in, so the copy's raw values are no longer null yet it still equals the
 * original.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a collection of pie chart data entries with configuration options.
 * This entity manages the overall appearance and behavior of the pie chart.
 *
 * @property entries List of individual pie entries to display in the chart
 * @property _sliceSpace The space between pie slices (default: 0.0)
 * @property _selectionShift The distance pie slices shift when selected (default: 12.0)
 * @property _usePercentValues Whether to display values as percentages (default: false)
 * @property _labelFont Font configuration for pie slice labels
 * @property _valueFont Font configuration for pie slice values
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PieEntrySet @JsonCreator constructor(
    @JsonProperty("entries") val entries: List<PieEntry>,
    @JsonProperty("sliceSpace") val _sliceSpace: Double? = null,
    @JsonProperty("selectionShift") val _selectionShift: Double? = null,
    @JsonProperty("usePercentValues") val _usePercentValues: Boolean? = null,
    @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
    @JsonProperty("valueFont") val _valueFont: ChartFont? = null,
) {
    /** Space between pie slices (default: 0.0) */
    @JsonIgnore
    val sliceSpace = _sliceSpace ?: 0.0

    /** Distance pie slices shift when selected (default: 12.0) */
    @JsonIgnore
    val selectionShift = _selectionShift ?: 12.0

    /** Whether to show values as percentages (default: false) */
    @JsonIgnore
    val usePercentValues = _usePercentValues ?: false

    /** Font configuration for pie slice labels */
    @JsonIgnore
    val labelFont = _labelFont ?: ChartFont()

    /** Font configuration for pie slice values */
    @JsonIgnore
    val valueFont = _valueFont ?: ChartFont()

    /**
     * Creates a copy of this entity with all properties inherited from the current instance.
     *
     * @return A new PieEntrySet with identical properties
     */
    fun clone(): PieEntrySet = PieEntrySet(
        entries.map(PieEntry::clone),
        sliceSpace,
        selectionShift,
        usePercentValues,
        labelFont.clone(),
        valueFont.clone(),
    )

    /**
     * Compares this entity with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PieEntrySet instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PieEntrySet -> other.entries == entries &&
            other.sliceSpace == sliceSpace &&
            other.selectionShift == selectionShift &&
            other.usePercentValues == usePercentValues &&
            other.labelFont == labelFont &&
            other.valueFont == valueFont
        else -> false
    }

    /**
     * Generates a hash code based on all entity properties.
     *
     * @return An integer hash code for this entity
     */
    override fun hashCode(): Int {
        // The list hash depends on each entry's hashCode in order. The same slices in a different
        // order therefore hash differently, just as list equality in equals treats them as
        // different.
        var result = entries.hashCode()
        // Uses the resolved spacing, so an omitted sliceSpace and an explicit 0.0 contribute the
        // same value here.
        result = 31 * result + sliceSpace.hashCode()
        result = 31 * result + selectionShift.hashCode()
        // Boolean values hash to two fixed constants, so this step tells percentage mode apart
        // from plain values.
        result = 31 * result + usePercentValues.hashCode()
        result = 31 * result + labelFont.hashCode()
        // Both fonts are hashed after defaulting, so an omitted font and an explicit
        // default-constructed ChartFont reach this line the same way.
        result = 31 * result + valueFont.hashCode()
        return result
    }
}
