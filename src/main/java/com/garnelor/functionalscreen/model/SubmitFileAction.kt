/*
 * Describes a file-submit action read from JSON: a form, an optional input value and optional
 * params, with no async flag, layered on Action's id, type, version and follow-up action. clone,
 * equals and hashCode handle these three fields and then defer to Action for the rest.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFileAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("inputValue") val inputValue: String?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    override fun clone(): SubmitFileAction {
        val clone = super.clone()
        return SubmitFileAction(
            form,
            inputValue,
            params?.let { HashMap(it) },
            clone.id,
            clone.type,
            clone.version,
            clone.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SubmitFileAction &&
            form == other.form &&
            inputValue == other.inputValue &&
            params == other.params &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        // Starts from Action's hash so actions with equal own fields but different base fields
        // usually hash apart.
        var result = super.hashCode()
        result = result * 31 + form.hashCode()
        result = result * 31 + (inputValue?.hashCode() ?: 0)
        result = result * 31 + (params?.hashCode() ?: 0)
        return result
    }

    enum class UploadType {
        FILE,
        FILES
    }

    companion object {
        const val typeValue: String = "action:submit-file"
    }
}
