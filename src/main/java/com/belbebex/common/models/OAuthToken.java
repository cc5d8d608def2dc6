package com.belbebex.common.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Holds an OAuth token response mapped from JSON by Gson. It exposes the fields read-only and can
 * format them as an Authorization header value. The copy constructor lets a subclass be built from
 * an existing token.
 */
public class OAuthToken {
    @SerializedName("access_token")
    private String accessToken;

    /**
     * In OAuthTokenWithExpiryTime this value is treated as seconds and multiplied by 1000.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    public OAuthToken(String accessToken, long expiresIn, String tokenType, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
    }

    /**
     * Copy constructor
     *
     * @param oAuthToken OAuthToken object to be copied.
     */
    public OAuthToken(@NonNull OAuthToken oAuthToken) {
        this.accessToken = oAuthToken.accessToken;
        this.expiresIn = oAuthToken.expiresIn;
        this.tokenType = oAuthToken.tokenType;
        this.refreshToken = oAuthToken.refreshToken;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public long getExpiresIn() {
        return this.expiresIn;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public String toAuthorizationHeader() {
        // Returns Authorization string that can be used as value for request header "Authorization".
        // Note: this function does not validate the validity of the Access Token.
        return this.tokenType + " " + this.accessToken;
    }
}
