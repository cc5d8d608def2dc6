/*
 * An action that hides the footer, read from JSON by Jackson, with nextAction linking to the
 * action that follows. With no fields of its own, it relies on Action for copying, equality and
 * hashing and only narrows equality to this class.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HideFooterAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        /**
         * Constant type string tied to this action. The incoming type value is stored as given and
         * is never checked against it.
         */
        const val typeValue = "action:hide-footer"
    }

    override fun clone(): HideFooterAction {
        // Rewraps the Action clone's id, type, version and nextAction in a new HideFooterAction,
        // so the clone's type matches the original's.
        val clone = super.clone() as Action
        return HideFooterAction(clone.id, clone.type, clone.version, clone.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is HideFooterAction &&
                super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
