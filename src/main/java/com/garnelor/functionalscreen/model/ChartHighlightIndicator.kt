/*
 * Holds chart highlight-indicator settings that Jackson reads from JSON. It keeps the raw nullable
 * flag next to a resolved flag that defaults to true. clone, equals and hashCode all use the
 * resolved values, so a missing flag and an explicit true compare equal.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ChartHighlightIndicator @JsonCreator constructor(
  @JsonProperty("enableDrawHighlightIndicators") enableDrawHighlightIndicators: Boolean? = null,
  @JsonProperty("highlightLineWidth") val highlightLineWidth: Double,
  @JsonProperty("highLightColor") val highLightColor: String
) {

  val _enableDrawHighlightIndicators: Boolean? = enableDrawHighlightIndicators

  @JsonIgnore
  val enableDrawHighlightIndicators: Boolean = _enableDrawHighlightIndicators ?: true

  /**
   * This passes the resolved flag, so the copy's raw _enableDrawHighlightIndicators is never null,
   * even when the original's was.
   */
  fun clone(): ChartHighlightIndicator { return ChartHighlightIndicator(enableDrawHighlightIndicators, highlightLineWidth, highLightColor) }

  override fun equals(other: Any?): Boolean {
    return if (other is ChartHighlightIndicator) {
      other.enableDrawHighlightIndicators == enableDrawHighlightIndicators &&
          other.highlightLineWidth == highlightLineWidth &&
          other.highLightColor == highLightColor
    } else false
  }

  override fun hashCode(): Int {
    var result = enableDrawHighlightIndicators.hashCode()
    result = 31 * result + highlightLineWidth.hashCode()
    result = 31 * result + highLightColor.hashCode()
    return result
  }

}
