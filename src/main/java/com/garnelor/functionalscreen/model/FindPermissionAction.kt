/*
 * An action model that Jackson reads from JSON. It holds a form name and a permission type on top
 * of the Action base fields, which include an optional next action. Its clone, equals and hashCode
 * all cover these two strings and leave the rest to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPermissionAction @JsonCreator constructor(
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("permissionType") val permissionType: String,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    override fun clone(): FindPermissionAction {
        // The copy is built from the values that super.clone() returns, and form and
        // permissionType carry over unchanged.
        return super.clone().run { FindPermissionAction(form, permissionType, id, type, version, nextAction) }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FindPermissionAction) {
            form == other.form && permissionType == other.permissionType && super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + permissionType.hashCode()
        return result
    }

    companion object {
        /**
         * The type string that identifies this action kind. The constructor does not check it
         * against the type argument.
         */
        const val typeValue = "action:find-permission"
    }
}
