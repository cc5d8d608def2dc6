/*
 * Jackson-bound close event: the @JsonCreator constructor maps the id, type, version, action and
 * optional hapticFeedback JSON fields into Event and skips any unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnCloseEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Rebuilds an OnCloseEvent from the fields of the base clone, so callers get this subtype back
   * rather than a plain Event.
   */
  public override fun clone(): OnCloseEvent {
    val event: Event = super.clone()
    return OnCloseEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
