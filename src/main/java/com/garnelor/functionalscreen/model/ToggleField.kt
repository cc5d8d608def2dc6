/*
 * Models a toggle input built on BaseSelectInput, read by Jackson from JSON. If visibility or
 * defaultValue is missing or null, they become true and false. The data class has its own equals
 * and hashCode, which replace the generated ones. They add visibility to the base class comparison
 * and leave all other properties to BaseSelectInput.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ToggleField
@JsonCreator
constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("setValue") override var setValue: Boolean?,
    @JsonProperty("defaultValue") override val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition") override val imagePosition: String?,
    @JsonProperty("widthType") override val widthType: String?,
    @JsonProperty("label") override val label: LabelField?,
    @JsonProperty("disabled") override val disabled: Boolean = false,
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override val events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override val padding: DoubleArray?,
    @JsonProperty("margin") override val margin: DoubleArray?,
    @JsonProperty("backgroundColor") override val backgroundColor: String?,
    @JsonProperty("gravity") override val gravity: String?,
    @JsonProperty("border") override val border: Border?
) : BaseSelectInput(_defaultValue,
    imagePosition, widthType, setValue, label, disabled, id, type, version, events,
    dimension, padding, margin, backgroundColor, gravity, border) {

  // Resolved once, when the object is built, so later writes to _visibility do not change it.
  @JsonIgnore
  val visibility: Boolean = _visibility ?: true

  // Overrides the base default so that a missing or null value reads as false.
  @JsonIgnore
  override val defaultValue: Boolean = _defaultValue ?: false
  // Passes the resolved visibility as _visibility, so the copy keeps the same value. All other
  // properties come from the object returned by super.clone().
  override fun clone(): ToggleField {
    val input = super.clone()
    return ToggleField(
      visibility,
      input.setValue,
      input.defaultValue,
      input.imagePosition,
      input.widthType,
      input.label,
      input.disabled,
      input.id,
      input.type,
      input.version,
      input.events,
      input.dimension,
      input.padding,
      input.margin,
      input.backgroundColor,
      input.gravity,
      input.border
    )
  }

  // Adds visibility to BaseSelectInput's comparison. All other properties are compared only by
  // super.equals.
  override fun equals(other: Any?): Boolean {
    return if (other !is ToggleField ||
      this.visibility != other.visibility ||
      !super.equals(other)) {
      false
    } else {
      true
    }
  }

  // Mixes visibility into the base hash with the same 31 multiplier, so objects that are equal
  // under equals hash the same.
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (visibility.hashCode() ?: 0)
    return result
  }
}
