/*
 * Base for managers that query check state over HTTP for one terminal. The constructor builds
 * preferences from the Android context and a UserApiClient from the base URL, and keeps the given
 * TerminalInfo. Subclasses supply getTag, which every log line uses. RequestCallback turns a
 * Retrofit reply into a success or failure on the shared Callback type.
 */
package com.belbebex.preauth.user;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.preauth.user.models.CheckStateResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractCheckStateManager
        extends AbstractDisposable
        implements CheckStateManager
{
    @NonNull public final UserApiClient service;
    @NonNull public final PreAuthPreferences preferences;
    @NonNull public final TerminalInfo terminalInfo;

    @NonNull public Logger logger = new EmptyLogger();

    public AbstractCheckStateManager(@NonNull Context context,
                                     @NonNull String baseApiUrl,
                                     @NonNull TerminalInfo terminalInfo)
    {
        this.preferences = new PreAuthPreferences(context);
        this.service = new UserApiClient(baseApiUrl);
        this.terminalInfo = terminalInfo;
    }

    @NonNull
    public abstract String getTag();

    /**
     * Disposal has nothing extra to release in this class.
     */
    @Override
    public void onDispose() {}

    /**
     * Unlike the check-in callback, it checks neither disposal nor a lock, so results reach the
     * wrapped callback even after the manager is disposed.
     */
    public final class RequestCallback implements Callback<CheckStateResponse> {

        @NonNull
        public final com.belbebex.common.Callback<CheckStateResponse> callback;

        public RequestCallback(@NonNull com.belbebex.common.Callback<CheckStateResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call<CheckStateResponse> call,
                              @NonNull Throwable t)
        {
            AbstractCheckStateManager.this.logger.d(AbstractCheckStateManager.this.getTag(),
                    "RequestCallback.onFailure: " + t.toString());

            // Transport failures, such as a timeout or a refused connection, pass through
            // unchanged after logging.
            callback.onFailure(t);
        }

        @Override
        public void onResponse(@NonNull Call<CheckStateResponse> call,
                               @NonNull Response<CheckStateResponse> response)
        {
            int code = response.code();
            AbstractCheckStateManager.this.logger.d(AbstractCheckStateManager.this.getTag(),
                    "RequestCallback.onResponse: " + code);

            // Only status 200 with a body is success. A 200 with no body becomes a
            // NullPointerException, and any other code, for example 404 or 204, becomes an
            // HttpException.
            if (200 == response.code()) {
                CheckStateResponse state = response.body();
                if (null == state) {
                    this.callback.onFailure(new NullPointerException("null == state"));
                } else {
                    this.callback.onSuccess(state);
                }
            } else {
                this.callback.onFailure(new HttpException(response));
            }
        }
    }
}
