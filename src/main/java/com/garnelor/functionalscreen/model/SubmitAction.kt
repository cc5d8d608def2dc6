/*
 * Describes a submit action read from JSON: the form to submit, an optional input value, optional
 * extra params and an async flag, on top of the id, type, version and follow-up action kept by
 * Action. The nullable async flag is resolved to false once, and clone, equals and hashCode all
 * work on that resolved value together with the base class's.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("inputValue") val inputValue: String?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("actionAsync") val _actionAsync: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * Because equals compares this resolved flag, an instance built with null and one built with
     * false are equal and hash alike.
     */
    @JsonIgnore
    val actionAsync: Boolean = _actionAsync ?: false

    override fun clone(): SubmitAction {
        val clone = super.clone()
        return SubmitAction(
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
        return other is SubmitAction &&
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
        const val typeValue: String = "action:submit"
    }
}
