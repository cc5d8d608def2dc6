/*
 * Passes active-trip requests straight to the API service, without catching errors, through one
 * lazily created shared instance.
 */
package com.garnelor.manjago.kummute.repository

import com.garnelor.manjago.kummute.api.KummuteApiService
import com.garnelor.manjago.kummute.api.KummuteApiUtil
import com.garnelor.manjago.kummute.model.ActiveTripResponse

class KummuteRemoteDataSource : KummuteDataSource {
    private val api: KummuteApiService = KummuteApiUtil.getService()
    override suspend fun fetchActiveTrip(): ActiveTripResponse = api.fetchActiveTrip()!!

    companion object {
        @Volatile
        private var INSTANCE: KummuteRemoteDataSource? = null

        // Checks INSTANCE again inside the lock so that two threads that both saw null don't each
        // create one.
        fun getInstance(): KummuteRemoteDataSource = INSTANCE ?: synchronized(this) {
            INSTANCE ?: KummuteRemoteDataSource().also { INSTANCE = it }
        }
    }
}
