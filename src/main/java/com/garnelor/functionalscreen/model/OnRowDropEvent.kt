/*
 * Holds a JSON-bound event with only id, type, version and action. Unknown keys are skipped, and
 * Event always receives a null haptic feedback, so any haptic feedback in the JSON is dropped.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnRowDropEvent
@JsonCreator constructor(
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("action") action: Action) : Event(id, type, version, action, null) {

    public override fun clone(): OnRowDropEvent {
        // Rebuilds the copy from the base copy's fields so the result keeps this subclass type.
        super.clone().let {
            return OnRowDropEvent(
                id = it.id,
                type = it.type,
                version = it.version,
                action = it.action
            )
        }
    }
}
