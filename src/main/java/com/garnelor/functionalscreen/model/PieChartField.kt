/*
 * Describes a pie chart screen field: the slice data, optional centre text, centre hole and
 * legend, plus the shared layout and event properties it passes up to Field. Jackson builds it
 * through the annotated constructor and ignores unknown JSON keys. Copying, equality and hashing
 * each combine the chart parts handled here with the inherited part handled by Field.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a pie chart field that displays data in a circular chart format.
 * This UI component combines pie entries, center content, and legend information into a chart display.
 *
 * @property pieEntrySet The set of data entries that define the pie slices and their appearance
 * @property centerText Optional text content to display in the center area of the chart
 * @property centerHole Optional hole configuration for the center portion of the chart
 * @property legend Optional legend configuration for the chart
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PieChartField @JsonCreator constructor(
    @JsonProperty("pieEntrySet") val pieEntrySet: PieEntrySet,
    @JsonProperty("centerText") val centerText: PieChartCenterText?,
    @JsonProperty("centerHole") val centerHole: PieChartCenterHole?,
    @JsonProperty("legend") val legend: ChartLegend?,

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
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * Creates a deep copy of this pie chart field including all nested objects.
     *
     * @return A new PieChartField with identical properties and deeply cloned nested objects
     */
    override fun clone(): PieChartField = super.clone().let {
        // Reads id, type, version and the other base properties from the result of Field's clone
        // and copies the nested values again. Events are cloned one by one, nullable parts stay
        // null when absent, and copyOf gives the new field padding and margin arrays of its own.
        PieChartField(
            pieEntrySet.clone(),
            centerText?.clone(),
            centerHole?.clone(),
            legend?.clone(),
            it.id,
            it.type,
            it.version,
            it.events?.map { event -> event.clone() },
            it.dimension?.clone(),
            it.padding?.copyOf(),
            it.margin?.copyOf(),
            it.backgroundColor,
            it.gravity,
            it.border?.clone(),
        )
    }

    /**
     * Compares this pie chart field with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PieChartField instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PieChartField -> {
            // Compares the chart parts first, so a mismatch there returns false before Field's
            // equals runs on the inherited properties; two absent nullable parts count as equal.
            pieEntrySet == other.pieEntrySet &&
                centerText == other.centerText &&
                centerHole == other.centerHole &&
                legend == other.legend &&
                super.equals(other)
        }
        else -> false
    }

    /**
     * Generates a hash code based on all pie chart properties.
     *
     * @return An integer hash code for this pie chart field
     */
    override fun hashCode(): Int {
        // Starts from the inherited hash so that the base properties also feed the result,
        // matching the super.equals call in equals.
        var result = super.hashCode()
        result = 31 * result + pieEntrySet.hashCode()
        // Kotlin's hashCode on a nullable value returns 0 for null, so a chart without centre
        // text, hole or legend still hashes without error.
        result = 31 * result + centerText.hashCode()
        result = 31 * result + centerHole.hashCode()
        result = 31 * result + legend.hashCode()
        return result
    }
}
