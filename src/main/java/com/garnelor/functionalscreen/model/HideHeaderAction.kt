/*
 * An action that hides the header, read from JSON by Jackson, with nextAction pointing to the
 * action that follows. It holds only Action's fields, so equality means being a HideHeaderAction
 * and satisfying Action's equals, and its hash is Action's hash.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HideHeaderAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant type string for this action. The type field itself comes from the JSON and is
         * never checked against it.
         */
        const val typeValue = "action:hide-header"
    }

    override fun clone(): HideHeaderAction {
        // Copies the shared fields out of Action's clone into a fresh HideHeaderAction, so callers
        // of clone get this class back and not a plain Action.
        val clone = super.clone() as Action
        return HideHeaderAction(clone.id, clone.type, clone.version, clone.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is HideHeaderAction &&
                super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
