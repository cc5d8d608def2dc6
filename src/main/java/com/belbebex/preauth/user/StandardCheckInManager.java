/*
 * Runs the standard check-in, which has no user details. It loads terminal information, then posts
 * that information to the check-in endpoint with the application token and hands the server reply
 * to the caller's callback.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckIn2HttpRequestBody;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import retrofit2.Call;

public class StandardCheckInManager extends AbstractCheckInManager<CheckInInfo> {

    /**
     *
     * @param sandbox sandbox name
     * @param token application token
     */
    public StandardCheckInManager(String sandbox, @NonNull OAuthToken token) {
        super(sandbox, token);
    }

    /**
     * normal check-in doesn't has user information.
     * @throws IllegalStateException
     */
    @NonNull
    @Override
    public CheckInInfo getUserInfo() throws Exception {
        // Always throws, so callers must check hasUserInfo, which returns false here, before
        // asking for user info; CheckInInfoLoadTask passes this exception to its callback's
        // onFailure.
        throw new IllegalStateException("Normal check-in flow doesn't has user info.");
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean hasUserInfo() {
        return false;
    }

    @Override
    @NonNull public String getName() {
        return "PreAuthCheckInManager2";
    }

    @Override
    public void requestCheckIn(@NonNull Callback<CheckInRequestResponse> callback){
        // Disposal is checked once, before the terminal load starts.
        if (isDisposed()) throw new IllegalStateException("Already dispose");
        logger.d(getName(), "Requesting check-in");
        // The request is sent only after terminal info arrives, because the request body is built
        // from it; a failed load sends no request.
        terminalProvider.load(new Callback<TerminalInfo>() {
            @Override
            public void onSuccess(TerminalInfo data) {
                Call<CheckInRequestResponse> call = api.mainApi.checkIn(
                        token.toAuthorizationHeader(),
                        new CheckIn2HttpRequestBody(data));
                call.enqueue(new CheckInRequestResponseCallback(callback));
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

}
