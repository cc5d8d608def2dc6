/*
 * Describes a data-submit action read from JSON, carrying the same form, input value, params and
 * async flag as a plain submit on top of Action's id, type, version and follow-up action. Its type
 * string differs, and the raw async flag is private, so callers only see the resolved value.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitDataAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("inputValue") val inputValue: String?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("actionAsync") private val _actionAsync: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    @JsonIgnore
    val actionAsync: Boolean = _actionAsync ?: false

    override fun clone(): SubmitDataAction {
        // Takes id, type, version and nextAction from the base class's clone rather than from this
        // instance, so the copy gets whatever Action.clone returns for them.
        val clone = super.clone()
        return SubmitDataAction(
            form,
            inputValue,
            params?.let { HashMap(it) },
            actionAsync,
            clone.id,
            clone.type,
            clone.version,
            clone.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SubmitDataAction &&
            form == other.form &&
            inputValue == other.inputValue &&
            params == other.params &&
            actionAsync == other.actionAsync &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + form.hashCode()
        result = result * 31 + (inputValue?.hashCode() ?: 0)
        result = result * 31 + (params?.hashCode() ?: 0)
        result = result * 31 + actionAsync.hashCode()
        return result
    }

    companion object {
        const val typeValue: String = "action:submit-data"
    }
}
