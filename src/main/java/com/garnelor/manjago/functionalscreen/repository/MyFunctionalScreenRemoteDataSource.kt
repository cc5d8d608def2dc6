/*
 * Forwards each data-source call unchanged to MyFunctionalScreenAPIService, adding only a fixed
 * integer first argument. For submitData it also puts empty strings in place of null input values.
 * Nothing is cached or transformed, so results, nulls and failures come straight from the API
 * service.
 */
package com.garnelor.manjago.functionalscreen.repository

import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.repository.FunctionalScreenRemoteDataSource
import com.garnelor.manjago.functionalscreen.api.MyFunctionalScreenAPIService
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse

import okhttp3.MultipartBody

/**
 * The same apiService goes to the base class and is overridden here with its narrower type, which
 * the calls below need for their service-specific methods.
 */
class MyFunctionalScreenRemoteDataSource(override val apiService: MyFunctionalScreenAPIService) : FunctionalScreenRemoteDataSource(apiService), MyFunctionalScreenDataSource {

    override suspend fun submitFiles(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        // Every call in this class passes the same integer, 47, as its first argument.
        return apiService.uploadFile("47".toInt(), userId, sduName, botId, form, files)
    }

    override suspend fun submitFilesForAction(
        userId: String,
        sduName: String,
        botId: String,
        form: String,
        files: MutableList<MultipartBody.Part>
    ): Action? {
        // Differs from submitFiles only in calling uploadFiles instead of uploadFile.
        return apiService.uploadFiles("47".toInt(), userId, sduName, botId, form, files)
    }

    override suspend fun loadScreen(
        userId: String,
        body: MyFunctionalScreenLoadScreenBody
    ): MyFunctionalScreenResponse? {
        return apiService.loadScreen("47".toInt(), userId, body)
    }

    override suspend fun loadFooter(
        userId: String,
        body: MyFunctionalScreenLoadFooterBody
    ): RowContent? {
        return apiService.loadFooter("47".toInt(), userId, body)
    }

    override suspend fun submitError(
        userId: String,
        body: MyFunctionalScreenSubmitErrorRequestBody
    ): MyFunctionalScreenSubmitErrorResponse? {
        return apiService.uploadSubmitError("47".toInt(), userId, body)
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
        // A null inputId or inputValue becomes an empty string, while a null actionId is passed
        // through as null.
        return apiService.submitForm("47".toInt(), userId, sduName, botId, form, inputId?:"", inputValue?:"", actionId, currentScreenName, body)
    }
}
