/*
 * Action that carries a whole ActionBar to apply; id, type, version and nextAction are held by the
 * Action base. clone takes those four values from the base clone and copies the bar through
 * ActionBar.clone. equals needs both the bar and the base to match, and hashCode folds the bar's
 * hash into the base hash.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ActionBarUpdateAction @JsonCreator constructor(
  @JsonProperty("actionBar") val actionBar: ActionBar,
  @JsonProperty("id") id: String, @JsonProperty("type") type: String,
                                           @JsonProperty("version") version: Int,
                                           @JsonProperty("nextAction") nextAction: Action?): Action(id, type,version, nextAction) {


  companion object {
    const val typeValue = "action:actionbar-update"
  }

  override fun clone(): ActionBarUpdateAction {
    val staticAction = super.clone()
    return ActionBarUpdateAction(actionBar.clone(), staticAction.id, staticAction.type, staticAction.version, staticAction.nextAction)
  }

  override fun equals(other: Any?): Boolean {
    return when (other) {
      is ActionBarUpdateAction -> actionBar == other.actionBar && super.equals(other)
      else -> false
    }
  }

  override fun hashCode(): Int {
    return (super.hashCode() * 31 + (actionBar.hashCode()))
  }

}
