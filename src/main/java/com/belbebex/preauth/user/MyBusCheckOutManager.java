/*
 * Sends a check-out for a session through the checkOutMyBus endpoint, with the terminal's major,
 * minor and MAC address plus the location's coordinates and time. The work runs under the
 * inherited lock, and a disposed manager returns without sending. The reply goes to the inherited
 * checkOutCallback.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;

import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckOut2HttpRequestBody;

public class MyBusCheckOutManager extends AbstractCheckOutManager {
    public MyBusCheckOutManager(@NonNull String baseUrl, @NonNull OAuthToken token,
                                long sessionId) {
        super(baseUrl, token, sessionId);
    }

    @NonNull
    @Override
    public String getName() {
        return "MyBusCheckOutManager";
    }

    @Override
    public void doCheckOut() {
        synchronized (this.lock) {
            if (isDisposed()) return;

            PreAuthService service = httpClient.mainApi;
            // terminalInfo and location come from the base class and must be set before this runs;
            // if either is null, this line throws.
            service.checkOutMyBus(token.toAuthorizationHeader(), new CheckOut2HttpRequestBody(
                    sessionId, terminalInfo.getMajor(), terminalInfo.getMinor(), terminalInfo.getMacAddress(),
                    location.getLatitude(), location.getLongitude(), location.getTime()
            )).enqueue(checkOutCallback);
        }
    }
}
