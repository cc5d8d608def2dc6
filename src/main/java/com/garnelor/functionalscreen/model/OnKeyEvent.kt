/*
 * Jackson-bound key event that adds a nullable debounce to the base fields. Equality and hashing
 * include debounce on top of the result from Event.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnKeyEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("debounce") val debounce: Long?,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * The declared return type is Event, so callers must cast the result to reach debounce. The
   * debounce comes from this instance because the base clone does not carry it.
   */
  public override fun clone(): Event {
    val event: Event = super.clone()
    return OnKeyEvent(event.id, debounce, event.type, event.version, event.action, event.hapticFeedback)
  }

  public override fun equals(other: Any?): Boolean = other is OnKeyEvent && super.equals(other) &&
      debounce == other.debounce

  /**
   * Multiplies the base hash by 31 and adds the debounce hash; a null debounce contributes 0, so
   * an event with no debounce hashes to 31 times the base hash.
   */
  public override fun hashCode(): Int {
    var result: Int = super.hashCode()
    result = 31 * result + (debounce?.hashCode() ?: 0)
    return result
  }
}
