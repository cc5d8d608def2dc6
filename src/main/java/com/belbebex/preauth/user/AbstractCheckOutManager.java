/*
 * Base for check-out flows that need two asynchronous inputs, a location and terminal information,
 * before they send a request. Provider callbacks store each input on the manager and call
 * tryCheckOut, which runs doCheckOut only once both are present. The HTTP reply goes through
 * checkOutCallback to the user's callback. One lock guards these fields, the callbacks and
 * disposal, so a reply that arrives after dispose is dropped.
 */
package com.belbebex.preauth.user;

import android.location.Location;

import androidx.annotation.NonNull;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.Provider;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckOutRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AbstractCheckOutManager extends AbstractDisposable implements PreAuthManager {

    /**
     * Shared with TerminalInfoCallback and LocationCallback2, which hold it while calling
     * tryCheckOut; Java monitors are reentrant, so the nested synchronized blocks in tryCheckOut
     * and doCheckOut do not deadlock.
     */
    public final Object lock = new Object();

    public Logger logger = new EmptyLogger();

    public final Callback<CheckOutRequestResponse> checkOutCallback = new Callback<CheckOutRequestResponse>() {
        @Override
        public void onResponse(@NonNull Call<CheckOutRequestResponse> call, @NonNull Response<CheckOutRequestResponse> response) {
            logger.d(AbstractCheckOutManager.this.getName(), "checkOut onResponse:" + response.code());
            synchronized (lock) {
                if(isDisposed()) return;

                if (null == callback) return;

                // Only 200 and 202 count as success; any other status, for example 401, is wrapped
                // in an HttpException and reported as a failure.
                if (200 == response.code() || 202 == response.code()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new HttpException(response));
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<CheckOutRequestResponse> call, @NonNull Throwable t) {
            synchronized (lock) {
                if (isDisposed()) return;

                if (null != callback) callback.onFailure(t);
            }
        }
    };

    /**
     * Set to null on dispose, which is why both Retrofit callbacks check it for null before use.
     */
    public com.belbebex.common.Callback<CheckOutRequestResponse> callback;

    public UserApiClient httpClient;

    public TerminalInfo terminalInfo;
    public Provider<TerminalInfo> terminalInfoProvider;

    public long sessionId;

    public Location location;
    public Provider<Location> locationProvider;

    public AbstractCheckOutManager(@NonNull String host, @NonNull OAuthToken token, long sessionId) {
        Objects.requireNonNull(host, "null == sandbox");
        Objects.requireNonNull(token, "null == token");
        this.httpClient = new UserApiClient(host);
        this.token = token;
        this.sessionId = sessionId;
    }

    public OAuthToken token;

    /**
     * Starts the check-out once both the location and the terminal info are known.
     */
    public static void tryCheckOut(AbstractCheckOutManager m) {
        // Example: if the location arrives first, terminalInfo is still null and nothing happens;
        // when terminal info then arrives, both are set and doCheckOut runs.
        synchronized (m.lock) {
            if (m.isDisposed()) return;
            if (null != m.location && null != m.terminalInfo) {
                m.doCheckOut();
            }
        }
    }

    public abstract void doCheckOut();

    @Override
    public void onDispose() {
        // Stops both providers so no further input arrives; both must be assigned before dispose,
        // because stop is called on them without a null check.
        synchronized (lock) {
            terminalInfoProvider.stop();
            locationProvider.stop();
            callback = null;
        }
    }
}
