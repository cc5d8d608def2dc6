/*
 * Describes a single-value slider read from JSON: its own fields (visibility, selected value,
 * value label) come before the shared slider and layout fields, which go straight to
 * BaseSliderInput. Nullable inputs are resolved to defaults once at construction, and the range
 * values override the base class with non-null doubles. clone rebuilds the field from these
 * resolved values plus the base copy's fields, and equals and hashCode add the slider's own fields
 * to the base comparison.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// ─── VALUE SLIDER FIELD ───────────────────────────────────────────────────
// A slider with a single selected value and an optional selectedValueLabel.

@JsonIgnoreProperties(ignoreUnknown = true)
class ValueSliderField @JsonCreator constructor(
    // ── ValueSlider eigene Felder ──
    @param:JsonProperty("visibility") var _visibility: Boolean? = null,
    @param:JsonProperty("selectedValue") val _selectedValue: Double? = null,
    @param:JsonProperty("selectedValueLabel") val selectedValueLabel: LabelField?,
    // ── BaseSliderInput ──
    @param:JsonProperty("setValue") setValue: Any?,
    @param:JsonProperty("minValue") minValue: Double? = null,
    @param:JsonProperty("maxValue") maxValue: Double? = null,
    @param:JsonProperty("leftLabel") leftLabel: LabelField?,
    @param:JsonProperty("rightLabel") rightLabel: LabelField?,
    @param:JsonProperty("leftImage") leftImage: ImageField?,
    @param:JsonProperty("rightImage") rightImage: ImageField?,
    @param:JsonProperty("step") step: Double? = null,
    @param:JsonProperty("track") track: SliderTrack?,
    @param:JsonProperty("thumb") thumb: SliderThumb?,
    @param:JsonProperty("floatingLabel") floatingLabel: SliderFloatingLabel?,
    @param:JsonProperty("tickLabels") tickLabels: List<LabelField>?,
    @param:JsonProperty("displayLabel") displayLabel: LabelField?,
    @param:JsonProperty("displayLabelSettings") displayLabelSettings: SliderDisplayLabelSettings?,
    @param:JsonProperty("label") label: LabelField?,
    @param:JsonProperty("disabled") disabled: Boolean = false,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("events") events: List<Event>?,
    @param:JsonProperty("dimension") dimension: Dimension?,
    @param:JsonProperty("padding") padding: DoubleArray?,
    @param:JsonProperty("margin") margin: DoubleArray?,
    @param:JsonProperty("backgroundColor") backgroundColor: String?,
    @param:JsonProperty("gravity") gravity: String?,
    @param:JsonProperty("border") border: Border?
) : BaseSliderInput(
    setValue, minValue, maxValue, leftLabel, rightLabel,
    leftImage, rightImage, step, track, thumb,
    floatingLabel, tickLabels, displayLabel, displayLabelSettings,
    label, disabled,
    id, type, version, events, dimension, padding, margin,
    backgroundColor, gravity, border
) {
    // Resolved once at construction; defaults apply when the JSON omits a value.
    @field:JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // An absent selectedValue becomes 0.0, and it is not clamped to the min–max range.
    @field:JsonIgnore
    val selectedValue: Double = _selectedValue ?: 0.0

    // These overrides hold the resolved range: with minValue, maxValue and step all absent, the
    // slider spans 0.0 to 100.0 in steps of 1.0, while BaseSliderInput still receives the raw
    // nullable arguments.
    override val minValue: Double = minValue ?: 0.0

    override val maxValue: Double = maxValue ?: 100.0

    override val step: Double = step ?: 1.0

    // The copy is built from resolved values, so an omitted maxValue arrives as 100.0 and an
    // omitted visibility as true; only selectedValueLabel is cloned here, and the other nested
    // objects come from the base copy.
    override fun clone(): ValueSliderField {
        val bc = super.clone()
        return ValueSliderField(
            visibility, selectedValue, selectedValueLabel?.clone(),
            bc.setValue, minValue, maxValue, bc.leftLabel, bc.rightLabel,
            bc.leftImage, bc.rightImage, step, bc.track, bc.thumb,
            bc.floatingLabel, bc.tickLabels, bc.displayLabel, bc.displayLabelSettings,
            bc.label, bc.disabled,
            bc.id, bc.type, bc.version, bc.events, bc.dimension,
            bc.padding, bc.margin, bc.backgroundColor, bc.gravity, bc.border
        )
    }

    // Visibility and selectedValue are compared after defaulting, so an absent selectedValue and
    // an explicit 0.0 match.
    override fun equals(other: Any?): Boolean =
        other is ValueSliderField &&
        visibility == other.visibility && selectedValue == other.selectedValue &&
        selectedValueLabel == other.selectedValueLabel && super.equals(other)

    // Each step multiplies by 31 before adding: a base hash of 1 with visibility true gives 1 * 31
    // + 1231 = 1262 before selectedValue is mixed in.
    override fun hashCode(): Int {
        var r = super.hashCode()
        r = 31 * r + visibility.hashCode()
        r = 31 * r + selectedValue.hashCode()
        r = 31 * r + (selectedValueLabel?.hashCode() ?: 0)
        return r
    }
}
