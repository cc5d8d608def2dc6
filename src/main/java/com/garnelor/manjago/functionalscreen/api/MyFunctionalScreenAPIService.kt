/*
 * Retrofit definitions of the server-driven UI calls: loading screens and footers, submitting
 * forms, uploading files and reporting submit errors. Every call sends the client version and user
 * id as headers, and the sduName and botId query pairs identify which bot's screens are used.
 * Screen and form calls come in two forms, a fixed path and a variant that adds the screen or form
 * name to the path, and the rest of their parameters are the same.
 */
package com.garnelor.manjago.functionalscreen.api

import com.garnelor.functionalscreen.api.FunctionalScreenAPIService
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface MyFunctionalScreenAPIService : FunctionalScreenAPIService {

    /**
     * Sends the submission mostly as query parameters, with only the form data in the body.
     * actionId is the only optional query value, and when it is null Retrofit leaves it out of the
     * URL.
     */
    @POST("ui/form/submit")
    suspend fun submitForm(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Query("sduName") sduName: String,
        @Query("botId") botId: String,
        @Query("form") form: String,
        @Query("inputId") inputId: String,
        @Query("inputValue") inputValue: String,
        @Query("actionId") actionId: String?,
        @Query("currentScreenName") currentScreenName: String,
        @Body body: MyFunctionalScreenSubmitDataBody
    ): Action?

    @POST("ui/footer/load")
    suspend fun loadFooter(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Body body: MyFunctionalScreenLoadFooterBody
    ): RowContent?

    @POST("ui/error/upload")
    suspend fun uploadSubmitError(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Body body: MyFunctionalScreenSubmitErrorRequestBody
    ): MyFunctionalScreenSubmitErrorResponse?

    @Multipart
    @POST("ui/file/upload")
    suspend fun uploadFile(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Query("sduName") sduName: String,
        @Query("botId") botId: String,
        @Query("form") form: String,
        @Part parts: List<MultipartBody.Part>
    ): Action?

    @POST("ui/screen/load/{screen}")
    suspend fun loadScreenByName(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Body body: MyFunctionalScreenLoadScreenBody,
        @Path("screen") screen: String
    ): MyFunctionalScreenResponse?

    @POST("ui/form/submit/{form}")
    suspend fun submitFormByPath(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Path("form") formPath: String,
        @Query("sduName") sduName: String,
        @Query("botId") botId: String,
        @Query("form") form: String,
        @Query("inputId") inputId: String,
        @Query("inputValue") inputValue: String,
        @Query("actionId") actionId: String?,
        @Query("currentScreenName") currentScreenName: String,
        @Body body: MyFunctionalScreenSubmitDataBody
    ): Action?

    @Multipart
    @POST("ui/files/upload")
    suspend fun uploadFiles(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Query("sduName") sduName: String,
        @Query("botId") botId: String,
        @Query("form") form: String,
        @Part parts: List<MultipartBody.Part>
    ): Action?

    @POST("ui/screen/load")
    suspend fun loadScreen(
        @Header("clientVersion") clientVersion: Int,
        @Header("userId") userId: String,
        @Body body: MyFunctionalScreenLoadScreenBody
    ): MyFunctionalScreenResponse?
}
