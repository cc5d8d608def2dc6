/*
 * Forwards inbox message fetches to the shared SduRemoteDataSource. getInstance creates one
 * repository on first use and returns that same repository afterwards.
 */
package com.garnelor.manjago.inbox.repository

import com.garnelor.manjago.inbox.model.SduResponse

class SduRepository : SduDataSource {

    /**
     * Obtained through getInstance, so the repository shares the remote source's single service.
     */
    private var remoteDataSource = SduRemoteDataSource.getInstance()

    override suspend fun fetchMessages(): SduResponse {
        return remoteDataSource.fetchMessages()
    }

    companion object {
        private var instance: SduRepository? = null
        fun getInstance(): SduRepository {
            if (instance == null) {
                instance = SduRepository()
            }
            return instance!!
        }
    }

}
