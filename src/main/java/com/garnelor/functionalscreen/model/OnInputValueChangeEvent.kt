/*
 * Jackson-bound event for a changed input value. It keeps the raw JSON debounce in _debounce and
 * exposes a resolved, non-null debounce. The clone, equals and hashCode methods all use the
 * resolved debounce.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnInputValueChangeEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("debounce") private val _debounce: Long? = null,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id, type, version, action, hapticFeedback) {
  // Falls back to 500 when no debounce is given.
  @JsonIgnore
  public val debounce: Long = _debounce ?: 500L

  /**
   * Passes the resolved debounce, so a source with no debounce yields a clone whose _debounce is
   * 500 rather than null; both still report the same debounce.
   */
  public override fun clone(): OnInputValueChangeEvent {
    val event: Event = super.clone()
    return OnInputValueChangeEvent(event.id, debounce, event.type, event.version, event.action, event.hapticFeedback)
  }

  /**
   * Compares the resolved debounce, so an event with no debounce equals one that sets 500
   * explicitly, as long as the base fields match.
   */
  public override fun equals(other: Any?): Boolean = other is OnInputValueChangeEvent && super.equals(other) &&
      debounce == other.debounce

  public override fun hashCode(): Int {
    var result: Int = super.hashCode()
    // Needs no null check because the resolved debounce is never null. A base hash of 3 gives 31 *
    // 3 + 500 = 593.
    result = 31 * result + debounce.hashCode()
    return result
  }
}
