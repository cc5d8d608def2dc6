/*
 * Provides one process-wide repository that forwards every screen call to a single
 * MyFunctionalScreenDataSource. It also adds a callback form of submitData for callers outside
 * coroutines. getInstance lazily builds the single instance over a remote data source. The
 * constructor accepts any implementation of the interface, such as the mock source. The only
 * shared state is the cached instance in the companion object.
 */
package com.garnelor.manjago.functionalscreen.repository

import android.content.Context

import com.fasterxml.jackson.core.JsonProcessingException
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.repository.FunctionalScreenRepository
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.functionalscreen.api.MyFunctionalScreenAPIUtil
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

/**
 * myRemoteDataSource is also handed to FunctionalScreenRepository, so base-class calls and the
 * overrides here reach the same source.
 */
class MyFunctionalScreenRepository(val myRemoteDataSource: MyFunctionalScreenDataSource) : FunctionalScreenRepository(myRemoteDataSource), MyFunctionalScreenDataSource {

    companion object Shared {
        @Volatile
        private var repository: MyFunctionalScreenRepository? = null

        @JvmStatic
        fun getInstance(context: Context): MyFunctionalScreenRepository {
            // Double-checked creation of the shared instance
            return repository ?: synchronized(this) {
                // The base URL ends with MainApplication.MESSAGE_API_VERSION followed by a slash.
                val baseUrl = MainApplication.SERVER_URL + "platform.example/app-api/api/" + MainApplication.MESSAGE_API_VERSION + "/"
                val dataSource =
                    MyFunctionalScreenRemoteDataSource(
                        MyFunctionalScreenAPIUtil.createApiService(
                            baseUrl
                        )
                    )
                // Checking again under the lock means that two threads which both saw null still
                // end up with a single repository.
                repository ?: MyFunctionalScreenRepository(dataSource).also { it -> repository = it }
            }
        }
    }

    override suspend fun submitFiles(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        // All six data-source calls delegate directly, so their results and exceptions are those
        // of the wrapped source.
        return myRemoteDataSource.submitFiles(userId, sduName, botId, form, files)
    }

    override suspend fun submitFilesForAction(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        return myRemoteDataSource.submitFilesForAction(userId, sduName, botId, form, files)
    }

    @Throws(JsonProcessingException::class)
    override suspend fun loadScreen(
        userId: String,
        body: MyFunctionalScreenLoadScreenBody
    ): MyFunctionalScreenResponse? {
        return myRemoteDataSource.loadScreen(userId, body)
    }

    @Throws(JsonProcessingException::class)
    override suspend fun loadFooter(
        userId: String,
        body: MyFunctionalScreenLoadFooterBody
    ): RowContent? {
        return myRemoteDataSource.loadFooter(userId, body)
    }

    override suspend fun submitError(
        userId: String,
        body: MyFunctionalScreenSubmitErrorRequestBody
    ): MyFunctionalScreenSubmitErrorResponse? {
        return myRemoteDataSource.submitError(userId, body)
    }

    override suspend fun submitData(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        inputId: String?,
        inputValue: String?,
        actionId: String?,
        currentScreenName: String,
        body: MyFunctionalScreenSubmitDataBody
    ): Action? {
        return myRemoteDataSource.submitData(userId, sduName, botId, form, inputId, inputValue, actionId, currentScreenName, body)
    }

    fun submitDataWrapper(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        inputId: String?,
        inputValue: String?,
        actionId: String?,
        currentScreenName: String,
        body: MyFunctionalScreenSubmitDataBody,
        callback: (Action?) -> Unit
    ) {
        // Each call starts a new coroutine on the IO dispatcher whose Job is discarded, so the
        // method returns before the result exists and nothing here can cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val action = try {
                submitData(userId, sduName, botId, form, inputId, inputValue, actionId, currentScreenName, body)
            } catch (e: Exception) {
                null
            }
            // The callback runs on an IO thread, so UI work must be moved to the main thread. If
            // submitData throws, the callback receives null.
            callback.invoke(action)
        }
    }
}
