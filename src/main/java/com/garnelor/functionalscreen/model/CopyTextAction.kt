/*
 * Describes a copy-text action that Jackson reads from JSON, holding an optional text on top of
 * the shared Action fields and the nextAction chain; clone, equals and hashCode extend the Action
 * versions with that one text.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CopyTextAction @JsonCreator constructor(
    @JsonProperty("text")
    val text: String?,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:copy-text"
    }

    /**
     * The text string is reused as is, and the other fields come from the Action clone.
     */
    override fun clone(): CopyTextAction {
        val baseAction = super.clone()
        return CopyTextAction(
            this.text,
            baseAction.id,
            baseAction.type,
            baseAction.version,
            baseAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is CopyTextAction
                && this.text == other.text
                && super.equals(other)
    }

    override fun hashCode(): Int {
        // Null text adds 0, so objects with null text hash alike.
        return super.hashCode() * 31 + (this.text?.hashCode() ?: 0)
    }
}
