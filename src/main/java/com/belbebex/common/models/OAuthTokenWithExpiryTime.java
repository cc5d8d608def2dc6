/*
 * Extends an OAuth token with an absolute expiry instant in epoch milliseconds. fromToken computes
 * that instant from the current clock and the token's expiresIn. The two checks compare it against
 * the clock each time they are called, so their answers change as time passes.
 */
package com.belbebex.common.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class OAuthTokenWithExpiryTime extends OAuthToken {

    /**
     * This stays at 0 until setExpiredAt is called, and with 0 isExpired reports true.
     */
    @SerializedName("expiredAt")
    private long expiredAt;

    /**
     * This constructor leaves expiredAt at 0, so only fromToken or an explicit setExpiredAt gives
     * a usable expiry.
     */
    public OAuthTokenWithExpiryTime(OAuthToken oAuthToken) {
        super(oAuthToken);
    }

    /**
     * Creates an OAuthTokenWithExpiryTime whose expiry time is counted from now.
     *
     * @param oAuthToken OAuthToken to be converted to OAuthTokenWithExpiryTime.
     */
    @NonNull
    public static OAuthTokenWithExpiryTime fromToken(OAuthToken oAuthToken) {
        OAuthTokenWithExpiryTime oAuthTokenWithExpiryTime = new OAuthTokenWithExpiryTime(oAuthToken);
        long currentTimestamp = System.currentTimeMillis();

        // For example, expiresIn 3600 puts expiredAt at now plus 3,600,000 ms, one hour ahead.
        oAuthTokenWithExpiryTime.setExpiredAt(currentTimestamp + oAuthTokenWithExpiryTime.getExpiresIn() * 1000);

        return oAuthTokenWithExpiryTime;
    }

    public long getExpiredAt() {
        return this.expiredAt;
    }

    public boolean isExpired() {
        long currentTimestamp = System.currentTimeMillis();

        return currentTimestamp >= this.expiredAt;
    }

    public boolean isExpiringWithin(long milliseconds) {
        long currentTimestamp = System.currentTimeMillis();

        // For example, with milliseconds 60000 this turns true once one minute or less remains,
        // and stays true after expiry.
        return currentTimestamp >= (this.expiredAt - milliseconds);
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }
}
