/*
 * Action read from JSON that lists the file types a file selection may accept, on top of the base
 * Action's id, type, version and follow-up action; unknown JSON keys are ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SelectFileAction @JsonCreator constructor(
    @JsonProperty("fileTypes")
    val fileTypes: List<String>,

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

    /**
     * Starts empty and is set after construction; clone(), equals() and hashCode() use only
     * fileTypes and the base values.
     */
    var rowId: String = ""

    override fun clone(): SelectFileAction {
        val clonedAction = super.clone()

        // fileTypes is passed as the same list reference, not copied.
        return SelectFileAction(
            fileTypes,
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is SelectFileAction) {
            if (fileTypes == other.fileTypes
                && super.equals(other)
            ) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fileTypes.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:file-open"
    }
}
