/*
 * Holds a MyBus OAuth token, copied field by field from an OAuthToken, and stores it through
 * PreAuthModule.saveMyBusOAuthToken when executed. It is registered under code 1011 and needs only
 * the minimal system requirement.
 */
package com.belbebex.mtblemanager.modules.preauth;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.SystemRequirement;
import com.belbebex.common.models.OAuthToken;

public class MyBusSetOAuthTokenRequest extends PreAuthRequest<Void> {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("expires_in")
    private final long expiresIn;

    @SerializedName("token_type")
    private final String tokenType;

    @SerializedName("refresh_token")
    private final String refreshToken;

    public MyBusSetOAuthTokenRequest(@NonNull OAuthToken oAuthToken){
        // The code constant carries the MANJAPAY prefix, but it is the one getSubTypes maps to
        // this class.
        super(MANJAPAY_SET_MY_BUS_OAUTH_TOKEN);
        this.accessToken = oAuthToken.getAccessToken();
        this.expiresIn = oAuthToken.getExpiresIn();
        this.tokenType = oAuthToken.getTokenType();
        this.refreshToken = oAuthToken.getRefreshToken();
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createMinimalRequirement();
    }

    @Override
    public Void execute(@NonNull final PreAuthModule module) throws Exception {
        // The module reads the token back through toOAuthToken and stores it as-is.
        // PreAuthSetOAuthTokenRequest instead wraps its token with an expiry time.
        module.saveMyBusOAuthToken(this);
        return null;
    }

    @NonNull
    public OAuthToken toOAuthToken(){
        // Builds a new OAuthToken from the copied fields on every call.
        return new OAuthToken(accessToken, expiresIn, tokenType, refreshToken);
    }
}
