/*
 * Declares the remote operations behind a functional screen: loading a screen or its footer,
 * submitting data or errors, validating input and uploading files. Each call takes the token the
 * server reads as the user (sent as the userId header) rather than holding one.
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

interface FunctionalScreenDataSource {
    @Throws(JsonProcessingException::class)
    suspend fun loadScreen(token: String, body: FunctionalScreenLoadScreenBody): FunctionalScreenResponse?

    @Throws(JsonProcessingException::class)
    suspend fun submitData(token: String, formType: String, formTitle: String, body: FunctionalScreenSubmitDataBody): Action?

    suspend fun loadFooter(token: String, body: FunctionalScreenLoadFooterBody): RowContent?

    suspend fun uploadFiles(token: String, formType: String, files: List<MultipartBody.Part>): Action?

    suspend fun submitFormFiles(token: String, formType: String, files: List<MultipartBody.Part>): Action?

    suspend fun validateInput(token: String, body: FunctionalScreenValidateInputBody): FunctionalScreenValidateInputResponse?

    suspend fun submitError(token: String, body: FunctionalScreenSubmitErrorBody): FunctionalScreenSubmitErrorResponse?
}
