/*
 * Exposes the functional-screen operations as a FunctionalScreenDataSource that forwards every
 * call to the data source given at construction and returns its nullable result unchanged. Callers
 * depend on this repository while the injected source does the network work. Both share one
 * interface, so a call flows from caller to repository to source. Nothing is cached or
 * transformed, so repeated calls repeat the underlying request.
 */
package com.garnelor.functionalscreen.repository

import com.fasterxml.jackson.core.JsonProcessingException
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
 * Any FunctionalScreenDataSource may be injected, including another repository or a test double,
 * since only the interface methods are used.
 */
open class FunctionalScreenRepository(
    val remoteDatasource: FunctionalScreenDataSource
) :
    FunctionalScreenDataSource {
    override suspend fun submitFormFiles(
        token: String,
        formType: String,
        files: List<MultipartBody.Part>
    ): Action? {
        return remoteDatasource.submitFormFiles(token, formType, files)
    }

    /**
     * Kotlin has no checked exceptions, so this annotation only adds JsonProcessingException to
     * the signature that Java callers see; the method itself neither throws nor catches it.
     */
    @Throws(JsonProcessingException::class)
    override suspend fun loadScreen(
        token: String,
        body: FunctionalScreenLoadScreenBody
    ): FunctionalScreenResponse? {
        return remoteDatasource.loadScreen(token, body)
    }

    override suspend fun submitError(
        token: String,
        body: FunctionalScreenSubmitErrorBody
    ): FunctionalScreenSubmitErrorResponse? {
        return remoteDatasource.submitError(token, body)
    }

    override suspend fun validateInput(
        token: String,
        body: FunctionalScreenValidateInputBody
    ): FunctionalScreenValidateInputResponse? {
        return remoteDatasource.validateInput(token, body)
    }

    override suspend fun uploadFiles(
        token: String,
        formType: String,
        files: List<MultipartBody.Part>
    ): Action? {
        return remoteDatasource.uploadFiles(token, formType, files)
    }

    /**
     * As with loadScreen, Java callers must handle JsonProcessingException, while nothing here
     * catches what the source throws.
     */
    @Throws(JsonProcessingException::class)
    override suspend fun submitData(
        token: String,
        formType: String,
        formTitle: String,
        body: FunctionalScreenSubmitDataBody
    ): Action? {
        return remoteDatasource.submitData(token, formType, formTitle, body)
    }

    override suspend fun loadFooter(
        token: String,
        body: FunctionalScreenLoadFooterBody
    ): RowContent? {
        return remoteDatasource.loadFooter(token, body)
    }
}
