/*
 * Asks the server for the terminal's check state using a stored OAuth token, and refreshes that
 * token first when it is close to expiry. On the direct path, requestCheckState calls checkState
 * at once. Otherwise it posts a refresh request, and RefreshTokenCallback saves the new token and
 * then makes the same checkState call. Either way, the caller's callback is answered by a
 * RequestCallback or by a failure. The token and the check-in info live in the inherited
 * preferences, and isCheckedIn reads only those, with no network call.
 */
package com.belbebex.preauth.user;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.common.models.OAuthTokenWithExpiryTime;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.CheckStateRequestBody;
import com.belbebex.preauth.user.models.CheckStateResponse;
import com.belbebex.preauth.user.models.LugoUserRefreshTokenRequestBody;
import com.belbebex.preauth.user.models.TerminalInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class RefreshingCheckStateManager extends AbstractCheckStateManager {
    @Override
    @NonNull
    public String getTag() {
        return "ManjaCheckStateManager";
    }

    @Override
    public boolean isCheckedIn() {
        // Being checked in needs both a stored token and a stored check-in response whose offline
        // period has not expired. If either is missing, the answer is false.
        OAuthToken oAuthToken = preferences.getOAuthToken();
        if (null == oAuthToken) return false;

        CheckInRequestResponse checkInInfo = preferences.getCheckInRequestResponse();
        return null != checkInInfo && !checkInInfo.isOfflineExpired();
    }

    public RefreshingCheckStateManager(@NonNull Context context, @NonNull String baseUrl, @NonNull TerminalInfo terminalInfo) {
        super(context, baseUrl, terminalInfo);
    }

    @Override
    public void requestCheckState(@NonNull Callback<CheckStateResponse> callback) {
        OAuthTokenWithExpiryTime oAuthToken = preferences.getOAuthTokenWithExpiryTime();

        // Refresh the token first when it expires within the next 48 hours.
        if (null != oAuthToken && oAuthToken.isExpiringWithin(TimeUnit.HOURS.toMillis(48))) {
            this.service.authApi.refreshToken(new LugoUserRefreshTokenRequestBody(oAuthToken.getRefreshToken())).enqueue(new RefreshingCheckStateManager.RefreshTokenCallback(callback));
        } else {
            // With no stored token, null is passed as the authorization and no refresh is tried.
            String authorization = null != oAuthToken ? oAuthToken.toAuthorizationHeader() : null;

            this.service.mainApi.checkState(authorization, "0.2.10.1", new CheckStateRequestBody(terminalInfo)).enqueue(new RequestCallback(callback));
        }
    }

    /**
     * Carries the caller's callback across the refresh. A failed refresh ends the chain here,
     * while a success chains straight into checkState.
     */
    public final class RefreshTokenCallback implements retrofit2.Callback<OAuthToken> {
        public final Callback<CheckStateResponse> callback;

        @Override
        public void onResponse(@NonNull Call<OAuthToken> call, @NonNull Response<OAuthToken> response) {
            int statusCode = response.code();
            logger.d("ManjaCheckStateManager", "RefreshTokenCallback.onResponse: " + statusCode);
            if (200 != statusCode) {
                // A 400, 401 or 403 clears the stored token, so the next requestCheckState skips
                // refreshing and sends a null authorization. Other codes, such as 500, keep the
                // token so a later call can retry the refresh.
                if (400 == statusCode) preferences.removeOAuthToken();
                else if (401 == statusCode) preferences.removeOAuthToken();
                else if (403 == statusCode) preferences.removeOAuthToken();

                callback.onFailure(new HttpException(response));
            } else {
                // A 200 reply is expected to carry a token. requireNonNull throws with this
                // message when the body is absent.
                OAuthToken newOauthToken = Objects.requireNonNull(response.body(), "null == newToken");
                // The token is wrapped with an expiry time before it is saved, so the next
                // requestCheckState can test isExpiringWithin on it.
                OAuthToken newOauthTokenWithExpiryTime = OAuthTokenWithExpiryTime.fromToken(newOauthToken);
                preferences.setOAuthToken(newOauthTokenWithExpiryTime);
                // The header is built from the fresh token in hand and is not re-read from
                // preferences.
                service.mainApi.checkState(newOauthTokenWithExpiryTime.toAuthorizationHeader(), "0.2.10.1", new CheckStateRequestBody(terminalInfo)).enqueue(new RefreshingCheckStateManager.RequestCallback(callback));
            }
        }

        @Override
        public void onFailure(@NonNull Call<OAuthToken> call, @NonNull Throwable t) {
            RefreshingCheckStateManager.this.logger.d("ManjaCheckStateManager", "RefreshTokenCallback.onFailure: " + t.toString());
            // Network and parsing failures pass through unchanged and, unlike HTTP errors, leave
            // the stored token in place.
            this.callback.onFailure(t);
        }

        public RefreshTokenCallback(@NonNull Callback<CheckStateResponse> callback) {
            this.callback = callback;
        }
    }
}
