/*
 * Describes a chart line's width, color and dash pattern read from JSON. Absent keys resolve to
 * 0.5, "#dddddd", phase 0.0 and lengths [1.0, 1.0]. clone, equals and hashCode all use these
 * resolved values instead of the raw ones.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartLine @JsonCreator constructor(
  @JsonProperty("width") val _width: Double? = null,
  @JsonProperty("color") val _color: String? = null,
  @JsonProperty("dashPhase") val _dashPhase: Double? = null,
  @JsonProperty("dashPhaseLengths") val _dashPhaseLengths: List<Double>? = null
) {
  @JsonIgnore
  val width: Double = _width ?: 0.5

  @JsonIgnore
  val color: String = _color ?: "#dddddd"

  @JsonIgnore
  val dashPhase: Double = _dashPhase ?: 0.0

  @JsonIgnore
  val dashPhaseLengths: List<Double> = _dashPhaseLengths ?: listOf(1.0, 1.0)

  /**
   * dashPhaseLengths is copied with toList, so the clone holds its own list instance rather than
   * the original reference.
   */
  fun clone(): ChartLine {
    return ChartLine(
      width,
      color,
      dashPhase,
      dashPhaseLengths.toList()
    )
  }

  override fun equals(other: Any?): Boolean {
    return if (other is ChartLine) {
      other.width == width &&
          other.color == color &&
          other.dashPhase == dashPhase &&
          other.dashPhaseLengths == dashPhaseLengths
    } else false
  }

  /**
   * A List's hashCode is computed from its elements, so two lines with equal dash-length lists
   * hash alike, consistent with equals.
   */
  override fun hashCode(): Int {
    var result = width.hashCode()
    result = 31 * result + color.hashCode()
    result = 31 * result + dashPhase.hashCode()
    result = 31 * result + dashPhaseLengths.hashCode()
    return result
  }

}
