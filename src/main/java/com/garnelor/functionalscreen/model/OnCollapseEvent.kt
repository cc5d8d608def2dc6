/*
 * Jackson-bound collapse event: the @JsonCreator constructor maps the id, type, version, action
 * and optional hapticFeedback JSON fields into Event and ignores unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnCollapseEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Takes the base clone's fields and wraps them in a new OnCollapseEvent, which keeps the subtype
   * in the result.
   */
  public override fun clone(): OnCollapseEvent {
    val event: Event = super.clone()
    return OnCollapseEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
