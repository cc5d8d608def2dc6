/*
 * Models an Action that shows toast text, with an optional duration string, marked by the type
 * string in typeValue. clone, equals and hashCode extend Action's versions with text and duration.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ToastAction
@JsonCreator
constructor(
    @JsonProperty("text") val text: String,
    @JsonProperty("duration") val duration: String?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
  companion object {
    const val typeValue = "action:toast"
  }

  // The base properties come from super.clone(). text and duration are strings, so the copy shares
  // the same values.
  override fun clone(): ToastAction {
    val action = super.clone()
    return ToastAction(
      this.text,
      this.duration,
      action.id,
      action.type,
      action.version,
      action.nextAction
    )
  }

  // A null duration is equal only to another null duration.
  override fun equals(other: Any?): Boolean {
    return if (other !is ToastAction ||
      this.text != other.text ||
      this.duration != other.duration ||
      !super.equals(other)) {
      false
    } else {
      true
    }
  }

  // A null duration adds 0, so it stays consistent with equals.
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + text.hashCode()
    result = 31 * result + (duration?.hashCode() ?: 0)
    return result
  }
}
