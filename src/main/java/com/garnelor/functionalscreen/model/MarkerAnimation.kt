/*
 * Holds a marker's animation settings read from JSON, where a missing `animate` becomes false and
 * a missing `duration` becomes 1000. It also carries an animation state that exists only at
 * runtime and is never serialized. Cloning, equality and hashing all cover the resolved values
 * together with that state.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MarkerAnimation @JsonCreator constructor(
  @JsonProperty("animate") private val _animate: Boolean? = null,
  @JsonProperty("duration") private val _duration: Long? = null
) {
  /**
   * This is mutable and is set after construction, and clone copies it through its own clone
   * instead of sharing it between copies.
   */
  @JsonIgnore
  var startPstartAnimationState: StartAnimationState? = null

  @JsonIgnore
  val animate = _animate ?: false
  @JsonIgnore
  val duration = _duration ?: 1000L

  fun clone(): MarkerAnimation {
    val clone = MarkerAnimation(animate, duration)
    clone.startPstartAnimationState = startPstartAnimationState?.clone()
    return clone
  }

  override fun equals(other: Any?): Boolean {
    if (other is MarkerAnimation) {
      return other.animate == animate &&
        other.duration == duration &&
        other.startPstartAnimationState == startPstartAnimationState
    }
    return false
  }

  override fun hashCode(): Int {
    var result = animate.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + (startPstartAnimationState?.hashCode() ?: 0)
    return result
  }
}
