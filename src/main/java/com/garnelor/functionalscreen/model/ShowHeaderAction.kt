/*
 * Models an action read from JSON that wraps a required header alongside the base action fields.
 * The header is copied on clone and takes part in equality and hashing, next to the base fields
 * handled by Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowHeaderAction @JsonCreator constructor(
    @JsonProperty("header") val header: BaseHeader,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:show-header"
    }

    /**
     * The header goes through its own clone rather than being shared. Base fields come from
     * Action.clone().
     */
    override fun clone(): ShowHeaderAction {
        val clonedAction = super.clone()
        return ShowHeaderAction(
            header.clone(),
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ShowHeaderAction) return false
        return header == other.header && super.equals(other)
    }

    /**
     * With base hash h and header hash g, the result is 31 * h + g.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + header.hashCode()
        return result
    }
}
