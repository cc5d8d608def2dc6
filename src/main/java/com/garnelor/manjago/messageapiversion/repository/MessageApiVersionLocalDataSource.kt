/*
 * Keeps the message API version in shared preferences through SharedPreferencesUtils:
 * saveApiVersion writes it and getVersionUrl reads it back with the same context.
 */
package com.garnelor.manjago.messageapiversion.repository

import android.content.Context
import com.garnelor.manjago.messageapiversion.model.GetApiVersionRequestBody
import com.garnelor.manjago.messageapiversion.model.MessageApiVersionResponse
import com.garnelor.manjago.utils.SharedPreferencesUtils

class MessageApiVersionLocalDataSource(
    val context: Context
   ): MessageApiVersionDataSource {


    /**
     * This source cannot fetch; any call throws, so lookups must go through the remote source.
     */
    override suspend fun getApiVersion(body: GetApiVersionRequestBody): MessageApiVersionResponse {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override suspend fun saveApiVersion(version: String) {
        SharedPreferencesUtils.setMessageApiVersion(context, version)
    }

    override fun getVersionUrl(): String {
        return SharedPreferencesUtils.getMessageApiVersion(context)
    }


}
