/*
 * Jackson-bound expand event: the @JsonCreator constructor maps the id, type, version, action and
 * optional hapticFeedback JSON fields into Event and ignores unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnExpandEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Builds a new OnExpandEvent from the base clone's fields, so the result keeps this subtype.
   */
  public override fun clone(): OnExpandEvent {
    val event: Event = super.clone()
    return OnExpandEvent(event.id, event.type, event.version, event.action, event.hapticFeedback)
  }
}
