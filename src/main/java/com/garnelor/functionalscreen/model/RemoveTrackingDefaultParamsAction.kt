/*
 * Models an action that carries only the shared Action fields, read from JSON by Jackson with
 * unknown keys ignored. Its copying, equality and hashing defer entirely to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RemoveTrackingDefaultParamsAction
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id,
        type,
        version,
        nextAction) {

    companion object {
        /**
         * Constant type string for this action kind; nothing in this class checks a deserialized
         * type against it.
         */
        const val typeValue = "action:remove-tracking-paramters"
    }

    // Rebuilds this subclass from the values of the Action clone so the copy keeps its concrete
    // type.
    override fun clone(): RemoveTrackingDefaultParamsAction {
        super.clone().let { action ->
            return RemoveTrackingDefaultParamsAction(action.id,
                    action.type,
                    action.version,
                    action.nextAction)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is RemoveTrackingDefaultParamsAction) {
            return super.equals(other)
        }
        return false
    }

    override fun hashCode() = super.hashCode()
}
