/*
 * Models a row whose child views are laid out in flow order, built by Jackson from nullable raw
 * properties, with non-null values derived from those properties. When the JSON leaves a field
 * out, the row gets an empty item list, gaps of 5, the style "packed" and visibility true, and the
 * base Row receives the shared view fields. clone, equals and hashCode all work on the derived
 * values, so a row read without a horizontalGap equals one that states 5.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FlowLayoutRow @JsonCreator constructor(
    @JsonProperty("items") val _items: List<BaseView>? = null,
    @JsonProperty("horizontalGap") val _horizontalGap: Int? = null,
    @JsonProperty("verticalGap") val _verticalGap: Int? = null,
    @JsonProperty("style") val _style: String? = null,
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
    @JsonProperty("visibility") _visibility: Boolean? = null) : Row(
        id,
        type,
        version,
        events,
        dimension,
        padding,
        margin,
        backgroundColor,
        gravity,
        border,
        _visibility) {
  /**
   * A null or absent items array becomes an empty list, so callers never need a null check before
   * walking the children.
   */
  @JsonIgnore
  val items: List<BaseView> = _items ?: emptyList()
  @JsonIgnore
  val horizontalGap: Int = _horizontalGap ?: 5
  @JsonIgnore
  val verticalGap: Int = _verticalGap ?: 5
  @JsonIgnore
  val style: String = _style ?: "packed"
  /**
   * Overrides the base visibility with a non-null value, so a row is visible when the JSON omits
   * the flag.
   */
  @JsonIgnore
  override val visibility: Boolean = _visibility ?: true

  /**
   * Base fields are read from the object that Row's clone returns, and each child view in the new
   * list is the result of calling clone on that child.
   */
  override fun clone(): FlowLayoutRow {
    val flowLayoutRow = super.clone()
    val items = items.map { it.clone() }
    // The derived values go back in as the raw constructor arguments, so a copy of a row that was
    // read with nulls holds the explicit defaults.
    val horizontalGap = horizontalGap
    val verticalGap = verticalGap
    val style = style

    return FlowLayoutRow(
        items,
        horizontalGap,
        verticalGap,
        style,
        flowLayoutRow.id,
        flowLayoutRow.type,
        flowLayoutRow.version,
        flowLayoutRow.events,
        flowLayoutRow.dimension,
        flowLayoutRow.padding,
        flowLayoutRow.margin,
        flowLayoutRow.backgroundColor,
        flowLayoutRow.gravity,
        flowLayoutRow.border,
        flowLayoutRow.visibility)
  }

  /**
   * The row fields are checked first and the shared view fields are left to Row.equals; because of
   * the is check, only another FlowLayoutRow can match.
   */
  override fun equals(other: Any?): Boolean {
    return other is FlowLayoutRow &&
        other.items == items &&
        other.horizontalGap == horizontalGap &&
        other.verticalGap == verticalGap &&
        other.style == style &&
        super.equals(other)
  }

  /**
   * Folds the same fields that equals compares into the base hash with multiplier 31, so rows that
   * are equal also have equal hashes.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + items.hashCode()
    result = 31 * result + horizontalGap.hashCode()
    result = 31 * result + verticalGap.hashCode()
    result = 31 * result + style.hashCode()
    return result
  }
}
