/*
 * Gson-parsed error body exposing a redirect URI, which is null when the JSON lacks it.
 */
package com.belbebex.preauth.user.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class NoCredentialErrorBody {

	@SerializedName("redirect_uri")
	private String redirectUri;

	@Nullable
	public String getRedirectUri() {
		return redirectUri;
	}
}
