/*
 * Fetches inbox messages by delegating to the service that SduApiUtil builds when an instance is
 * constructed. getInstance lazily creates one instance and returns it on later calls.
 */
package com.garnelor.manjago.inbox.repository

import com.garnelor.manjago.inbox.api.SduApiService
import com.garnelor.manjago.inbox.api.SduApiUtil
import com.garnelor.manjago.inbox.model.SduResponse

class SduRemoteDataSource : SduDataSource {

    /**
     * Created once per instance, so SduApiUtil's base URL is read at construction time.
     */
    val apiService: SduApiService = SduApiUtil.getApiService()

    override suspend fun fetchMessages(): SduResponse {
        return apiService.fetchMessages()!!
    }

    companion object {
        private var instance: SduRemoteDataSource? = null
        fun getInstance(): SduRemoteDataSource {
            if (instance == null) {
                instance = SduRemoteDataSource()
            }
            return instance!!
        }
    }

}
