/*
 * Action carrying a string payload for a Bluetooth function, read by Jackson from the common
 * Action keys plus "payload" and an optional chained "nextAction". Unknown keys are ignored.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
internal class BluetoothFunctionAction @JsonCreator constructor(
    @JsonProperty(
        value = "id"
    ) id: String,
    @JsonProperty(
        value = "type"
    ) type: String,
    @JsonProperty(
        value = "version"
    ) version: Int,
    @JsonProperty(
        value = "payload"
    ) val payload: String,
    @JsonProperty(
        value = "nextAction"
    ) nextAction: Action?,
) : Action(id, type, version, nextAction) {

    /**
     * Id, type, version and nextAction come from Action's clone, and the immutable payload string
     * is shared with this instance.
     */
    override fun clone(): BluetoothFunctionAction {
        val clone = super.clone()
        return BluetoothFunctionAction(
            clone.id, clone.type, clone.version, payload, clone.nextAction
        )
    }
}
