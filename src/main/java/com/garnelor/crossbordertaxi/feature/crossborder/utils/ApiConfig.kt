/*
 * The key the request signatures are made with: the phone-auth service's API key.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil

object ApiConfig {
    fun getApiKey(): String = PhoneAuthApiUtil.API_KEY
}
