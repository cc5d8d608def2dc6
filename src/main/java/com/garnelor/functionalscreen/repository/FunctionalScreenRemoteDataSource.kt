/*
 * Implements FunctionalScreenDataSource as a thin pass-through: each suspend method makes exactly
 * one call on the injected FunctionalScreenAPIService, passes its arguments unchanged and returns
 * that call's nullable result as is. No state is shared between calls, and no call order is
 * needed. Any exception thrown by the service propagates to the caller.
 */
package com.garnelor.functionalscreen.repository

import com.garnelor.functionalscreen.api.FunctionalScreenAPIService
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.RowContent
import okhttp3.MultipartBody

/**
 * Declared open, with apiService open too, so subclasses can override both the calls and the
 * service they reach.
 */
open class FunctionalScreenRemoteDataSource(open val apiService: FunctionalScreenAPIService) :
    FunctionalScreenDataSource {
    /**
     * Routed to the service's uploadFiles, whereas this class's own uploadFiles method is routed
     * to uploadFile, so the two entry points reach different service methods.
     */
    override suspend fun submitFormFiles(
        token: String,
        formType: String,
        files: List<MultipartBody.Part>
    ): Action? {
        return apiService.uploadFiles(token, formType, files)
    }

    override suspend fun loadScreen(
        token: String,
        body: FunctionalScreenLoadScreenBody
    ): FunctionalScreenResponse? {
        return apiService.loadScreen(token, body)
    }

    override suspend fun submitError(
        token: String,
        body: FunctionalScreenSubmitErrorBody
    ): FunctionalScreenSubmitErrorResponse? {
        return apiService.uploadErrorReport(token, body)
    }

    override suspend fun validateInput(
        token: String,
        body: FunctionalScreenValidateInputBody
    ): FunctionalScreenValidateInputResponse? {
        return apiService.validateInput(token, body)
    }

    override suspend fun uploadFiles(
        token: String,
        formType: String,
        files: List<MultipartBody.Part>
    ): Action? {
        return apiService.uploadFile(token, formType, files)
    }

    /**
     * formType and formTitle are passed separately from body, in that order, to submitForm.
     */
    override suspend fun submitData(
        token: String,
        formType: String,
        formTitle: String,
        body: FunctionalScreenSubmitDataBody
    ): Action? {
        return apiService.submitForm(token, formType, formTitle, body)
    }

    override suspend fun loadFooter(
        token: String,
        body: FunctionalScreenLoadFooterBody
    ): RowContent? {
        return apiService.loadFooter(token, body)
    }

}
