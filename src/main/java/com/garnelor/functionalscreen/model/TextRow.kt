/*
 * Models a Row that also holds a LabelField description, read by Jackson from JSON. All other
 * properties pass straight to the Row constructor. Visibility is true when the JSON omits it.
 * clone, equals and hashCode extend Row's versions by adding the description.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TextRow
@JsonCreator
constructor(
    @JsonProperty("description") val description: LabelField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null
) :
    Row(id, type, version, events, dimension, padding, margin, backgroundColor,
        gravity, border, _visibility) {
    // Overrides Row's visibility so that a missing or null value reads as true. The nullable
    // original is still passed up to Row.
    @JsonIgnore override val visibility: Boolean = _visibility ?: true

  // Takes the Row properties from super.clone() and gives back a TextRow. A null events list
  // becomes an empty list, because this constructor needs a non-null list.
  override fun clone(): TextRow {
    val row = super.clone()
    return TextRow(
      description.clone(),
      row.id,
      row.type,
      row.version,
      row.events ?: listOf(),
      row.dimension,
      row.padding,
      row.margin,
      row.backgroundColor,
      row.gravity,
      row.border,
      _visibility = this.visibility
    )
  }

  // Checks the description first, so Row's comparison runs only when the descriptions match.
  override fun equals(other: Any?): Boolean {
    return if (other !is TextRow) false
    else if (other.description != this.description) false else super.equals(other)
  }

  // Builds on Row's hash, so rows that are equal under equals give the same hash.
  override fun hashCode(): Int {
    return super.hashCode() * 31 + description.hashCode()
  }
}
