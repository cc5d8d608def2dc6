/*
 * Describes a JSON-deserialized action that submits a single input value for a named form, with
 * optional params and an optional follow-up action held by the Action base. clone, equals and
 * hashCode each combine this class's fields with the base's, so a copy compares equal to its
 * source.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitInputAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("inputValue") val inputValue: String?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit-input"
    }

    override fun clone(): SubmitInputAction {
        // The clone takes id, type, version and nextAction from the base copy and gives params its
        // own HashMap. Key changes on one copy do not reach the other, but map values stay shared.
        val base = super.clone()
        return SubmitInputAction(
            form, inputValue, params?.let { HashMap(it) },
            base.id, base.type, base.version, base.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SubmitInputAction
                && form == other.form
                && inputValue == other.inputValue
                && params == other.params
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + (inputValue?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
