/*
 * Represents an action of type "action:expand-footer" with only the base Action properties and an
 * optional next action. Cloning, equality and hashing defer to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ExpandFooterAction
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class ExpandFooterAction @JsonCreator constructor(
    @JsonProperty(value = "id")
    id: String,
    @JsonProperty(value = "type")
    type: String,
    @JsonProperty(value = "version")
    version: Int,
    @JsonProperty(value = "nextAction")
    nextAction: Action?,
) : Action(
    id,
    type,
    version,
    nextAction
) {

    override fun clone(): ExpandFooterAction {
        // Takes every property from the base copy and rewraps it, so the clone stays an
        // ExpandFooterAction.
        val action = super.clone()
        return ExpandFooterAction(
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction
        )
    }

    /**
     * Equal only to another ExpandFooterAction that the Action comparison also accepts; hashCode
     * reuses the Action hash to stay in line with that.
     */
    override fun equals(other: Any?): Boolean {
        return other is ExpandFooterAction && super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        const val typeValue = "action:expand-footer"
    }
}
