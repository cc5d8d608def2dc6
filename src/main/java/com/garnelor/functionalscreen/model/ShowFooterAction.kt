/*
 * Models an action read from JSON that wraps a required footer alongside the base action fields.
 * The footer is copied on clone and takes part in equality and hashing, next to the base fields
 * handled by Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowFooterAction @JsonCreator constructor(
    @JsonProperty("footer") val footer: BaseFooter,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:show-footer"
    }

    /**
     * The footer goes through its own clone rather than being shared. Base fields come from
     * Action.clone().
     */
    override fun clone(): ShowFooterAction {
        val clonedAction = super.clone()
        return ShowFooterAction(
            footer.clone(),
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ShowFooterAction) return false
        return footer == other.footer && super.equals(other)
    }

    /**
     * With base hash h and footer hash f, the result is 31 * h + f.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + footer.hashCode()
        return result
    }
}
