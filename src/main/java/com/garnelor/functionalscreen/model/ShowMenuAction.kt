/*
 * Models a menu action read from JSON: an optional title and description and a required list of
 * buttons as items, on top of the base action fields. Clone copies each item, and equality and
 * hashing cover all three fields before deferring to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowMenuAction @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("items") val items: List<ButtonField>,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:show-menu"
    }

    /**
     * The declared return type is Action, so callers must cast the copy to reach title or items.
     * The items are cloned one by one, while the strings are shared.
     */
    override fun clone(): Action {
        val clonedAction = super.clone()
        return ShowMenuAction(
            title,
            description,
            items.map { it.clone() },
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    /**
     * Item lists compare element by element in order, so the same buttons in another order are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ShowMenuAction) return false
        return title == other.title &&
                description == other.description &&
                items == other.items &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }
}
