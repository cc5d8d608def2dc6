/*
 * Holds a chart label count and force flag read from JSON, which resolve to 6 and false when the
 * keys are absent.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartLabelCount @JsonCreator constructor(
  @JsonProperty("count") val _count: Int? = null,
  @JsonProperty("force") val _force: Boolean? = null
) {

  @JsonIgnore
  val count: Int = _count ?: 6

  @JsonIgnore
  val force: Boolean = _force ?: false

  /**
   * This passes the resolved values, so an original with no count gives a copy whose _count is 6
   * rather than null, and the two still compare equal.
   */
  fun clone(): ChartLabelCount {
    return ChartLabelCount(count, force)
  }

  // Equality uses the resolved values, not the raw JSON ones
  override fun equals(other: Any?): Boolean {
    return if (other is ChartLabelCount) {
      other.count == count &&
          other.force == force
    } else false
  }

  /**
   * Hashes the resolved values, the same ones equals compares. The generated data-class toString
   * and copy still use the raw _count and _force.
   */
  override fun hashCode(): Int {
    var result = count.hashCode()
    result = 31 * result + force.hashCode()
    return result
  }
}
