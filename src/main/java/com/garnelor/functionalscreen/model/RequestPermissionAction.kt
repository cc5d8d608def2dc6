/*
 * Models an action holding a form and a permission type on top of the shared Action fields, built
 * by Jackson from JSON with unknown keys ignored. Copying, equality and hashing each combine these
 * two strings with the Action part, so a newly added field must be handled in all three.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RequestPermissionAction
@JsonCreator
constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("permissionType") val permissionType: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id,
        type,
        version,
        nextAction) {

    companion object {
        const val typeValue = "action:request-permission"
    }

    override fun clone(): RequestPermissionAction {
        // Rebuilds the action from the base copy's id, type, version and next action, reusing this
        // instance's form and permissionType strings.
        super.clone().let { action ->
            return RequestPermissionAction(form,
                    permissionType,
                    action.id,
                    action.type,
                    action.version,
                    action.nextAction)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Only another RequestPermissionAction can match, and then only when both strings and the
        // Action part are equal.
        if (other is RequestPermissionAction) {
            return form == other.form &&
                    permissionType == other.permissionType &&
                    super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + permissionType.hashCode()
        return result
    }
}
