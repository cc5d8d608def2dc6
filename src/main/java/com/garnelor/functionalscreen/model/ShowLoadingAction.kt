/*
 * Models an action read from JSON that carries an optional text and loading type next to the base
 * action fields. Clone, equals and hashCode handle these two strings and leave the base fields to
 * Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the sibling actions, this constructor takes id, type and version first, then the two
 * strings, and nextAction last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ShowLoadingAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("text") val text: String?,
    @JsonProperty("loadingType") val loadingType: String?,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:show-loading"
    }

    /**
     * The arguments follow the constructor's mixed order. Swapping text and loadingType would
     * still compile, since both are String?.
     */
    override fun clone(): ShowLoadingAction {
        val clonedAction = super.clone()
        return ShowLoadingAction(
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            text,
            loadingType,
            clonedAction.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ShowLoadingAction) return false
        return text == other.text &&
                loadingType == other.loadingType &&
                super.equals(other)
    }

    /**
     * A null text and loadingType add 0 each, leaving 961 * h for a base hash h.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (loadingType?.hashCode() ?: 0)
        return result
    }
}
