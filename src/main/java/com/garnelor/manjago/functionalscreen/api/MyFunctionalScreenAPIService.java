/*
 * Retrofit definitions of the server-driven UI calls: loading screens and footers, submitting
 * forms, uploading files and reporting submit errors. Every call sends the client version and user
 * id as headers, and the sduName and botId query pairs identify which bot's screens are used. Each
 * method is a Kotlin suspend function seen from Java: it takes a Continuation and returns either
 * the result or the suspension marker. Screen and form calls come in two forms, a fixed path and a
 * variant that adds the screen or form name to the path, and the rest of their parameters are the
 * same.
 */
package com.garnelor.manjago.functionalscreen.api;

import com.garnelor.functionalscreen.api.FunctionalScreenAPIService;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.RowContent;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyFunctionalScreenAPIService extends FunctionalScreenAPIService {

    /**
     * Sends the submission mostly as query parameters, with only the form data in the body.
     * actionId is the only optional query value, and when it is null Retrofit leaves it out of the
     * URL.
     */
    @POST("ui/form/submit")
    @Nullable
    Object submitForm(@Header(value = "clientVersion") int clientVersion, @Header(value = "userId") @NotNull String userId,
                      @Query(value = "sduName") @NotNull String sduName,
                      @Query(value = "botId") @NotNull String botId,
                      @Query(value = "form") @NotNull String form,
                      @Query(value = "inputId") @NotNull String inputId,
                      @Query(value = "inputValue") @NotNull String inputValue,
                      @Query(value = "actionId") @Nullable String actionId,
                      @Query(value = "currentScreenName") @NotNull String currentScreenName,
                      @Body @NotNull MyFunctionalScreenSubmitDataBody body,
                      @NotNull Continuation<? super Action> continuation);

    /**
     * Resumes with a RowContent, the same type the presenter's loadRowContent produces.
     */
    @POST("ui/footer/load")
    @Nullable
    Object loadFooter(@Header(value = "clientVersion") int clientVersion,
                      @Header(value = "userId") @NotNull String userId,
                      @Body @NotNull MyFunctionalScreenLoadFooterBody body,
                      @NotNull Continuation<? super RowContent> continuation);

    /**
     * Posts an error report body and resumes with the server's submit-error response.
     */
    @POST("ui/error/upload")
    @Nullable
    Object uploadSubmitError(@Header(value = "clientVersion") int clientVersion,
                             @Header(value = "userId") @NotNull String userId,
                             @Body @NotNull MyFunctionalScreenSubmitErrorRequestBody body,
                             @NotNull Continuation<? super MyFunctionalScreenSubmitErrorResponse> continuation);

    /**
     * Multipart upload: each MultipartBody.Part in the list goes out as its own part of one
     * request.
     */
    @Multipart
    @POST("ui/file/upload")
    @Nullable
    Object uploadFile(@Header(value = "clientVersion") int clientVersion,
                      @Header(value = "userId") @NotNull String userId,
                      @Query(value = "sduName") @NotNull String sduName,
                      @Query(value = "botId") @NotNull String botId,
                      @Query(value = "form") @NotNull String form,
                      @Part @NotNull List<MultipartBody.Part> parts,
                      @NotNull Continuation<? super Action> continuation);

    /**
     * Same body as loadScreen, but the screen name goes into the URL path segment instead of using
     * the fixed path.
     */
    @POST("ui/screen/load/{screen}")
    @Nullable
    Object loadScreenByName(@Header(value = "clientVersion") int clientVersion,
                            @Header(value = "userId") @NotNull String userId,
                            @Body @NotNull MyFunctionalScreenLoadScreenBody body,
                            @Path(value = "screen") @NotNull String screen,
                            @NotNull Continuation<? super MyFunctionalScreenResponse> continuation);

    /**
     * The path value formPath and the form query value are separate arguments, so the same request
     * can carry both a path segment and a form parameter.
     */
    @POST("ui/form/submit/{form}")
    @Nullable
    Object submitFormByPath(@Header(value = "clientVersion") int clientVersion,
                            @Header(value = "userId") @NotNull String userId,
                            @Path(value = "form") @NotNull String formPath,
                            @Query(value = "sduName") @NotNull String sduName,
                            @Query(value = "botId") @NotNull String botId,
                            @Query(value = "form") @NotNull String form,
                            @Query(value = "inputId") @NotNull String inputId,
                            @Query(value = "inputValue") @NotNull String inputValue,
                            @Query(value = "actionId") @Nullable String actionId,
                            @Query(value = "currentScreenName") @NotNull String currentScreenName,
                            @Body @NotNull MyFunctionalScreenSubmitDataBody body,
                            @NotNull Continuation<? super Action> continuation);

    /**
     * Differs from uploadFile only in the endpoint path. It takes the same headers, query values
     * and part list.
     */
    @Multipart
    @POST("ui/files/upload")
    @Nullable
    Object uploadFiles(@Header(value = "clientVersion") int clientVersion,
                       @Header(value = "userId") @NotNull String userId,
                       @Query(value = "sduName") @NotNull String sduName,
                       @Query(value = "botId") @NotNull String botId,
                       @Query(value = "form") @NotNull String form,
                       @Part @NotNull List<MultipartBody.Part> parts,
                       @NotNull Continuation<? super Action> continuation);

    /**
     * Screen selection and paging are carried in the body, since this endpoint has no path
     * variable.
     */
    @POST("ui/screen/load")
    @Nullable
    Object loadScreen(@Header(value = "clientVersion") int clientVersion,
                      @Header(value = "userId") @NotNull String userId,
                      @Body @NotNull MyFunctionalScreenLoadScreenBody body,
                      @NotNull Continuation<? super MyFunctionalScreenResponse> continuation);

}
