/*
 * Builds a hex-encoded hash of the API key followed by the phone number and an optional code,
 * while generateForPhone hashes the key and phone alone.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil

object SignatureGenerator {

    fun generateForPhone(
        phoneNumber: String,
    ): String {
        return generateForPhoneAndCode(phoneNumber)
    }

    fun generateForPhoneAndCode(
        phone: String,
        code: String = "",
    ): String {
        val input = ApiConfig.getApiKey() + phone + code
        return PhoneAuthApiUtil.hashToHexString(input)
    }
}
