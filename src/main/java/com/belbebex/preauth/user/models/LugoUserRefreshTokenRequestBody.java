/*
 * Token refresh body in which grant_type is always "refresh_token" and only the refresh token
 * varies.
 */
package com.belbebex.preauth.user.models;

import com.google.gson.annotations.SerializedName;

public class LugoUserRefreshTokenRequestBody {

	@SerializedName("grant_type")
	private final String grantType;

	@SerializedName("refresh_token")
	private final String refreshToken;

	public LugoUserRefreshTokenRequestBody(String refreshToken){
		grantType = "refresh_token";
		this.refreshToken = refreshToken;
	}
}
