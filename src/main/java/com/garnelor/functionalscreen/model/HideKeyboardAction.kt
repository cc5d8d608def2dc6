/*
 * An action that hides the keyboard, read from JSON by Jackson, with an optional nextAction after
 * it. It adds nothing to Action beyond its class, so copies and equality depend on Action's fields
 * plus a check that both objects are HideKeyboardAction.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HideKeyboardAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant type string for this action. The constructor does not enforce it on the type
         * argument.
         */
        const val typeValue = "action:hide-keyboard"
    }

    override fun clone(): HideKeyboardAction {
        // Reconstructs a HideKeyboardAction from Action's clone, giving a copy of the right
        // subclass that carries the same nextAction returned by Action's clone.
        val clone = super.clone() as Action
        return HideKeyboardAction(clone.id, clone.type, clone.version, clone.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is HideKeyboardAction &&
                super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
