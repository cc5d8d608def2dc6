/*
 * Models the update-floating-buttons action as read from JSON by Jackson: the creator constructor
 * takes the common Action fields plus an optional button list and an optional clear flag, and
 * passes the common fields up to Action. A missing clear flag is resolved to false once at
 * construction, and clone, equals and hashCode all work from that resolved value and the button
 * list, then defer to Action for the shared fields.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// ─── UPDATE FLOATING BUTTONS ACTION ──────────────────────────────────────
// action:update-floating-buttons
//   - floatingButtons: the floating buttons to apply
//   - clearFloatingButtons: clear flag, false when not given

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateFloatingButtonsAction @JsonCreator constructor(
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?,
    @param:JsonProperty("floatingButtons") val floatingButtons: List<MapFloatingButton>?,
    @param:JsonProperty("clearFloatingButtons") val _clearFloatingButtons: Boolean? = null
) : Action(id, type, version, nextAction) {

    /**
     * Because the resolved flag is what gets compared, JSON with the flag absent and JSON with
     * false give equal actions.
     */
    @field:JsonIgnore
    val clearFloatingButtons: Boolean = _clearFloatingButtons ?: false

    companion object {
        const val typeValue = "action:update-floating-buttons"
    }

    /**
     * Buttons are cloned one by one, and a null list stays null in the copy.
     */
    override fun clone(): UpdateFloatingButtonsAction {
        val action = super.clone()
        return UpdateFloatingButtonsAction(
            action.id, action.type, action.version, action.nextAction,
            floatingButtons?.map { it.clone() },
            clearFloatingButtons
        )
    }

    override fun equals(other: Any?) =
        other is UpdateFloatingButtonsAction &&
        floatingButtons == other.floatingButtons &&
        clearFloatingButtons == other.clearFloatingButtons &&
        super.equals(other)

    override fun hashCode(): Int {
        var r = super.hashCode()
        r = 31 * r + (floatingButtons?.hashCode() ?: 0)
        r = 31 * r + clearFloatingButtons.hashCode()
        return r
    }
}
