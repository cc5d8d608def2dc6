/*
 * Describes an action that carries a screen name, an event name and a parameter map, deserialized
 * by Jackson and chained through the nextAction it hands to Action. clone, equals and hashCode
 * combine these three fields with the Action base's own behaviour.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
class TrackAnalyticAction @JsonCreator constructor(
    @param:JsonProperty("id")
    id: String,
    @param:JsonProperty("type")
    type: String,
    @param:JsonProperty("version")
    version: Int,
    @param:JsonProperty("nextAction")
    nextAction: Action?,
    @param:JsonProperty("screen")
    val screen: String?,
    @param:JsonProperty("eventName")
    val eventName: String?,
    @param:JsonProperty("params")
    val params: HashMap<String, Any>?,
) : Action(id, type, version, nextAction) {

    /**
     * Takes id, type, version and nextAction from the base clone. params is copied into a new
     * HashMap, so adding or removing keys on the copy leaves the original map unchanged, though
     * the values themselves are shared.
     */
    override fun clone(): TrackAnalyticAction {
        val action = super.clone()
        return TrackAnalyticAction(
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction,
            screen = screen,
            eventName = eventName,
            params = params?.let { HashMap(it) }
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TrackAnalyticAction
                && screen == other.screen
                && eventName == other.eventName
                && params == other.params
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null field contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (screen?.hashCode() ?: 0)
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val typeValue: String = "action:track-analytic-action"
    }
}
