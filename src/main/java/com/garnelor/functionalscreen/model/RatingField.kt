/*
 * Models a star rating input read by Jackson from JSON, with optional icon URLs for empty, half
 * and full stars. Label, disabled state, id and layout settings pass to BaseInput, while this
 * class keeps the rating settings and resolves absent numbers to defaults at construction. clone,
 * equals and hashCode each extend the parent's result with these settings.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RatingField @JsonCreator constructor(
	@JsonProperty("visibility") var _visibility: Boolean? = null,
	@JsonProperty("setValue") var setValue: Double?,
	@JsonProperty("numberOfStar") val _numberOfStar: Int? = null,
	@JsonProperty("step") val _step: Double? = null,
	@JsonProperty("selectedValue") val _selectedValue: Double? = null,
	@JsonProperty("scale") val _scale: Double? = null,
	@JsonProperty("emptyStarIconUrl") val emptyStarIconUrl: String?,
	@JsonProperty("halfStarIconUrl") val halfStarIconUrl: String?,
	@JsonProperty("fullStarIconUrl") val fullStarIconUrl: String?,
	@JsonProperty("label") _label: LabelField?,
	@JsonProperty("disabled") _disabled: Boolean = false,
	@JsonProperty("id") _id: String,
	@JsonProperty("type") _type: String,
	@JsonProperty("version") _version: Int,
	@JsonProperty("events") _events: List<Event>?,
	@JsonProperty("dimension") _dimension: Dimension?,
	@JsonProperty("padding") _padding: DoubleArray?,
	@JsonProperty("margin") _margin: DoubleArray?,
	@JsonProperty("backgroundColor") _backgroundColor: String?,
	@JsonProperty("gravity") _gravity: String?,
	@JsonProperty("border") _border: Border?,
) : BaseInput(_label, _disabled, _id, _type, _version, _events, _dimension, _padding, _margin, _backgroundColor, _gravity, _border) {
	/**
	 * Defaults when JSON omits a value: shown, 5 stars, step 1.0, selected value 0.0 and scale
	 * 1.0.
	 */
	@JsonIgnore val visibility: Boolean = _visibility ?: true
	@JsonIgnore
	val numberOfStar: Int = _numberOfStar ?: 5
	@JsonIgnore
	val step: Double = _step ?: 1.0
	@JsonIgnore
	val selectedValue: Double = _selectedValue ?: 0.0
	@JsonIgnore
	val scale: Double = _scale ?: 1.0

	/**
	 * Passes setValue as it stands now and the resolved defaults instead of raw inputs, so a field
	 * missing from JSON is set explicitly in the copy, which still compares equal.
	 */
	override fun clone(): RatingField {
		val c = super.clone()
		return RatingField(
			visibility,
			setValue,
			numberOfStar,
			step,
			selectedValue,
			scale,
			emptyStarIconUrl,
			halfStarIconUrl,
			fullStarIconUrl,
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

	/**
	 * setValue is compared, so assigning it after construction changes equality; null matches only
	 * null.
	 */
	override fun equals(other: Any?): Boolean {
		if (other !is RatingField) return false
		return visibility == other.visibility &&
				setValue == other.setValue &&
				numberOfStar == other.numberOfStar &&
				step == other.step &&
				selectedValue == other.selectedValue &&
				scale == other.scale &&
				emptyStarIconUrl == other.emptyStarIconUrl &&
				halfStarIconUrl == other.halfStarIconUrl &&
				fullStarIconUrl == other.fullStarIconUrl &&
				super.equals(other)
	}

	/**
	 * Covers the same fields as equals, with each nullable one adding 0 when null; because
	 * setValue is mutable, changing it changes the hash, so a RatingField must not be changed
	 * while it is a key in a hash-based collection.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + visibility.hashCode()
		result = 31 * result + (setValue?.hashCode() ?: 0)
		result = 31 * result + numberOfStar.hashCode()
		result = 31 * result + step.hashCode()
		result = 31 * result + selectedValue.hashCode()
		result = 31 * result + scale.hashCode()
		result = 31 * result + (emptyStarIconUrl?.hashCode() ?: 0)
		result = 31 * result + (halfStarIconUrl?.hashCode() ?: 0)
		result = 31 * result + (fullStarIconUrl?.hashCode() ?: 0)
		return result
	}
}
