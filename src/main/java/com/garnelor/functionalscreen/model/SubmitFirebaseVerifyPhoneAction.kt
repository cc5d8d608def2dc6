/*
 * Describes a JSON-deserialized action that submits a phone number, with its country code and the
 * form it belongs to, for verification. It also carries optional params and, through the Action
 * base, an optional follow-up action. clone rebuilds it from the base copy plus its own fields.
 * equals and hashCode cover the same fields, so equal actions hash alike.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the JSON that no constructor parameter names are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFirebaseVerifyPhoneAction @JsonCreator constructor(
    @JsonProperty("countryCodeId") val countryCodeId: String?,
    @JsonProperty("countryCode") val countryCode: String?,
    @JsonProperty("phoneId") val phoneId: String?,
    @JsonProperty("phone") val phone: String?,
    @JsonProperty("form") val form: String,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit-firebase-verify-phone"
    }

    override fun clone(): SubmitFirebaseVerifyPhoneAction {
        // Shared fields come from the base copy. params is copied into a new HashMap, so adding or
        // removing keys on the clone leaves the original untouched, though the map values
        // themselves stay shared.
        val base = super.clone()
        return SubmitFirebaseVerifyPhoneAction(
            countryCodeId, countryCode, phoneId, phone, form,
            params?.let { HashMap(it) },
            base.id, base.type, base.version, base.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SubmitFirebaseVerifyPhoneAction
                && countryCodeId == other.countryCodeId
                && countryCode == other.countryCode
                && phoneId == other.phoneId
                && phone == other.phone
                && form == other.form
                && params == other.params
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (countryCodeId?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (phoneId?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + form.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
