/*
 * Models a range slider whose selection has a lower and an upper end, each with an optional label,
 * built by Jackson from JSON with unknown keys ignored. All shared slider and layout settings go
 * straight to BaseSliderInput, and this class keeps only visibility, the two selected ends and
 * their labels. Absent numbers resolve to defaults once at construction, so readers of the
 * properties never see null. clone, equals and hashCode each extend the parent's result with these
 * extra fields, so a new field must be added to all three.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/*
 * Range Slider Component.
 * All definitions as Base Slider except the following:
 *
 * [selectedMinValueLabel] - Label for the start of the selected range.
 * [selectedMaxValueLabel] - Label for the end of the selected range.
 * [selectedMinValue] - The start value of the selected range. Number format is Double.
 * [selectedMaxValue] - The end value of the selected range. Number format is Double.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class RangeSliderField @JsonCreator constructor(
	@JsonProperty("visibility") var _visibility: Boolean? = null,
	@JsonProperty("selectedMinValue") val _selectedMinValue: Double? = null,
	@JsonProperty("selectedMaxValue") val _selectedMaxValue: Double? = null,
	@JsonProperty("selectedMinValueLabel") val selectedMinValueLabel: LabelField?,
	@JsonProperty("selectedMaxValueLabel") val selectedMaxValueLabel: LabelField?,
	@JsonProperty("setValue")
	_setValue: Any?,
	@JsonProperty("minValue") _minValue: Double? = null,
	@JsonProperty("maxValue") _maxValue: Double? = null,
	@JsonProperty("leftLabel")
	_leftLabel: LabelField?,
	@JsonProperty("rightLabel")
	_rightLabel: LabelField?,
	@JsonProperty("leftImage")
	_leftImage: ImageField?,
	@JsonProperty("rightImage")
	_rightImage: ImageField?,
	@JsonProperty("step")
	_step: Double? = null,
	@JsonProperty("track")
	_track: SliderTrack?,
	@JsonProperty("thumb")
	_thumb: SliderThumb?,
	@JsonProperty("floatingLabel")
	_floatingLabel: SliderFloatingLabel?,
	@JsonProperty("tickLabels")
	_tickLabels: List<LabelField>?,
	@JsonProperty("displayLabel")
	_displayLabel: LabelField?,
	@JsonProperty("displayLabelSettings")
	_displayLabelSettings: SliderDisplayLabelSettings?,
	@JsonProperty("label")
	_label: LabelField?,
	@JsonProperty("disabled") _disabled: Boolean = false,
	@JsonProperty("id")
	_id: String,
	@JsonProperty("type")
	_type: String,
	@JsonProperty("version")
	_version: Int,
	@JsonProperty("events")
	_events: List<Event>?,
	@JsonProperty("dimension")
	_dimension: Dimension?,
	@JsonProperty("padding")
	_padding: DoubleArray?,
	@JsonProperty("margin")
	_margin: DoubleArray?,
	@JsonProperty("backgroundColor")
	_backgroundColor: String?,
	@JsonProperty("gravity")
	_gravity: String?,
	@JsonProperty("border")
	_border: Border?,
) : BaseSliderInput(
	_setValue,
	_minValue,
	_maxValue,
	_leftLabel,
	_rightLabel,
	_leftImage,
	_rightImage,
	_step,
	_track,
	_thumb,
	_floatingLabel,
	_tickLabels,
	_displayLabel,
	_displayLabelSettings,
	_label,
	_disabled,
	_id,
	_type,
	_version,
	_events,
	_dimension,
	_padding,
	_margin,
	_backgroundColor,
	_gravity,
	_border,
) {
	// A missing or null visibility means shown; the value is fixed at construction, so later
	// assignments to the mutable _visibility don't reach it.
	@JsonIgnore
	val visibility: Boolean = _visibility ?: true
	// With no JSON values the selection spans 0.0 to 100.0, the same as the default track below;
	// the ends are taken as given, with no check on order or range.
	@JsonIgnore
	val selectedMinValue: Double = _selectedMinValue ?: 0.0
	@JsonIgnore
	val selectedMaxValue: Double = _selectedMaxValue ?: 100.0
	// These overrides give this class its own defaults: a track from 0.0 to 100.0 moving in steps
	// of 1.0.
	override val minValue: Double = _minValue ?: 0.0
	override val maxValue: Double = _maxValue ?: 100.0
	override val step: Double = _step ?: 1.0
	// Rebuilds from resolved values rather than raw inputs, so a field that arrived as null goes
	// out explicitly set; e.g. a missing selectedMaxValue is passed as 100.0, resolves to 100.0
	// again, and the copy stays equal. Only the two selected-end labels are cloned here; inherited
	// fields come from the parent's clone.
	override fun clone(): RangeSliderField {
		val c = super.clone()

		return RangeSliderField(
			visibility,
			selectedMinValue,
			selectedMaxValue,
			selectedMinValueLabel?.clone(),
			selectedMaxValueLabel?.clone(),
			c.setValue,
			c.minValue,
			c.maxValue,
			c.leftLabel,
			c.rightLabel,
			c.leftImage,
			c.rightImage,
			c.step,
			c.track,
			c.thumb,
			c.floatingLabel,
			c.tickLabels,
			c.displayLabel,
			c.displayLabelSettings,
			c.label,
			c.disabled,
			c.id,
			c.type,
			c.version,
			c.events,
			c.dimension,
			c.padding,
			c.margin,
			c.backgroundColor,
			c.gravity,
			c.border,
		)
	}

	override fun equals(other: Any?): Boolean {
		// A null or any non-RangeSliderField gives false; the parent's equals runs last, after the
		// own fields.
		if (other !is RangeSliderField) return false
		return visibility == other.visibility &&
				selectedMinValue == other.selectedMinValue &&
				selectedMaxValue == other.selectedMaxValue &&
				selectedMinValueLabel == other.selectedMinValueLabel &&
				selectedMaxValueLabel == other.selectedMaxValueLabel &&
				super.equals(other)
	}

	// Starts from the parent hash and folds in, times 31 each step, the same fields equals
	// compares; an absent label adds 0.
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + visibility.hashCode()
		result = 31 * result + selectedMinValue.hashCode()
		result = 31 * result + selectedMaxValue.hashCode()
		result = 31 * result + (selectedMinValueLabel?.hashCode() ?: 0)
		result = 31 * result + (selectedMaxValueLabel?.hashCode() ?: 0)
		return result
	}
}
