/*
 * Carries a check-in response whose JSON keys are mapped by the SerializedName annotations, and on
 * execution hands it to PreAuthModule to store. It is registered under type code 1010 in
 * PreAuthRequest.getSubTypes, so it can be rebuilt from a JSON payload. It asks for the
 * beacon-transmitter requirement, unlike the minimal requirement used by the token requests. It
 * returns no value.
 */
package com.belbebex.mtblemanager.modules.preauth;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.SystemRequirement;
import com.belbebex.preauth.user.models.CheckInRequestResponse;

public class ManjaPaySetOfflineCheckInRequestResponse extends PreAuthRequest<Void> {

    @SerializedName("id")
    private long checkInId;

    @SerializedName("check_in_token")
    private String checkInToken;

    @SerializedName("route_number")
    private String routeNumber;

    @SerializedName("check_in_timestamp")
    private long checkInTimestamp;

    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    @SerializedName("allow_offline")
    private boolean allowOffline;

    @SerializedName("offline_expired_at")
    private long offlineExpiredAt;

    public ManjaPaySetOfflineCheckInRequestResponse() {
        // Type code 1010 is the key that getSubTypes maps to this class.
        super(MANJAPAY_SET_OFFLINE_CHECK_IN_REQUEST_RESPONSE);
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createBeaconTransmitterRequirement();
    }

    @Override
    public Void execute(@NonNull final PreAuthModule module) throws Exception {
        // Arguments are positional, so they must follow the CheckInRequestResponse constructor's
        // order. Several of them share the long or int type and would still compile if swapped.
        module.saveCheckInResponse(new CheckInRequestResponse(
                checkInId,
                checkInToken,
                routeNumber,
                checkInTimestamp,
                major,
                minor,
                allowOffline,
                offlineExpiredAt
        ));
        return null;
    }
}
