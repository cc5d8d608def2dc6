/*
 * Holds one pie slice: its label, its numeric value and its colour, all required in the JSON.
 * Cloning builds a new entry from the same three values. Equality and hashing cover exactly those
 * three fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a single data entry in a pie chart.
 * This entity defines the label, value, and visual properties for a pie slice.
 *
 * @property label Text label displayed for this pie entry
 * @property value Numeric value represented by this pie slice
 * @property color Color of the pie slice
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PieEntry @JsonCreator constructor(
    @JsonProperty("label") val label: String,
    @JsonProperty("value") val value: Double,
    @JsonProperty("color") val color: String,
) {
    /**
     * Creates a copy of this entity with all properties inherited from the current instance.
     *
     * @return A new PieEntry with identical properties
     */
    fun clone(): PieEntry = PieEntry(label, value, color)

    /**
     * Compares this entity with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PieEntry instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PieEntry -> other.label == label &&
            other.value == value &&
            other.color == color
        else -> false
    }

    /**
     * Generates a hash code based on all entity properties.
     *
     * @return An integer hash code for this entity
     */
    override fun hashCode(): Int {
        // Folds label, value and colour into one hash, using the same fields that equals compares.
        var result = label.hashCode()
        // The label's hash is multiplied by 31 before the value's hash is added. So with a label
        // hash of h, this line yields 31 * h plus the value's hash.
        result = 31 * result + value.hashCode()
        // The colour is hashed as the exact string, so colour spellings that differ only in letter
        // case give different hashes.
        result = 31 * result + color.hashCode()
        return result
    }
}
