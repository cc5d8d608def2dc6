/*
 * Describes a sign-in submit action read from JSON, carrying a verification id, a verification
 * code id, the code itself, the form to submit and optional params, on top of Action's id, type,
 * version and follow-up action. The three verification fields are each optional, while form, id
 * and type are non-null constructor parameters, so input lacking them cannot produce an instance.
 * clone, equals and hashCode cover all five own fields and then defer to Action.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFirebaseSignInAction @JsonCreator constructor(
    @JsonProperty("verificationID") val verificationID : String?,
    @JsonProperty("verificationCodeId") val verificationCodeId : String?,
    @JsonProperty("verificationCode") val verificationCode : String?,
    @JsonProperty("form") val form: String,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    override fun clone(): SubmitFirebaseSignInAction {
        val clone = super.clone()
        return SubmitFirebaseSignInAction(
            verificationID,
            verificationCodeId,
            verificationCode,
            form,
            params?.let { HashMap(it) },
            clone.id,
            clone.type,
            clone.version,
            clone.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // All three verification fields take part, so two actions that differ only in the entered
        // code are not equal.
        return other is SubmitFirebaseSignInAction &&
            verificationID == other.verificationID &&
            verificationCodeId == other.verificationCodeId &&
            verificationCode == other.verificationCode &&
            form == other.form &&
            params == other.params &&
            super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + (verificationID?.hashCode() ?: 0)
        result = result * 31 + (verificationCodeId?.hashCode() ?: 0)
        result = result * 31 + (verificationCode?.hashCode() ?: 0)
        result = result * 31 + form.hashCode()
        result = result * 31 + (params?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val typeValue: String = "action:submit-firebase-sign-in"
    }
}
