/*
 * Jackson-bound idle event that adds a nullable debounce to the base fields. Equality and hashing
 * fold debounce into the result from Event, so two idle events with different debounce values are
 * never equal.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnIdleEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("debounce") val debounce: Long?,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  /**
   * Event carries no debounce, so it is read from this instance rather than from the base clone.
   */
  public override fun clone(): OnIdleEvent {
    val event: Event = super.clone()
    return OnIdleEvent(event.id, debounce, event.type, event.version, event.action, event.hapticFeedback)
  }

  public override fun equals(other: Any?): Boolean = other is OnIdleEvent && super.equals(other) &&
      debounce == other.debounce

  /**
   * Adds debounce to the base hash with a factor of 31, and a null debounce counts as 0. For
   * example, a base hash of 7 and a debounce of 200 give 31 * 7 + 200 = 417.
   */
  public override fun hashCode(): Int {
    var result: Int = super.hashCode()
    result = 31 * result + (debounce?.hashCode() ?: 0)
    return result
  }
}
