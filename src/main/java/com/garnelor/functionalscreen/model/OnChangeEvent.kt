/*
 * A change event read from JSON that adds an optional debounce value and a movedByUser flag to
 * Event. Clone, equals and hashCode extend the Event versions with these two fields, so both are
 * kept in copies and counted in comparisons.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * OnChange event
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnChangeEvent @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("debounce") val debounce: Long?,
  @JsonProperty("movedByUser") val movedByUser: Boolean?,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("action") action: Action,
  @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(
  id = id,
  type = type,
  version = version,
  action = action,
  hapticFeedback = hapticFeedback
) {
  override fun clone(): OnChangeEvent {
    val base = super.clone()
    return OnChangeEvent(
      id = base.id,
      debounce = debounce,
      movedByUser = movedByUser,
      type = base.type,
      version = base.version,
      action = base.action,
      hapticFeedback = base.hapticFeedback
    )
  }

  override fun equals(other: Any?): Boolean {
    // The Event fields are checked first, and the two extra fields are compared only when those
    // match.
    if (other is OnChangeEvent && super.equals(other)) {
      return debounce == other.debounce && movedByUser == other.movedByUser
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // A null debounce or flag adds 0 after the multiply, which keeps the hash in step with equals
    // for missing values.
    result = 31 * result + (debounce?.hashCode() ?: 0)
    result = 31 * result + (movedByUser?.hashCode() ?: 0)
    return result
  }
}
