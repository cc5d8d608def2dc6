/*
 * Action that stops a Bluetooth scan and adds no fields of its own. Jackson reads only id, type,
 * version and an optional nextAction, and ignores any other key.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
internal class BluetoothStopScanAction @JsonCreator constructor(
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
        value = "nextAction"
    ) nextAction: Action?,
) : Action(id, type, version, nextAction) {

    override fun clone(): BluetoothStopScanAction {

        // Every value comes from Action's clone. Rebuilding it here makes the result a
        // BluetoothStopScanAction rather than the base type.
        val clone = super.clone()

        return BluetoothStopScanAction(
            clone.id, clone.type, clone.version, clone.nextAction
        )
    }
}
