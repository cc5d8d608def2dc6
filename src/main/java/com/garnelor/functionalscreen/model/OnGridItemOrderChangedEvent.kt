/*
 * Jackson-bound event for a changed grid item order: it maps the id, type, version and action JSON
 * fields into Event, takes no hapticFeedback, and ignores unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnGridItemOrderChangedEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action
) : Event(id, type, version, action) {
  /**
   * Passes only the four base fields, so the copy is built without a hapticFeedback argument.
   */
  public override fun clone(): OnGridItemOrderChangedEvent {
    val event: Event = super.clone()
    return OnGridItemOrderChangedEvent(event.id, event.type, event.version, event.action)
  }
}
