/*
 * An action that hides a dialog, read from JSON by Jackson and chained to a following action
 * through nextAction. It has no fields of its own, so clone, equals and hashCode rely on Action
 * and only add a check on the class.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HideDialogAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant type string for this action. The constructor does not compare the type argument
         * against it.
         */
        const val typeValue = "action:hide-dialog"
    }

    override fun clone(): HideDialogAction {
        // Builds a new HideDialogAction from the fields of Action's clone instead of returning
        // that clone, so the copy keeps this subclass type.
        val clone = super.clone() as Action
        return HideDialogAction(clone.id, clone.type, clone.version, clone.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is HideDialogAction &&
            super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
