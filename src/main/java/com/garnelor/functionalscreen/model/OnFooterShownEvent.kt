/*
 * Jackson-bound event for a shown footer: the @JsonCreator constructor maps the id, type, version,
 * action and optional hapticFeedback JSON fields into Event and skips unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnFooterShownEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Builds a new OnFooterShownEvent from the base clone's fields, so the result keeps this
   * subtype.
   */
  public override fun clone(): OnFooterShownEvent {
    val event: Event = super.clone()
    return OnFooterShownEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
