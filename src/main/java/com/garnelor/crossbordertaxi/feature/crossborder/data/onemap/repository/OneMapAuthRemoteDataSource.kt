/*
 * Implements the auth data source by passing the email and password straight to the OneMap auth
 * API and returning its response unchanged.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.api.OneMapAuthApi
import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapAuthResponse

class OneMapAuthRemoteDataSource(
    private val oneMapAuthApi: OneMapAuthApi
) : OneMapAuthDataSource {

    override suspend fun authenticate(email: String, password: String): OneMapAuthResponse = oneMapAuthApi.getAccessToken(email, password)
}
