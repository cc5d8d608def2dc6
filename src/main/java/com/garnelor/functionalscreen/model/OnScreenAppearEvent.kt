/*
 * Represents an event that Jackson builds from id, type, version and action, skipping unknown
 * keys; Event is always given a null haptic feedback.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnScreenAppearEvent
@JsonCreator constructor(
  @param:JsonProperty("id") id: String,
  @param:JsonProperty("type") type: String,
  @param:JsonProperty("version") version: Int,
  @param:JsonProperty("action") action: Action) : Event(id, type, version, action, null) {

  public override fun clone(): OnScreenAppearEvent {
    // The base duplicate supplies the values, and a new OnScreenAppearEvent is built from them so
    // the copy keeps its subclass type.
    super.clone().let {
      return OnScreenAppearEvent(
          id = it.id,
          type = it.type,
          version = it.version,
          action = it.action
      )
    }
  }
}
