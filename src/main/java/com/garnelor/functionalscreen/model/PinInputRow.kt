/*
 * Describes a row that holds a required pin-code label field, an optional call-to-action button
 * and a pin length. It extends Row and passes the base layout values up, but overrides gravity and
 * visibility with defaulted versions. Missing gravity becomes "center", missing visibility becomes
 * true, and a missing pinLength becomes 6. Cloning, equality and hashing combine these
 * row-specific values with Row's own handling.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a pin input row that combines a call-to-action button with a pin code input field.
 * This UI component displays a row layout containing required pin input and optional action button.
 *
 * @property callToActionButton Optional button field for user actions
 * @property pinCode The pin code input field configuration
 * @property _pinLength The required length of the pin code (default: 6)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PinInputRow @JsonCreator constructor(
    @JsonProperty("callToActionButton") val callToActionButton: ButtonField?,
    @JsonProperty("pinCode") val pinCode: LabelField,
    @JsonProperty("pinLength") val _pinLength: Int? = null,

    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String? = null,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") visibility: Boolean? = null,
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, visibility) {

    /** Required pin length with default value of 6 */
    @JsonIgnore
    val pinLength = _pinLength ?: 6

    /** Default gravity is center for the row */
    @JsonIgnore
    override var gravity: String? = gravity ?: "center"

    /** Default visibility is true (visible) */
    @JsonIgnore
    override val visibility = visibility ?: true

    /**
     * Creates a copy of this pin input row including all nested base properties.
     *
     * @return A new PinInputRow with identical properties
     */
    override fun clone(): PinInputRow = super.clone().let {
        // Rebuilds the row from the value Row's clone returned, cloning the button and pin field
        // here and passing in the resolved pinLength. A row read without pinLength therefore
        // yields a copy that states 6 and still equals the original.
        PinInputRow(
            callToActionButton?.clone(),
            pinCode.clone(),
            pinLength,
            it.id,
            it.type,
            it.version,
            it.events,
            it.dimension,
            it.padding,
            it.margin,
            it.backgroundColor,
            it.gravity,
            it.border,
            it.visibility,
        )
    }

    /**
     * Compares this pin input row with another object for equality.
     *
     * @param other The object to compare with
     * @return true if both objects are PinInputRow instances with identical properties
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PinInputRow -> {
            // Compares the resolved pinLength, so a missing length and an explicit 6 count as
            // equal; the base properties are checked last through Row's equals.
            other.callToActionButton == callToActionButton &&
                other.pinCode == pinCode &&
                other.pinLength == pinLength &&
                super.equals(other)
        }
        else -> false
    }

    /**
     * Generates a hash code based on all pin input row properties.
     *
     * @return An integer hash code for this pin input row
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        // A missing button hashes to 0 through Kotlin's nullable hashCode, so rows without a
        // button still hash.
        result = 31 * result + callToActionButton.hashCode()
        result = 31 * result + pinCode.hashCode()
        // An Int's hash is its own value, so the default length adds 6 after the multiply by 31.
        result = 31 * result + pinLength.hashCode()
        return result
    }
}
