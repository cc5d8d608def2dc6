/*
 * Sends the standard check-out request. It builds one request body from the session id, the
 * terminal's major, minor and Bluetooth address, and the stored location with its fix time.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckOut2HttpRequestBody;
import com.belbebex.preauth.user.models.CheckOutRequestResponse;

import retrofit2.Call;

public class CheckOutManager extends AbstractCheckOutManager {
    public CheckOutManager(@NonNull String host, @NonNull OAuthToken token, long sessionId) {
        super(host, token, sessionId);
    }

    @Override
    @NonNull public String getName() {
        return "PreAuthCheckOutManager2";
    }

    @Override
    public void doCheckOut() {
        // Normally reached through tryCheckOut, which ensures terminalInfo and location are
        // non-null; any direct call needs both set first, because their fields are read without
        // checks.
        synchronized (lock) {
            if (isDisposed()) return;
            final Call<CheckOutRequestResponse> call = httpClient.mainApi.checkOut(
                    token.toAuthorizationHeader(),
                    new CheckOut2HttpRequestBody(sessionId,
                            terminalInfo.getMajor(),
                            terminalInfo.getMinor(),
                            terminalInfo.getMacAddress(),
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getTime()));
            // Asynchronous: Retrofit later delivers the reply or the error to checkOutCallback.
            call.enqueue(checkOutCallback);
        }
    }

}
