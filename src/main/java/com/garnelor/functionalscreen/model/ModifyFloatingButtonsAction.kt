/*
 * Defines an action read from JSON that lists buttons to edit and string entries for buttons to
 * remove. These sit on top of the id, type, version and next action kept by Action. The two lists
 * are copied, compared and hashed together with those base fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Modify floating buttons action
 * - Edits or removes floating buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ModifyFloatingButtonsAction @JsonCreator constructor(
  @JsonProperty("buttonsToEdit") val buttonsToEdit: List<ButtonField>? = null,
  @JsonProperty("buttonsToRemove") val buttonsToRemove: List<String>? = null,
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
    const val typeValue = "action:modify-floating-buttons"
  }

  override fun clone(): ModifyFloatingButtonsAction {
    // The base fields are taken from super.clone(), so the copy gets whatever copy of nextAction
    // Action makes.
    val base = super.clone()

    // Each button to edit is cloned, but the removal list is passed as the same list object, so
    // both copies share it.
    return ModifyFloatingButtonsAction(
      buttonsToEdit = buttonsToEdit?.map { it.clone() },
      buttonsToRemove = buttonsToRemove,
      id = base.id,
      type = base.type,
      version = base.version,
      nextAction = base.nextAction
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other is ModifyFloatingButtonsAction) {
      return buttonsToEdit == other.buttonsToEdit &&
        buttonsToRemove == other.buttonsToRemove &&
        super.equals(other)
    }
    return false
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (buttonsToEdit?.hashCode() ?: 0)
    result = 31 * result + (buttonsToRemove?.hashCode() ?: 0)
    return result
  }
}
