/*
 * Jackson-bound load event: the @JsonCreator constructor maps the id, type, version, action and
 * optional hapticFeedback JSON fields into Event and ignores unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnLoadEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Wraps the base clone's fields in a new OnLoadEvent, so the clone keeps this subtype.
   */
  public override fun clone(): OnLoadEvent {
    val event: Event = super.clone()
    return OnLoadEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
