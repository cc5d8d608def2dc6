/*
 * Declares the POST endpoints of the functional screen service, and Retrofit builds the HTTP
 * client from this interface. Each method is a Kotlin suspend function seen from Java: the
 * trailing Continuation receives the decoded response, and the Object return is either that result
 * or the coroutine suspension marker. Every request carries the user id in a userId header. The
 * rest of each request comes from a body object, query parameters, path segments or multipart
 * parts.
 */
package com.garnelor.functionalscreen.api;

import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody;
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody;
import com.garnelor.functionalscreen.model.FunctionalScreenResponse;
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody;
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody;
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse;
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody;
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse;
import com.garnelor.functionalscreen.model.RowContent;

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

public interface FunctionalScreenAPIService {

    /**
     * Takes the same body and returns the same response type as loadScreenByName, but puts no
     * screen name in the path.
     */
    @POST("ui/screen/load")
    @Nullable
    Object loadScreen(
        @Header("userId") @NotNull String userId,
        @Body @NotNull FunctionalScreenLoadScreenBody request,
        @NotNull Continuation<? super FunctionalScreenResponse> continuation
    );

    /**
     * Loads screen data by name from the functional screen API.
     *
     * @param userId The user ID sent as a header.
     * @param request The request body containing the screen data payload.
     * @param screenName The name of the screen to load.
     * @param continuation Resumed with a [FunctionalScreenResponse] containing the loaded screen data.
     */
    @POST("ui/screen/load/{screen}")
    @Nullable
    Object loadScreenByName(
        @Header("userId") @NotNull String userId,
        @Body @NotNull FunctionalScreenLoadScreenBody request,
        @Path("screen") @NotNull String screenName,
        @NotNull Continuation<? super FunctionalScreenResponse> continuation
    );

    /**
     * Returns a FunctionalScreenValidateInputResponse rather than a screen, so input validation
     * results come back apart from screen loads.
     */
    @POST("ui/input/validation")
    @Nullable
    Object validateInput(
        @Header("userId") @NotNull String userId,
        @Body @NotNull FunctionalScreenValidateInputBody request,
        @NotNull Continuation<? super FunctionalScreenValidateInputResponse> continuation
    );

    /**
     * The form and current screen name travel as query parameters, as in
     * ?form=a&currentScreenName=b, while the data goes in the body; the reply is an Action.
     */
    @POST("ui/form/submit")
    @Nullable
    Object submitForm(
        @Header("userId") @NotNull String userId,
        @Query("form") @NotNull String form,
        @Query("currentScreenName") @NotNull String currentScreenName,
        @Body @NotNull FunctionalScreenSubmitDataBody request,
        @NotNull Continuation<? super Action> continuation
    );

    /**
     * Submits a form to the functional screen API.
     *
     * @param userId The user ID sent as a header.
     * @param formName The name of the form to submit.
     * @param form The form query parameter.
     * @param currentScreenName The name of the current screen.
     * @param request The request body containing the data to submit.
     * @param continuation Resumed with the [Action] returned by the API.
     */
    @POST("ui/form/submit/{form}")
    @Nullable
    Object submitFormByName(
        @Header("userId") @NotNull String userId,
        @Path("form") @NotNull String formName,
        @Query("form") @NotNull String form,
        @Query("currentScreenName") @NotNull String currentScreenName,
        @Body @NotNull FunctionalScreenSubmitDataBody request,
        @NotNull Continuation<? super Action> continuation
    );

    @Multipart
    @POST("ui/file/upload")
    @Nullable
    Object uploadFile(
        @Header("userId") @NotNull String userId,
        @Query("form") @NotNull String form,
        @Part @NotNull List<MultipartBody.Part> file,
        @NotNull Continuation<? super Action> continuation
    );

    /**
     * Has the same shape as uploadFile but posts to the plural files path; both take a list of
     * parts.
     */
    @Multipart
    @POST("ui/files/upload")
    @Nullable
    Object uploadFiles(
        @Header("userId") @NotNull String userId,
        @Query("form") @NotNull String form,
        @Part @NotNull List<MultipartBody.Part> file,
        @NotNull Continuation<? super Action> continuation
    );

    /**
     * Replies with a FunctionalScreenSubmitErrorResponse rather than an Action.
     */
    @POST("ui/error/upload")
    @Nullable
    Object uploadErrorReport(
        @Header("userId") @NotNull String userId,
        @Body @NotNull FunctionalScreenSubmitErrorBody request,
        @NotNull Continuation<? super FunctionalScreenSubmitErrorResponse> continuation
    );

    /**
     * Returns a single RowContent for the footer instead of a full FunctionalScreenResponse.
     */
    @POST("ui/footer/load")
    @Nullable
    Object loadFooter(
        @Header("userId") @NotNull String userId,
        @Body @NotNull FunctionalScreenLoadFooterBody request,
        @NotNull Continuation<? super RowContent> continuation
    );

}
