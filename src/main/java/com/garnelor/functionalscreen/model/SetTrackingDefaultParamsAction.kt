/*
 * Action read from JSON that carries an optional map of default tracking parameters, along with
 * the base Action's id, type, version and follow-up action; unknown JSON keys are ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SetTrackingDefaultParamsAction @JsonCreator constructor(
    @JsonProperty("params")
    val params: HashMap<String, Any>?,

    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?
) : Action(
    id,
    type,
    version,
    nextAction
) {

    override fun clone(): SetTrackingDefaultParamsAction {
        val copiedAction = super.clone()

        // params is copied into a new HashMap, so adding or removing entries on the copy leaves
        // the original map untouched; entry values are shared, and null stays null.
        return SetTrackingDefaultParamsAction(
            this.params?.let { params ->
                HashMap(params)
            },
            copiedAction.id,
            copiedAction.type,
            copiedAction.version,
            copiedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is SetTrackingDefaultParamsAction) {
            if (params == other.params && super.equals(other)) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null map hashes as 0; HashMap hashing and equality depend on the entries, not their
        // order.
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val typeValue = "action:set-tracking-parameters"
    }
}
