/*
 * Fetches the API version by sending the request body through MessageAPIVersionService and returns
 * the parsed response unchanged, without storing it.
 */
package com.garnelor.manjago.messageapiversion.repository

import com.garnelor.manjago.messageapiversion.api.MessageAPIVersionService
import com.garnelor.manjago.messageapiversion.model.GetApiVersionRequestBody
import com.garnelor.manjago.messageapiversion.model.MessageApiVersionResponse

class MessageApiVersionRemoteDataSource(
    val service: MessageAPIVersionService
) : MessageApiVersionDataSource {
    override suspend fun getApiVersion(body: GetApiVersionRequestBody): MessageApiVersionResponse {
        return service.getApiVersion(body)
    }

    /**
     * Storage is not handled here: saving or reading the stored version throws, so those calls
     * belong to the local source.
     */
    override suspend fun saveApiVersion(version: String) {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun getVersionUrl(): String {
        throw UnsupportedOperationException("Unsupported operation")
    }
}
