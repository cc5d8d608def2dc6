/*
 * Action that carries an OnTimerTriggerEvent, with the shared id, type, version and nextAction
 * kept by the Action base.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AddTimerTriggerAction @JsonCreator constructor(
        @JsonProperty("timerEvent") val timerEvent: OnTimerTriggerEvent,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?): Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:add-timer-trigger-event"
    }

    /**
     * The base fields come from the Action clone. The event is passed through
     * OnTimerTriggerEvent.clone rather than reused by reference.
     */
    override fun clone(): AddTimerTriggerAction {
        val staticAction = super.clone()
        return AddTimerTriggerAction(timerEvent.clone(), staticAction.id, staticAction.type, staticAction.version, staticAction.nextAction)
    }

    /**
     * Both the event and the base fields must match. A subclass instance also passes the type
     * check.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AddTimerTriggerAction -> timerEvent == other.timerEvent && super.equals(other)
            else -> false
        }

    }

    /**
     * Takes the base hash times 31 and adds the event hash, mirroring the two parts that equals
     * requires.
     */
    override fun hashCode(): Int {
        return (super.hashCode()) * 31 + timerEvent.hashCode()
    }
}
