/*
 * Represents an action of type "action:empty" that carries only the base Action properties and the
 * link to a next action. Cloning, equality and hashing all defer to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * EmptyAction
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class EmptyAction @JsonCreator constructor(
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
    override fun clone(): EmptyAction {
        // Rebuilds an EmptyAction from the base copy, so the concrete type survives cloning.
        val action = super.clone()
        return EmptyAction(
                id = action.id,
                type = action.type,
                version = action.version,
                nextAction = action.nextAction
        )
    }

    /**
     * Equal only to another EmptyAction that the Action comparison also accepts.
     */
    override fun equals(other: Any?): Boolean {
        return other is EmptyAction && super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        const val typeValue = "action:empty"
    }
}
