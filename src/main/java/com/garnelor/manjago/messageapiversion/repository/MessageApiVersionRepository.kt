/*
 * Resolves the message API version the app uses, preferring a locally stored value and otherwise
 * asking the server. loadApiVersion reads the local source through getVersionUrl, and a non-empty
 * result is written straight to MainApplication.MESSAGE_API_VERSION. Otherwise
 * fetchRemoteApiVersion sends the platform and app version from an IO coroutine. getApiVersion
 * saves a successful remote answer to the local source before returning it, so later loads take
 * the local path. The callback is invoked whether the version comes from local storage, the server
 * or a failed fetch.
 */
package com.garnelor.manjago.messageapiversion.repository

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.messageapiversion.api.MessageApiVersionUtil
import com.garnelor.manjago.messageapiversion.model.GetApiVersionRequestBody
import com.garnelor.manjago.messageapiversion.model.MessageApiVersionResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the data source contract by delegation: the network call goes to the remote source,
 * while saving and reading the version go to the local one.
 */
class MessageApiVersionRepository constructor(
    private val localDataSource: MessageApiVersionDataSource,
    private val remoteDataSouce: MessageApiVersionDataSource
) : MessageApiVersionDataSource {

    private val TAG = "ApiVersionRepository"

    companion object {

        private var repository: MessageApiVersionRepository? = null

        /**
         * Returns the instance held in the companion field when it is set; otherwise it builds a
         * repository from a context-bound local source and a remote source over
         * MessageApiVersionUtil's service.
         */
        @JvmStatic
        fun getInstance(context: Context): MessageApiVersionRepository {
            return if (repository != null) {
                repository!!
            } else {
                //Create ApiVersionRepository
                MessageApiVersionRepository(
                    MessageApiVersionLocalDataSource(context), MessageApiVersionRemoteDataSource(
                        MessageApiVersionUtil.getService()
                    )
                )
            }
        }
    }

    fun getRemoteDataSource(): MessageApiVersionDataSource {
        return remoteDataSouce
    }

    fun getLocalDataSource(): MessageApiVersionDataSource {
        return localDataSource
    }

    /**
     * The response is persisted before it is returned, so if the remote call throws, nothing is
     * saved and the exception reaches the caller.
     */
    override suspend fun getApiVersion(body: GetApiVersionRequestBody): MessageApiVersionResponse {
        val response = remoteDataSouce.getApiVersion(body)
        saveApiVersion(response.apiVersion)
        return response
    }

    override suspend fun saveApiVersion(messageApiVersion: String) {
        localDataSource.saveApiVersion(messageApiVersion)
    }

    override fun getVersionUrl(): String {
        return localDataSource.getVersionUrl()
    }

    /**
     * Only a null or empty local value triggers the network; for example, a stored "2" is used
     * directly and the callback runs synchronously on the caller's thread.
     */
    fun loadApiVersion(callback: MainApplication.LoadMessageApiVersionCallback) {
        val localVersion = readLocalApiVersion()
        if (!localVersion.isNullOrEmpty()) {
            MainApplication.MESSAGE_API_VERSION = localVersion
            callback.onMessageApiVersionLoaded()
        } else {
            fetchRemoteApiVersion(callback)
        }
    }

    /**
     * Read Local Api Verson method
     */
    fun readLocalApiVersion(): String? {
        // Any exception from the local read is recorded to Crashlytics and becomes null, which
        // loadApiVersion treats like an empty value.
        return try {
            val messageApiVersionLocal = getVersionUrl()
            "Get api version local - $messageApiVersionLocal"
            messageApiVersionLocal
        } catch (e: Exception) {
            "Get api version local error - $e"
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    /**
     * Fetch remote Api Verson method
     *
     * @param callback
     */
    fun fetchRemoteApiVersion(callback: MainApplication.LoadMessageApiVersionCallback) {

        val currentVersion = "1.1.22"
        val body = GetApiVersionRequestBody("ANDROID", currentVersion)

        // The request runs on the IO dispatcher, and the result is handed to the main thread
        // before the shared version field or the callback is touched.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val msgApiVersionResponse = getApiVersion(body)
                val responseMessageApiVersion = msgApiVersionResponse.apiVersion
                // UI operations must be done on Main thread.
                withContext(Dispatchers.Main) {
                    TAG
                    "Get api version remote - $responseMessageApiVersion"
                    // An empty version in the response leaves the previous global value unchanged,
                    // but the callback still runs.
                    if (!responseMessageApiVersion.isNullOrEmpty()) {
                        MainApplication.MESSAGE_API_VERSION = responseMessageApiVersion
                    }
                    callback.onMessageApiVersionLoaded()
                }
            } catch (e: Exception) {
                // Failures are recorded and the callback is still invoked, so callers waiting on
                // the load proceed with whatever version was already set.
                withContext(Dispatchers.Main) {
                    TAG
                    "Get api version remote error - $e"
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // execute callback
                    callback.onMessageApiVersionLoaded()
                }
            }
        }


    }

}
