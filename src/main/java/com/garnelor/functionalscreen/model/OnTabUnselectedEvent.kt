/*
 * Represents a tab-unselection event parsed by Jackson, with the base Event fields plus an
 * optional isChildAction flag. Unlike OnTabSelectedEvent, the raw nullable _isChildAction is a
 * public property, while isChildAction holds its resolved value, which copies, equality and
 * hashing rely on.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnTabUnselectedEvent
@JsonCreator constructor(
  @param:JsonProperty("id") id: String,
  @param:JsonProperty("type") type: String,
  @param:JsonProperty("version") version: Int,
  @param:JsonProperty("action") action: Action,
  @param:JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
  @param:JsonProperty("isChildAction") val _isChildAction: Boolean? = null) : Event(id, type, version, action, hapticFeedback) {

  // A null or absent value in the JSON resolves to false.
  @JsonIgnore val isChildAction = _isChildAction ?: false

  public override fun clone(): OnTabUnselectedEvent {
    // The copy receives the resolved flag, so its raw _isChildAction is false rather than null
    // when the source had none.
    super.clone().let {
      return OnTabUnselectedEvent(
          id = it.id,
          type = it.type,
          version = it.version,
          action = it.action,
          hapticFeedback = it.hapticFeedback,
          _isChildAction = isChildAction)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other is OnTabUnselectedEvent) {
      if (super.equals(other)) {
        return isChildAction == other.isChildAction
      }
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + isChildAction.hashCode()
    return result
  }
}
