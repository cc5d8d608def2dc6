/*
 * Represents an event that Jackson reads from id, type, version, action and an optional
 * hapticFeedback, skipping unknown keys. When hapticFeedback is absent it defaults to null and is
 * passed to Event as null.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnSetImageEvent
@JsonCreator constructor(
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("action") action: Action,
    @param:JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null) : Event(id, type, version, action, hapticFeedback) {

  public override fun clone(): OnSetImageEvent {
    // Copies every field from the base duplicate, including a null hapticFeedback, into a new
    // OnSetImageEvent.
    super.clone().let {
      return OnSetImageEvent(
          id = it.id,
          type = it.type,
          version = it.version,
          action = it.action,
          hapticFeedback = it.hapticFeedback
      )
    }
  }
}
