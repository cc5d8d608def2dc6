/*
 * Fetches a config value from the remote service for the fixed user id and the given key, and maps
 * each response to its value string.
 */
package com.garnelor.manjago.findapi.repository

import com.garnelor.manjago.findapi.api.FindApiAPIService
import com.garnelor.manjago.findapi.model.FindApiResponse
import io.reactivex.Single

class FindApiRemoteDataSource(
    private val userId : String,
    private val findApiAPIService: FindApiAPIService) :
    FindApiDataSource {

    override fun getFindValue(key: String): Single<String> {
        return findApiAPIService.findConfig(userId, key).map { response: FindApiResponse ->
            return@map response.value
        }
    }
}
