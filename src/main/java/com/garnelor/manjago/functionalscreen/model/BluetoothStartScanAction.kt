/*
 * Action that starts a Bluetooth scan, read by Jackson from the common Action keys plus a "form"
 * string and an integer "timeout". It takes an optional "nextAction" to run next, and unknown keys
 * are ignored.
 */
package com.garnelor.manjago.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.functionalscreen.model.Action

@JsonIgnoreProperties(ignoreUnknown = true)
class BluetoothStartScanAction @JsonCreator constructor(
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
        value = "form"
    ) val form: String,
    @JsonProperty(
        value = "timeout"
    ) val timeout: Int,
    @JsonProperty(
        value = "nextAction"
    ) nextAction: Action?,
) : Action(id, type, version, nextAction) {

    /**
     * Id, type, version and nextAction are taken from Action's clone, while form and timeout are
     * copied straight from this instance.
     */
    override fun clone(): BluetoothStartScanAction {
        val clone = super.clone()
        return BluetoothStartScanAction(
            clone.id, clone.type, clone.version, form, timeout, clone.nextAction
        )
    }
}
