/*
 * Describes a marker icon read from JSON, with an image url, size, stacking order, rotation and
 * anchor, all of them nullable. Clone returns a copy whose dimension and anchor list are new
 * objects, and equals and hashCode compare all five fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class MarkerIcon @JsonCreator constructor(
  @JsonProperty("url") val url: String?,
  @JsonProperty("dimension") val dimension: Dimension?,
  @JsonProperty("zIndex") val zIndex: Int?,
  @JsonProperty("rotationDegrees") val rotationDegrees: Double?,
  @JsonProperty("groundAnchor") val groundAnchor: List<Double>?
) {
  fun clone(): MarkerIcon {
    return MarkerIcon(
      url,
      dimension?.clone(),
      zIndex,
      rotationDegrees,
      groundAnchor?.toList()
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other is MarkerIcon) {
      return other.url == url &&
        other.dimension == dimension &&
        other.zIndex == zIndex &&
        other.rotationDegrees == rotationDegrees &&
        other.groundAnchor == groundAnchor
    }
    return false
  }

  override fun hashCode(): Int {
    // Kotlin's hashCode on a nullable value returns 0 for null, so an icon whose fields are all
    // missing still hashes without throwing.
    var result = url.hashCode()
    result = 31 * result + dimension.hashCode()
    result = 31 * result + zIndex.hashCode()
    result = 31 * result + rotationDegrees.hashCode()
    result = 31 * result + groundAnchor.hashCode()
    return result
  }
}
