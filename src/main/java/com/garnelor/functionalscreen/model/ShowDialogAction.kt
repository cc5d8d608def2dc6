/*
 * Models a dialog action read from JSON: an optional title, description and layout, a required
 * list of buttons, and two flags whose absence is resolved to defaults when the object is built.
 * Clone, equals and hashCode use only the resolved flags. A payload that omits a flag and one that
 * states its default therefore give equal objects with equal hashes.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Constructor order is flags and dialog content first and the base action fields last; clone must
 * pass its arguments in this order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ShowDialogAction @JsonCreator constructor(
    @JsonProperty("cancelable") private val _cancelable: Boolean? = null,
    @JsonProperty("title") val title: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("layout") val layout: LinearLayoutField?,
    @JsonProperty("buttons") val buttons: List<ButtonField>,
    @JsonProperty("actionAsync") val _actionAsync: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:show-dialog"
    }

    // A missing flag means the dialog can be cancelled
    @JsonIgnore
    val cancelable: Boolean = _cancelable ?: true

    /**
     * A missing or null actionAsync resolves to false.
     */
    @JsonIgnore
    val actionAsync: Boolean = _actionAsync ?: false

    /**
     * Passes the resolved flags back into the raw parameters, so a copy never holds null there.
     * For example, a source with no cancelable in its JSON gives a copy built with true. The
     * layout and each button are copied through their own clone, while the strings are shared.
     */
    override fun clone(): ShowDialogAction {
        val clonedAction = super.clone()
        return ShowDialogAction(
            cancelable,
            title,
            description,
            layout?.clone(),
            buttons.map { it.clone() },
            actionAsync,
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    /**
     * Button lists match only with the same elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ShowDialogAction) return false
        return cancelable == other.cancelable &&
                title == other.title &&
                description == other.description &&
                layout == other.layout &&
                buttons == other.buttons &&
                actionAsync == other.actionAsync &&
                super.equals(other)
    }

    /**
     * The Boolean flags always contribute their own hash, because they are never null once
     * resolved.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + cancelable.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + buttons.hashCode()
        result = 31 * result + actionAsync.hashCode()
        return result
    }
}
