/*
 * Models an Action that tilts the map by tiltAngle, marked by the type string in typeValue. Its
 * copy, equality and hash build on Action's versions and add the angle.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TiltMapAction
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("tiltAngle") val tiltAngle: Double
) : Action(id, type, version, nextAction) {
  companion object {
    const val typeValue = "action:tilt-map"
  }

  // Takes id, type, version and nextAction from super.clone(), then adds this action's angle.
  override fun clone(): TiltMapAction {
    val action = super.clone()
    return TiltMapAction(
      action.id,
      action.type,
      action.version,
      action.nextAction,
      this.tiltAngle
    )
  }

  // Returns true only when the other object is a TiltMapAction, the angles are equal and Action's
  // own equals also holds.
  override fun equals(other: Any?): Boolean {
    return if (other !is TiltMapAction ||
      this.tiltAngle != other.tiltAngle ||
      !super.equals(other)) {
      false
    } else true
  }

  override fun hashCode(): Int {
    return super.hashCode() * 31 + tiltAngle.hashCode()
  }
}
