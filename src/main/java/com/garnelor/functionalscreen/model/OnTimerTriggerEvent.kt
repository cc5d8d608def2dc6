/*
 * Represents a timer event parsed by Jackson, with a delay and an optional repeat flag on top of
 * the base Event fields. repeat resolves a missing value to false, and duplicate, equals and
 * hashCode include both delay and the resolved repeat.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Timer Trigger Action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnTimerTriggerEvent
@JsonCreator constructor(
  @param:JsonProperty("id") id: String,
  @param:JsonProperty("delay") val delay: Long,
  @param:JsonProperty("repeat") private val _repeat: Boolean? = null, // Repeat or not
  @param:JsonProperty("type") type: String,
  @param:JsonProperty("version") version: Int,
  @param:JsonProperty("action") action: Action,
  @param:JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null) : Event(id, type, version, action, hapticFeedback) {

  @JsonIgnore val repeat: Boolean = _repeat ?: false

  public override fun clone(): OnTimerTriggerEvent {
    super.clone().let {
      return OnTimerTriggerEvent(
          delay = delay,
          _repeat = repeat,
          id = it.id,
          type = it.type,
          version = it.version,
          action = it.action,
          hapticFeedback = it.hapticFeedback)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other is OnTimerTriggerEvent) {
      // The cheap delay and repeat checks run first, so a mismatch returns false without calling
      // base equality.
      return delay == other.delay && repeat == other.repeat && super.equals(other)
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // Long.hashCode folds the high and low 32 bits together, so a delay of 500 contributes 500.
    result = 31 * result + delay.hashCode()
    result = 31 * result + repeat.hashCode()
    return result
  }
}
