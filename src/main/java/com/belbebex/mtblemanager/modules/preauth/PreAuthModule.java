/*
 * Executes pre-auth requests. Each request's execute calls back into one of this module's methods,
 * which reads or writes PreAuthPreferences through the held Context. createTask accepts only
 * PreAuthRequest instances. buildSystemInfo derives the status flags from the stored token and the
 * Bluetooth, transmitter and NFC checks.
 */
package com.belbebex.mtblemanager.modules.preauth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.Callback;
import com.belbebex.common.Module;
import com.belbebex.common.Task;
import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterUtils;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.common.models.OAuthTokenWithExpiryTime;
import com.belbebex.common.utils.FeatureUtils;
import com.belbebex.mtblemanager.constants.SystemInfo;
import com.belbebex.preauth.user.PreAuthPreferences;
import com.belbebex.preauth.user.models.CheckInRequestResponse;

public class PreAuthModule extends AbstractDisposable implements Module {

    /**
     * Set to null by onDispose. Every method below builds PreAuthPreferences from it, so they are
     * expected to run before disposal.
     */
    public Context context;

    public PreAuthModule(final Context context) {
        this.context = context;
    }

    @Override
    public <T> Task<T, ? extends Module> createTask(final BaseRequest<T> request, @Nullable final Callback<T> callback) {
        // Any other request type yields null instead of a task.
        if (request instanceof PreAuthRequest) {
            final Task<T, PreAuthModule> task;
            // The unchecked cast holds because of the instanceof check above.
            task = new Task<>((PreAuthRequest<T>)request, this);
            task.setCallback(callback);
            return task;
        }
        return null;
    }

    @Override
    public void onDispose() {
        context = null;
    }

    public SystemInfo buildSystemInfo() {
        final PreAuthPreferences preAuthPreferences = new PreAuthPreferences(context);
        OAuthToken oAuthToken = preAuthPreferences.getOAuthToken();

        final int bluetoothAvailability = FeatureUtils.getBluetoothAvailability(context);
        // Only an availability value of 2 counts as off. Any other value counts as on, and the NFC
        // check below uses the same rule.
        final boolean isBluetoothOn = 2 != bluetoothAvailability;
        final boolean canTransmit = BeaconTransmitterUtils.isTransmissionAcceptable(context, true);
        final boolean isNfcOn = 2 != FeatureUtils.getNfcAvailability(context);

        // Rooted is always reported false, and logged-in means a stored token exists. Ringo needs
        // only Bluetooth, while Manjapay needs all three checks. For example, Bluetooth on,
        // transmission acceptable and NFC at 2 gives manjapay false and ringo true.
        return new SystemInfo.Builder()
                .withRooted(false)
                .withLoggedIn(oAuthToken != null)
                .withManjapay(isBluetoothOn && canTransmit && isNfcOn)
                .withRingo(isBluetoothOn)
                .build();
    }

    public void saveMyBusOAuthToken(@NonNull final MyBusSetOAuthTokenRequest request) {
        final PreAuthPreferences preAuthPreferences = new PreAuthPreferences(context);
        preAuthPreferences.setMyBusUserOauthToken(request.toOAuthToken());
    }

    public void saveOAuthToken(@NonNull final PreAuthSetOAuthTokenRequest request) {
        final PreAuthPreferences preAuthPreferences = new PreAuthPreferences(context);
        // The token is stored wrapped by OAuthTokenWithExpiryTime.fromToken. The MyBus token above
        // is stored unwrapped.
        preAuthPreferences.setOAuthToken(OAuthTokenWithExpiryTime.fromToken(request.toOAuthToken()));
    }

    public void saveCheckInResponse(@NonNull final CheckInRequestResponse checkInRequestResponse) {
        final PreAuthPreferences preAuthPreferences = new PreAuthPreferences(context);
        preAuthPreferences.setCheckInRequestResponse(checkInRequestResponse);
    }

    @Override
    public String name() {
        // Uses the runtime class's canonical name, so a subclass reports its own name.
        return getClass().getCanonicalName();
    }

}
