/*
 * Models a label element with its own label-with-icon and a visibility flag, layered over the
 * shared input fields held by BaseInput. Jackson builds it through the annotated constructor,
 * which forwards the common keys to BaseInput. Clone, equals and hashCode each add the two
 * subclass fields on top of the base class's result.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson

/**
 * label with icon
 *
 * @property inputLabel label with text/icon
 * @property visibility Hide/visible element
 * @param label Label with text
 * @param disabled element can be disabled/enabled
 * @param id Element id
 * @param type Element type
 * @param version Version of element
 * @param padding Array of padding
 * @param margin Array of margin
 * @param backgroundColor Background color string
 * @param gravity Gravity of the element
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputLabelField
@JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("inputLabel") val inputLabel: LabelField,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseInput(
        label,
        disabled,
        id,
        type,
        version,
        events,
        dimension,
        padding,
        margin,
        backgroundColor,
        gravity,
        border
    ) {

    // Resolved once from _visibility and set to true when the key is absent; changing _visibility
    // later does not update it.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // Takes the base fields from BaseInput's clone and rebuilds this type around them, cloning
    // inputLabel separately. The resolved visibility is passed on, so a clone never carries a null
    // flag.
    override fun clone(): InputLabelField {
        return super.clone().let {
            InputLabelField(
                visibility,
                inputLabel.clone(),
                it.label,
                it.disabled,
                it.id,
                it.type,
                it.version,
                it.events,
                it.dimension,
                it.padding,
                it.margin,
                it.backgroundColor,
                it.gravity,
                it.border
            )
        }
    }

    // Compares the resolved visibility, so a missing key and an explicit true are equal.
    override fun equals(other: Any?): Boolean {
        return other is InputLabelField &&
            this.visibility == other.visibility &&
            this.inputLabel == other.inputLabel &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + inputLabel.hashCode()
        return result
    }

    // Gson serializes by reflection and ignores Jackson annotations, so its keys follow Kotlin
    // field names such as _visibility rather than the @JsonProperty names.
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
