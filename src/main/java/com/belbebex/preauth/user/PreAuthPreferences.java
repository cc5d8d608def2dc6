/*
 * Persists pre-auth session data in one private SharedPreferences file. Every instance opens the
 * same file name through the application context, so all instances share it. Structured values are
 * stored as Gson JSON strings under fixed keys and parsed back on read. A getter returns null when
 * its key is absent and otherwise a newly parsed object. Writes use apply(), which updates the
 * in-memory map at once and persists in the background, so a get right after a set sees the new
 * value.
 */
package com.belbebex.preauth.user;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.common.models.OAuthTokenWithExpiryTime;
import com.belbebex.preauth.user.models.CheckInRequestResponse;

public class PreAuthPreferences {
    private static final String PREF_CHECK_IN_REQUEST_RESPONSE = "check_in_request_response";
    private static final String PREF_MYBUS_USER_INFO = "mybus_user_info";
    private static final String PREF_MYBUS_USER_OAUTH_TOKEN = "mybus_user_oauth_token";
    private static final String PREF_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_CHECK_IN_TOKEN = "check_in_token";
    private static final String PREF_CHECK_OUT_TOKEN = "check_out_token";

    public final Gson gson = new Gson();

    public final SharedPreferences prefs;

    public PreAuthPreferences(@NonNull Context context) {
        // Resolved through the application context, so every caller gets the same preferences file
        // whichever Context it passes.
        prefs = context.getApplicationContext().getSharedPreferences("com.belbebex.preauth.user", Context.MODE_PRIVATE);
    }

    @Nullable
    public CheckInRequestResponse getCheckInRequestResponse() {
        String json = prefs.getString(PREF_CHECK_IN_REQUEST_RESPONSE, null);
        // Null when nothing was stored, or after setCheckInRequestResponse(null) removed the key.
        if (null == json) return null;
        return gson.fromJson(json, CheckInRequestResponse.class);
    }

    @Deprecated
    public String getCheckOutToken() {
        return prefs.getString(PREF_CHECK_OUT_TOKEN, null);
    }

    @Nullable
    public CachedUserProfile getMyBusUserInfo() {
        String json = prefs.getString(PREF_MYBUS_USER_INFO, null);
        if (null != json) return gson.fromJson(json, CachedUserProfile.class);
        return null;
    }

    @Nullable
    public OAuthToken getMyBusUserOauthToken() {
        String json = prefs.getString(PREF_MYBUS_USER_OAUTH_TOKEN, null);
        if (null != json) return gson.fromJson(json, OAuthToken.class);
        return null;
    }

    @Nullable
    public OAuthToken getOAuthToken() {
        String json = prefs.getString(PREF_OAUTH_TOKEN, null);
        if (null != json) return gson.fromJson(json, OAuthToken.class);
        return null;
    }

    /**
     * Reads the same key as getOAuthToken, so the one stored JSON is parsed into
     * OAuthTokenWithExpiryTime instead; fields missing from that JSON are not filled from it.
     */
    @Nullable
    public OAuthTokenWithExpiryTime getOAuthTokenWithExpiryTime() {
        String json = prefs.getString(PREF_OAUTH_TOKEN, null);
        if (null != json)
            return gson.fromJson(json, OAuthTokenWithExpiryTime.class);
        return null;
    }

    @Deprecated
    public void removeCheckInToken() {
        prefs.edit().remove(PREF_CHECK_IN_TOKEN).apply();
    }

    @Deprecated
    public void removeCheckOutToken() {
        prefs.edit().remove(PREF_CHECK_OUT_TOKEN).apply();
    }

    /**
     * Clears the single entry that both getOAuthToken and getOAuthTokenWithExpiryTime read.
     */
    public void removeOAuthToken() {
        prefs.edit().remove(PREF_OAUTH_TOKEN).apply();
    }

    /**
     * A null value removes the key instead of storing JSON, so the getter then returns null.
     */
    public void setCheckInRequestResponse(@Nullable CheckInRequestResponse v) {
        if (null == v) {
            prefs.edit().remove(PREF_CHECK_IN_REQUEST_RESPONSE).apply();
        } else {
            String m = gson.toJson(v);
            prefs.edit().putString(PREF_CHECK_IN_REQUEST_RESPONSE, m).apply();
        }
    }

    @Deprecated
    public void setCheckInToken(String m) {
        prefs.edit().putString(PREF_CHECK_IN_TOKEN, m).apply();
    }

    @Deprecated
    public void setCheckOutToken(String m) {
        prefs.edit().putString(PREF_CHECK_OUT_TOKEN, m).apply();
    }

    public void setMyBusUserInfo(@Nullable CachedUserProfile v) {
        if (null == v) {
            // Putting a null string removes the key, so this has the same effect as the remove
            // used in setCheckInRequestResponse.
            prefs.edit().putString(PREF_MYBUS_USER_INFO, null).apply();
        } else {
            String m = gson.toJson(v);
            prefs.edit().putString(PREF_MYBUS_USER_INFO, m).apply();
        }
    }

    public void setMyBusUserOauthToken(@Nullable OAuthToken m) {
        if (null == m) {
            prefs.edit().putString(PREF_MYBUS_USER_OAUTH_TOKEN, null).apply();
        } else {
            String v = gson.toJson(m);
            prefs.edit().putString(PREF_MYBUS_USER_OAUTH_TOKEN, v).apply();
        }
    }

    /**
     * Unlike the other setters there is no null branch; the value is always passed to Gson and
     * stored under the key that both OAuth getters read.
     */
    public void setOAuthToken(OAuthToken m) {
        String v = gson.toJson(m);
        prefs.edit().putString(PREF_OAUTH_TOKEN, v).apply();
    }
}
