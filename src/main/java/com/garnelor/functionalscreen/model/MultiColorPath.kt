/*
 * Pairs an optional path string with an optional colour string read from JSON. Because strings are
 * immutable, clone only builds a new holder. Two holders are equal when both strings match, and a
 * null string hashes as 0.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MultiColorPath @JsonCreator constructor(
  @JsonProperty("path") val path: String?,
  @JsonProperty("color") val color: String?
) {
  fun clone(): MultiColorPath {
    return MultiColorPath(path, color)
  }

  override fun equals(other: Any?): Boolean {
    if (other is MultiColorPath) {
      return other.path == path &&
        other.color == color
    }
    return false
  }

  override fun hashCode(): Int {
    var result = path.hashCode()
    result = 31 * result + color.hashCode()
    return result
  }
}
