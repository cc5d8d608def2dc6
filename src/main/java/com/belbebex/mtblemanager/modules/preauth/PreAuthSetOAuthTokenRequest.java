/*
 * Holds the pre-auth OAuth token, copied from an OAuthToken, and stores it through
 * PreAuthModule.saveOAuthToken when executed. It is registered under code 1002 and needs only the
 * minimal requirement.
 */
package com.belbebex.mtblemanager.modules.preauth;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.SystemRequirement;
import com.belbebex.common.models.OAuthToken;

public class PreAuthSetOAuthTokenRequest extends PreAuthRequest<Void> {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("expires_in")
    private final long expiresIn;

    @SerializedName("token_type")
    private final String tokenType;

    @SerializedName("refresh_token")
    private final String refreshToken;

    /**
     * Copies the four token fields so they serialize under the SerializedName keys.
     */
    public PreAuthSetOAuthTokenRequest(@NonNull OAuthToken oAuthToken) {
        super(PRE_AUTH_SET_OAUTH_TOKEN);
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
        // The module converts the token back with toOAuthToken and adds an expiry time before
        // saving.
        module.saveOAuthToken(this);
        return null;
    }

    @NonNull
    public OAuthToken toOAuthToken(){
        // Returns a new OAuthToken built from the stored fields on each call.
        return new OAuthToken(accessToken, expiresIn, tokenType, refreshToken);
    }
}
