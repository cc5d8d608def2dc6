/*
 * Contract between a functional-screen view and its presenter, extending the shared
 * FunctionalScreenContract pair with app-specific actions. The presenter methods take a
 * Continuation and return Object, which is how Kotlin suspend functions appear to Java: the result
 * is either the value or the coroutine suspension marker. The presenter also observes the
 * lifecycle, so it is meant to be registered with a lifecycle owner.
 */
package com.garnelor.manjago.functionalscreen;

import androidx.lifecycle.LifecycleObserver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garnelor.functionalscreen.FunctionalScreenContract;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.RowContent;
import com.garnelor.manjago.functionalscreen.model.FacebookShareAction;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse;
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData;

import java.io.File;
import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MyFunctionalScreenContract {

    interface View extends FunctionalScreenContract.View {
        /**
         * Receives a numeric status code that the view is expected to present.
         */
        void showStatusCode(int status);

        void shareOnFacebook(@NotNull FacebookShareAction content);

        /**
         * Only the title is required; the message and button text may be null.
         */
        void showAlert(@NotNull String title, @Nullable String message, @Nullable String buttonText);

        void showReturnInputs(@NotNull ReturnInputsData item);

    }

    interface Presenter extends FunctionalScreenContract.Presenter, LifecycleObserver {

        /**
         * Takes the permission names and grant results as two arrays that correspond index by
         * index.
         */
        void onPermissionsResult(@NotNull String[] permissions, @NotNull int[] grantResults);

        @Nullable
        Object loadRowContent(@NotNull String sduName, @NotNull String botId, @NotNull String lang,
                              @NotNull String requestUrl, @NotNull HashMap<String, Object> screenInputs,
                              @NotNull Continuation<? super RowContent> $completion) throws JsonProcessingException;

        /**
         * pageNo and pageSize may be null. returnErrorResponse and source are passed through with
         * the screen inputs when the presenter loads the screen.
         */
        @Nullable
        Object loadScreen(@NotNull String sduName, @NotNull String botId, @NotNull String lang,
                          @NotNull String requestUrl, @Nullable Integer pageNo, @Nullable Integer pageSize,
                          @NotNull HashMap<String, Object> screenInputs, boolean returnErrorResponse,
                          @Nullable String source, @NotNull Continuation<? super MyFunctionalScreenResponse> $completion) throws JsonProcessingException;

        /**
         * Submits form inputs for the given input id and value, and resumes with the Action that
         * the view carries out next.
         */
        @Nullable
        Object submitForm(@NotNull String sduName, @NotNull String botId, @NotNull String lang, @NotNull String id,
                          @Nullable String value, @Nullable String source, @NotNull HashMap<String, Object> formInputs,
                          @NotNull String screenName, @NotNull Continuation<? super Action> $completion);

        @Nullable
        Object uploadSubmitError(@NotNull String sduName, @NotNull String botId, @NotNull String lang,
                                 @NotNull String url, @NotNull String message, @NotNull String logs,
                                 @NotNull Continuation<? super MyFunctionalScreenSubmitErrorResponse> $completion);

        /**
         * Files are grouped by one key in the outer map, then keyed again inside each group.
         * Params may be null.
         */
        @Nullable
        Object submitFiles(@NotNull String sduName, @NotNull String botId, @NotNull String lang,
                           @Nullable String value, @Nullable String source, @NotNull HashMap<String, HashMap<String, File>> files,
                           @Nullable HashMap<String, Object> params, @NotNull String screenName, @NotNull Continuation<? super Action> $completion);
    }
}
