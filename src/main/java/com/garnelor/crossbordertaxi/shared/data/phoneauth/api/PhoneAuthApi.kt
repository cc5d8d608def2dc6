/*
 * The phone-auth service: asks it to send a one-time code to a phone number, and checks a code
 * the user typed. Both calls carry the API key in the x-api-key header.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.api

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class PhoneAuthApi(private val client: HttpClient) {

    suspend fun verifyPhoneNumber(param: VerifyPhoneNumberParam, apiKey: String): VerifyPhoneResponse =
        client.post("api/verify/phone") {
            header("x-api-key", apiKey)
            setBody(param)
        }.body()

    suspend fun verifyOtp(param: VerifyOtpParam, apiKey: String): VerifyOtpResponse =
        client.post("api/verify/otp") {
            header("x-api-key", apiKey)
            setBody(param)
        }.body()
}
