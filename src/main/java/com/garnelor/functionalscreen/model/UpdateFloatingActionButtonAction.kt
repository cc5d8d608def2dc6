/*
 * Describes an action that carries a required FloatingActionButton alongside the Action base's id,
 * type, version and nextAction, built by Jackson from JSON with unknown properties ignored. clone,
 * equals and hashCode extend the base behaviour with the button, comparing and hashing it through
 * its own equals and hashCode.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateFloatingActionButtonAction @JsonCreator constructor(
    @param:JsonProperty("floatingActionButton")
    val floatingActionButton: FloatingActionButton,
    @param:JsonProperty("id")
    id: String,
    @param:JsonProperty("type")
    type: String,
    @param:JsonProperty("version")
    version: Int,
    @param:JsonProperty("nextAction")
    nextAction: Action?,
) : Action(id, type, version, nextAction) {

    /**
     * The button is cloned through its own clone method, while the shared properties come from the
     * base clone's result.
     */
    override fun clone(): UpdateFloatingActionButtonAction {
        val action = super.clone()
        return UpdateFloatingActionButtonAction(
            floatingActionButton = floatingActionButton.clone(),
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UpdateFloatingActionButtonAction
                && floatingActionButton == other.floatingActionButton
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + floatingActionButton.hashCode()
        return result
    }

    companion object {
        const val typeValue: String = "action:update-floating-action-button"
    }
}
