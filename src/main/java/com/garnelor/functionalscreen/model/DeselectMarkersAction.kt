/*
 * Defines an action with no data beyond the base Action fields, and it is read from JSON by
 * Jackson. clone rebuilds it from the base clone. equals adds only a class check, and hashCode is
 * left to Action.
 */
package com.garnelor.functionalscreen.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class DeselectMarkersAction @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?
) : Action(id = id, type = type, version = version, nextAction = nextAction) {

    companion object {
        const val typeValue = "action:deselect-markers"
    }

    /**
     * Takes id, type, version and nextAction from Action.clone, because this class adds no fields
     * of its own.
     */
    public override fun clone(): DeselectMarkersAction {
        val action = super.clone()
        return DeselectMarkersAction(
                id = action.id,
                type = action.type,
                version = action.version,
                nextAction = action.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        // The is-check stops a base Action, or another subclass with equal base fields, from
        // counting as equal.
        return other is DeselectMarkersAction && super.equals(other)
    }

    override fun hashCode(): Int {
        // With no extra fields, the base hash stays consistent with equals.
        return super.hashCode()
    }
}
