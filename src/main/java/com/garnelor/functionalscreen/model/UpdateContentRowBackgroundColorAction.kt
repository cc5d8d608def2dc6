/*
 * Describes an action that carries a required background color string on top of the Action base's
 * id, type, version and nextAction. Jackson deserializes it and ignores unknown JSON properties.
 * clone, equals and hashCode each extend the base behaviour with that one field.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateContentRowBackgroundColorAction @JsonCreator constructor(
    @param:JsonProperty("backgroundColor")
    val backgroundColor: String,
    @param:JsonProperty("id")
    id: String,
    @param:JsonProperty("type")
    type: String,
    @param:JsonProperty("version")
    version: Int,
    @param:JsonProperty("nextAction")
    nextAction: Action?,
) : Action(id, type, version, nextAction) {

    /**
     * Uses the base clone for the shared properties and reuses the color string as is, since
     * String is immutable.
     */
    override fun clone(): UpdateContentRowBackgroundColorAction {
        val action = super.clone()
        return UpdateContentRowBackgroundColorAction(
            backgroundColor = backgroundColor,
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UpdateContentRowBackgroundColorAction
                && backgroundColor == other.backgroundColor
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }

    /**
     * A compile-time constant, reachable as UpdateContentRowBackgroundColorAction.typeValue
     * without an instance.
     */
    companion object {
        const val typeValue: String = "action:content-row-backgroundcolor"
    }
}
