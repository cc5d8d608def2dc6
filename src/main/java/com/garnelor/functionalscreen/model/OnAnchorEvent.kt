/*
 * An event type read from JSON that adds no fields of its own to Event. Clone rebuilds it from the
 * copy returned by Event.clone, and equality and hashing are inherited from Event unchanged.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * OnAnchor event
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnAnchorEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(
  id = id,
  type = type,
  version = version,
  action = action,
  hapticFeedback = hapticFeedback
) {
  override fun clone(): OnAnchorEvent {
    // Every field is taken from this copy, so the new event holds whatever copy of action
    // Event.clone produced.
    val base = super.clone()
    return OnAnchorEvent(
      id = base.id,
      type = base.type,
      version = base.version,
      action = base.action,
      hapticFeedback = base.hapticFeedback,
    )
  }

}
