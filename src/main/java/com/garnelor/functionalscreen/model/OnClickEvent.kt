/*
 * A click event read from JSON that adds an optional tracking object to Event. Clone deep-copies
 * tracking through its own clone, and equals and hashCode add tracking to the Event comparison.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * OnClick event
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnClickEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
  @JsonProperty("tracking") val tracking: Tracking? = null
) : Event(
  id = id,
  type = type,
  version = version,
  action = action,
  hapticFeedback = hapticFeedback
) {
  override fun clone(): OnClickEvent {
    // The base fields come from Event.clone, while tracking is cloned here because Event does not
    // hold it.
    val base = super.clone()
    return OnClickEvent(
      id = base.id,
      type = base.type,
      version = base.version,
      action = base.action,
      hapticFeedback = base.hapticFeedback,
      tracking = tracking?.clone()
    )
  }

  override fun equals(other: Any?): Boolean {
    // Tracking is compared only after the Event fields match.
    if (other is OnClickEvent && super.equals(other)) {
      return tracking == other.tracking
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (tracking?.hashCode() ?: 0)
    return result
  }
}
