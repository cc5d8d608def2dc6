/*
 * Declares the remote operations behind a functional screen: loading a screen or its footer,
 * submitting data or errors, validating input and uploading files or attachments. Every call takes
 * the server base URL per request rather than holding one. Each method has the Kotlin suspend
 * function shape: the result arrives through the trailing Continuation, and the returned Object is
 * either that result or a suspension marker.
 */
package com.garnelor.functionalscreen.repository;

import com.fasterxml.jackson.core.JsonProcessingException;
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

public interface FunctionalScreenDataSource {
    /**
     * Only loadScreen and submitData declare Jackson's JsonProcessingException, so callers of
     * these two must handle a JSON processing failure.
     */
    @Nullable Object loadScreen(@NotNull String baseUrl, @NotNull FunctionalScreenLoadScreenBody functionalScreenLoadScreenBody, @NotNull Continuation<? super FunctionalScreenResponse> $completion) throws JsonProcessingException;
    /**
     * screenId and actionId are passed apart from the body, and the call resolves to an Action.
     */
    @Nullable Object submitData(@NotNull String baseUrl, @NotNull String screenId, @NotNull String actionId, @NotNull FunctionalScreenSubmitDataBody data, @NotNull Continuation<? super Action> $completion) throws JsonProcessingException;
    @Nullable Object loadFooter(@NotNull String baseUrl, @NotNull FunctionalScreenLoadFooterBody data, @NotNull Continuation<? super RowContent> $completion);
    /**
     * uploadFiles and uploadAttachments share one signature: multipart parts tied to an actionId,
     * resolving to an Action.
     */
    @Nullable Object uploadFiles(@NotNull String baseUrl, @NotNull String actionId, @NotNull List<MultipartBody.Part> files, @NotNull Continuation<? super Action> $completion);
    @Nullable Object uploadAttachments(@NotNull String baseUrl, @NotNull String actionId, @NotNull List<MultipartBody.Part> files, @NotNull Continuation<? super Action> $completion);
    @Nullable Object validateInput(@NotNull String baseUrl, @NotNull FunctionalScreenValidateInputBody data, @NotNull Continuation<? super FunctionalScreenValidateInputResponse> $completion);
    @Nullable Object submitError(@NotNull String baseUrl, @NotNull FunctionalScreenSubmitErrorBody data, @NotNull Continuation<? super FunctionalScreenSubmitErrorResponse> $completion);
}
