/*
 * Asks the server for the terminal's check state with the user token saved in PreAuthPreferences.
 * It never refreshes that token and passes the answer to the inherited RequestCallback.
 * isCheckedIn always returns false here.
 */
package com.belbebex.preauth.user;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckStateRequestBody;
import com.belbebex.preauth.user.models.CheckStateResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

public class MyBusCheckStateManager extends AbstractCheckStateManager {
    @Override
    @NonNull
    public String getTag() {
        return "MyBusCheckStateManager";
    }

    @Override
    public boolean isCheckedIn() {
    	return false;
    }

    public MyBusCheckStateManager(@NonNull Context context, @NonNull String baseUrl, @NonNull TerminalInfo terminalInfo) {
        super(context, baseUrl, terminalInfo);
    }

    @Override
    public void requestCheckState(@NonNull Callback<CheckStateResponse> callback) {
        OAuthToken token = preferences.getMyBusUserOauthToken();
        // With no saved token, an empty string is sent as the authorization instead of null,
        // unlike RefreshingCheckStateManager.
        String oauth2Header = null != token ? token.toAuthorizationHeader() : "";

        // Sends the same fixed version string as RefreshingCheckStateManager, so the two should be
        // changed together.
        this.service.mainApi.checkStateMyBus(oauth2Header,
                "0.2.10.1", new CheckStateRequestBody(this.terminalInfo))
                .enqueue(new RequestCallback(callback));
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
