/*
 * Declares the POST endpoints of the functional screen service, and Retrofit builds the HTTP
 * client from this interface. Every request carries the user id in a userId header; the rest comes
 * from a body object, query parameters, path segments or multipart parts.
 */
package com.garnelor.functionalscreen.api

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
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method is a suspend function, so calls must run inside a coroutine. Retrofit resolves every
 * relative path below against the base URL given to createApiService and maps each parameter by
 * its annotation. Some methods differ from a sibling only by a path segment: loadScreenByName puts
 * the screen name in the path, and submitFormByName sends a form name as a path segment as well as
 * the separate form query value. uploadFile and uploadFiles take the same arguments and differ
 * only in path, and each list element goes out as one multipart part.
 */
interface FunctionalScreenAPIService {
    /**
     * This path is fixed, so the body alone decides which screen loads, while loadScreenByName
     * adds the name as a path segment. A non-2xx response comes out of the call as a thrown
     * Retrofit HttpException, not as a null result.
     */
    @POST("ui/screen/load")
    suspend fun loadScreen(@Header("userId") userId: String, @Body request: FunctionalScreenLoadScreenBody): FunctionalScreenResponse?

    @POST("ui/screen/load/{screen}")
    suspend fun loadScreenByName(
        @Header("userId") userId: String,
        @Body request: FunctionalScreenLoadScreenBody,
        @Path("screen") screenName: String
    ): FunctionalScreenResponse?

    @POST("ui/input/validation")
    suspend fun validateInput(@Header("userId") userId: String, @Body request: FunctionalScreenValidateInputBody): FunctionalScreenValidateInputResponse?

    @POST("ui/form/submit")
    suspend fun submitForm(
        @Header("userId") userId: String,
        @Query("form") form: String,
        @Query("currentScreenName") currentScreenName: String,
        @Body request: FunctionalScreenSubmitDataBody
    ): Action?

    @POST("ui/form/submit/{form}")
    suspend fun submitFormByName(
        @Header("userId") userId: String,
        @Path("form") formName: String,
        @Query("form") form: String,
        @Query("currentScreenName") currentScreenName: String,
        @Body request: FunctionalScreenSubmitDataBody
    ): Action?

    @Multipart
    @POST("ui/file/upload")
    suspend fun uploadFile(@Header("userId") userId: String, @Query("form") form: String, @Part file: List<MultipartBody.Part>): Action?

    @Multipart
    @POST("ui/files/upload")
    suspend fun uploadFiles(@Header("userId") userId: String, @Query("form") form: String, @Part file: List<MultipartBody.Part>): Action?

    @POST("ui/error/upload")
    suspend fun uploadErrorReport(@Header("userId") userId: String, @Body request: FunctionalScreenSubmitErrorBody): FunctionalScreenSubmitErrorResponse?

    @POST("ui/footer/load")
    suspend fun loadFooter(@Header("userId") userId: String, @Body request: FunctionalScreenLoadFooterBody): RowContent?
}
