/*
 * Represents a tab-selection event read by Jackson, adding an optional isChildAction flag to the
 * base Event fields. The raw nullable flag is resolved once to a Boolean, and duplicate, equals
 * and hashCode all use that resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnTabSelectedEvent
@JsonCreator constructor(
  @param:JsonProperty("id") id: String,
  @param:JsonProperty("type") type: String,
  @param:JsonProperty("version") version: Int,
  @param:JsonProperty("action") action: Action,
  @param:JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
  @param:JsonProperty("isChildAction") private val _isChildAction: Boolean? = null) : Event(id, type, version, action, hapticFeedback) {

  // A missing or null isChildAction in the JSON reads as false.
  @JsonIgnore val isChildAction = _isChildAction ?: false

  public override fun clone(): OnTabSelectedEvent {
    // Passing the resolved flag means the copy's raw value is never null.
    super.clone().let {
      return OnTabSelectedEvent(
        id = it.id,
        type = it.type,
        version = it.version,
        action = it.action,
        hapticFeedback = it.hapticFeedback,
        _isChildAction = isChildAction)
    }
  }

  // One event with a raw null and another with false compare equal after base equality, because
  // only the resolved flags are compared.
  override fun equals(other: Any?): Boolean {
    if (other is OnTabSelectedEvent) {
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
