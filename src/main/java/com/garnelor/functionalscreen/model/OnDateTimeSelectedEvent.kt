/*
 * Jackson-bound event for a date-time selection: it maps only the id, type, version and action
 * JSON fields into Event, takes no hapticFeedback, and skips unknown fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnDateTimeSelectedEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action
) : Event(id, type, version, action) {
  /**
   * Passes only the four base fields on, so the copy is built without any hapticFeedback argument.
   */
  public override fun clone(): OnDateTimeSelectedEvent {
    val event: Event = super.clone()
    return OnDateTimeSelectedEvent(event.id, event.type, event.version, event.action)
  }
}
