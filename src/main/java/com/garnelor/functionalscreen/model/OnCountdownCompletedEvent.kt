/*
 * Jackson-bound event for a finished countdown: the @JsonCreator constructor maps the id, type,
 * version, action and optional hapticFeedback JSON fields into Event and skips unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnCountdownCompletedEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Copies the base clone's five fields into a fresh OnCountdownCompletedEvent, so the clone keeps
   * this type.
   */
  public override fun clone(): OnCountdownCompletedEvent {
    val event: Event = super.clone()
    return OnCountdownCompletedEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
