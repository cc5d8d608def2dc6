/*
 * Base for check-in managers that run a check-in through a CheckInable and drop results that
 * arrive after disposal. startCheckIn and onDispose both work under lock, so teardown and
 * starting a check-in cannot interleave. The nested Retrofit callback takes the same lock before
 * turning an HTTP reply into a success or failure. Subclasses must assign terminalProvider and
 * checkInable before either method runs, or a NullPointerException follows. The constructor sets
 * only the token and an API client built from the base URL.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.Callback;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.Provider;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AbstractCheckInManager<T extends CheckInInfo>
        extends AbstractDisposable
        implements CheckInManager<T>
{
    @NonNull public UserApiClient api;
    public Provider<TerminalInfo> terminalProvider;
    @NonNull public OAuthToken token;

    public CheckInable checkInable;
    /**
     * Shared monitor for startCheckIn, onDispose and CheckInRequestResponseCallback. Results from
     * the HTTP callback are checked and delivered while it is held.
     */
    public final Object lock = new Object();

    /**
     * Starts as an EmptyLogger, so logger is never null unless reassigned.
     */
    @NonNull public Logger logger = new EmptyLogger();

    public AbstractCheckInManager(@NonNull String apiBaseUrl,
                                  @NonNull OAuthToken token)
    {
        this.token = token;
        this.api = new UserApiClient(apiBaseUrl);
    }

    @Override
    public void onDispose() {
        // Stopping and cancelling under the lock keeps teardown from running while startCheckIn or
        // a response callback is partway through its locked section.
        synchronized(this.lock) {
            this.terminalProvider.stop();
            this.checkInable.cancel();
        }
    }

    public void startCheckIn(@NonNull final String eventName, @NonNull final Callback<Void> callback)
    {
        Objects.requireNonNull(eventName, "null == token");
        // Use after disposal throws IllegalStateException instead of reporting through the
        // callback.
        if (this.isDisposed()) {
            throw new IllegalStateException("Already dispose");
        }

        synchronized(this.lock) {
            // An existing check-in counts as success. callback.onSuccess(null) runs at once, on
            // the caller's thread and while the lock is held, and no new checkIn starts.
            if (this.checkInable.isCheckedIn()) {
                logger.d(getName(), "checkInable.isStarted()");
                callback.onSuccess(null);
                return;
            }

            // The wrapper skips both outcomes when the manager is already disposed at delivery
            // time. The wrapper itself runs outside this lock, whenever CheckInable reports.
            this.checkInable.checkIn(eventName, new Callback<Void>() {
                @Override
                public void onFailure(@NonNull Throwable t) {
                    if (AbstractCheckInManager.this.isDisposed()) {
                        return;
                    }
                    callback.onFailure(t);
                }

                @Override
                public void onSuccess(Void result) {
                    if (AbstractCheckInManager.this.isDisposed()) {
                        return;
                    }
                    callback.onSuccess(result);
                }
            });
        }
    }

    public final class CheckInRequestResponseCallback implements retrofit2.Callback<CheckInRequestResponse>
    {
        @NonNull public final Callback<CheckInRequestResponse> callback;

        public CheckInRequestResponseCallback(@NonNull Callback<CheckInRequestResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call<CheckInRequestResponse> call,
                              @NonNull Throwable t)
        {
            // The first check avoids taking the lock when already disposed. The check repeats
            // inside because disposal may complete while this thread waits for the lock.
            if (AbstractCheckInManager.this.isDisposed()) {
                return;
            }

            synchronized (AbstractCheckInManager.this.lock) {
                if (AbstractCheckInManager.this.isDisposed()) {
                    return;
                }

                callback.onFailure(t);
            }
        }

        @Override
        public void onResponse(@NonNull Call<CheckInRequestResponse> call,
                               @NonNull Response<CheckInRequestResponse> response)
        {
            if (AbstractCheckInManager.this.isDisposed()) {
                return;
            }

            synchronized (AbstractCheckInManager.this.lock) {
                if (AbstractCheckInManager.this.isDisposed()) {
                    return;
                }

                AbstractCheckInManager.this.logger.d(AbstractCheckInManager.this.getName(),
                        "Check-in request is respond (" + response.code() + ")");
                // Only exactly 200 counts as success. For example, 201 or 204 becomes an
                // HttpException built from the response.
                if (200 != response.code()) {
                    callback.onFailure(new HttpException(response));
                    return;
                }

                CheckInRequestResponse responseBody = response.body();
                if (null == responseBody) {
                    callback.onFailure(new NullPointerException("Response is null"));
                    return;
                }

                // The token is only checked for null. Success hands over the whole response body,
                // not just the token.
                String token = responseBody.getToken();
                if (null == token) {
                    callback.onFailure(new NullPointerException("Token is null"));
                    return;
                }

                AbstractCheckInManager.this.logger.d(AbstractCheckInManager.this.getName(),
                        "Can start checking by using received token");
                callback.onSuccess(responseBody);
            }
        }
    }
}
