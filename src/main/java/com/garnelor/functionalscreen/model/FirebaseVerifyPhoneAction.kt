/*
 * An action model deserialized from JSON. It holds four optional strings, countryCodeId,
 * countryCode, phoneId and phone, on top of the Action base fields. Its equals and hashCode cover
 * all four strings together with Action's own comparison. Any subset of the strings may be null.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FirebaseVerifyPhoneAction @JsonCreator constructor(
    @param:JsonProperty("countryCodeId") val countryCodeId: String?,
    @param:JsonProperty("countryCode") val countryCode: String?,
    @param:JsonProperty("phoneId") val phoneId: String?,
    @param:JsonProperty("phone") val phone: String?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    override fun clone(): FirebaseVerifyPhoneAction {
        // The copy is built from the result of super.clone(), and all four phone strings carry
        // over unchanged.
        return super.clone().run {
            FirebaseVerifyPhoneAction(
                countryCodeId,
                countryCode,
                phoneId,
                phone,
                id,
                type,
                version,
                nextAction
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        // Null values match only other nulls. For example, two actions that differ only in that
        // one has phone null and the other an empty string are not equal.
        return if (other is FirebaseVerifyPhoneAction) {
            countryCodeId == other.countryCodeId &&
                    countryCode == other.countryCode &&
                    phoneId == other.phoneId &&
                    phone == other.phone &&
                    super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Each field is folded in with a multiplier of 31, and a null field counts as 0. With
        // every string null, the result is super.hashCode() multiplied by 31 four times.
        result = 31 * result + (countryCodeId?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (phoneId?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val typeValue = "action:firebase-verify-phone"
    }
}
