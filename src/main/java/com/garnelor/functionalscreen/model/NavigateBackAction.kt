/*
 * Describes a back navigation action read from JSON, holding a refresh flag, an optional action,
 * extra params and how many screens to go back, beside the Action base fields. The raw backCount
 * is resolved once, so copies and comparisons use the resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Navigate back action
 * - Navigates back by [backCount] screens (1 when not given).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NavigateBackAction @JsonCreator constructor(
  @JsonProperty("refresh") val refresh: Boolean?,
  @JsonProperty("action") val action: Action?,
  @JsonProperty("params") val params: HashMap<String, Any>?,
  @JsonProperty("backCount") private val _backCount: Int?,
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("nextAction") nextAction: Action?
) : Action(
  id = id,
  type = type,
  version = version,
  nextAction = nextAction
) {
  companion object {
    const val typeValue = "action:navigate-back"
  }

  /**
   * For example, JSON without backCount gives 1 and JSON with backCount 3 gives 3. Because equals
   * and hashCode use this value, a missing count and an explicit 1 compare equal.
   */
  @JsonIgnore
  val backCount = _backCount ?: 1

  override fun clone(): NavigateBackAction {
    val newBase = super.clone()
    // Passing the resolved backCount into _backCount means a clone always carries an explicit
    // number, and it still compares equal to its source.
    return NavigateBackAction(
      refresh = refresh, // immutable boolean
      action = action?.clone(),
      params = params?.let { HashMap(it) }, // shallow copy
      _backCount = backCount, // immutable Int
      id = newBase.id,
      type = newBase.type,
      version = newBase.version,
      nextAction = newBase.nextAction
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other is NavigateBackAction) {
      return refresh == other.refresh &&
        action == other.action &&
        params == other.params &&
        backCount == other.backCount &&
        super.equals(other)
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (refresh?.hashCode() ?: 0)
    result = 31 * result + (action?.hashCode() ?: 0)
    result = 31 * result + (params?.hashCode() ?: 0)
    result = 31 * result + backCount.hashCode()
    return result
  }
}
