/*
 * Defines the action that carries the eventId of a timer trigger event to delete. Id, type,
 * version and nextAction are passed to Action. clone gets the base fields from Action.clone and
 * then adds eventId. equals and hashCode combine eventId with the base class's result.
 */
package com.garnelor.functionalscreen.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class DeleteTimerTriggerAction
    @JsonCreator constructor(
        @JsonProperty("eventId") val eventId: String,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?
) : Action(id = id, type = type, version = version, nextAction = nextAction) {

    companion object {
        /**
         * The constructor does not check that the incoming type matches this constant.
         */
        const val typeValue = "action:delete-timer-trigger-event"
    }

    public override fun clone(): DeleteTimerTriggerAction {
        // The base clone supplies id, type, version and nextAction, so nextAction is whatever
        // Action.clone returns.
        val action = super.clone()
        return DeleteTimerTriggerAction(
                eventId = eventId,
                id = action.id,
                type = action.type,
                version = action.version,
                nextAction = action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // Two instances are equal only when both are this class, their eventIds match, and the
        // base fields compare equal.
        return other is DeleteTimerTriggerAction
                && eventId == other.eventId
                && super.equals(other)
    }

    override fun hashCode(): Int {
        // Combines the base hash with eventId using the usual 31 multiplier. This keeps equal
        // objects, which must share eventId and base equality, on the same hash.
        var result = super.hashCode()
        result = 31 * result + eventId.hashCode()
        return result
    }

}
