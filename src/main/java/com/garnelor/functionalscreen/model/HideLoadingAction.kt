/*
 * An action that hides a loading indicator, read from JSON by Jackson, with nextAction leading to
 * the action that follows. Because it holds only Action's fields, clone, equals and hashCode lean
 * on Action and only require that the other object is a HideLoadingAction.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HideLoadingAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant type string for this action. It is never compared with the type value passed
         * in.
         */
        const val typeValue = "action:hide-loading"
    }

    override fun clone(): HideLoadingAction {
        // Wraps the fields of Action's clone in a new HideLoadingAction, so the copy is of this
        // subclass with the same id, type, version and nextAction.
        val clone = super.clone() as Action
        return HideLoadingAction(clone.id, clone.type, clone.version, clone.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is HideLoadingAction &&
                super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode()
}
