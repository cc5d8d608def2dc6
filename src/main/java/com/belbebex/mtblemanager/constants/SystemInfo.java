/*
 * Describes the host device and library state as a Gson-serialisable object, where platform, SDK
 * level and library version are fixed at construction and the rest is set through static setters
 * or the nested Builder. The Builder fills one private instance and build() returns a fresh copy
 * of it, so later with* calls don't alter objects built earlier. The static setters return the
 * value they store, so a call can set and pass on a value in one expression.
 */
package com.belbebex.mtblemanager.constants;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.models.OAuthToken;

public class SystemInfo {

    public static final String PLATFORM = "android";

    /**
     * Fixed at construction and not copied by the copy constructor, which gets the same value from
     * its own initialiser.
     */
    @SerializedName("lib_version")
    private final String libVersion = "0.2.10.1";
    @SerializedName("platform")
    private final String platform = PLATFORM;
    @SerializedName("platform_version")
    private final String platformVersion;
    @SerializedName("rooted")
    private boolean rooted;
    @SerializedName("logged_in")
    private boolean loggedIn;
    @SerializedName("oauth_token")
    private OAuthToken oauthToken;
    @SerializedName("ringo")
    private boolean ringo;
    @SerializedName("manjapay")
    private boolean manjapay;

    /**
     * Sets only platformVersion; rooted, loggedIn, ringo and manjapay start false and oauthToken
     * null.
     */
    public SystemInfo() {
        platformVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    public SystemInfo(@NonNull SystemInfo systemInfo) {
        // Chaining to this() recomputes platformVersion from the current device instead of copying
        // it from the source.
        this();

        rooted = systemInfo.rooted;
        loggedIn = systemInfo.loggedIn;
        // The reference is copied, so the copy and the source share one OAuthToken object.
        oauthToken = systemInfo.oauthToken;
        ringo = systemInfo.ringo;
        manjapay = systemInfo.manjapay;
    }

    public static OAuthToken setOauthToken(SystemInfo systemInfo, OAuthToken oauthToken) {
        systemInfo.oauthToken = oauthToken;
        return oauthToken;
    }

    public static boolean setRooted(SystemInfo systemInfo, boolean rooted) {
        systemInfo.rooted = rooted;
        return rooted;
    }

    public static boolean setLoggedIn(SystemInfo systemInfo, boolean loggedIn) {
        systemInfo.loggedIn = loggedIn;
        return loggedIn;
    }

    public static boolean setRingo(SystemInfo systemInfo, boolean ringo) {
        systemInfo.ringo = ringo;
        return ringo;
    }

    public static boolean setManjapay(SystemInfo systemInfo, boolean manjapay) {
        systemInfo.manjapay = manjapay;
        return manjapay;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isManjapay() {
        return manjapay;
    }

    public OAuthToken getOauthToken() {
        return oauthToken;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isRingo() {
        return ringo;
    }

    public boolean isRooted() {
        return rooted;
    }

    public static class Builder {
        /**
         * The instance every with* method mutates; being public and final, callers can also reach
         * and change it directly.
         */
        public final SystemInfo systemInfo;

        public Builder() {
            systemInfo = new SystemInfo();
        }

        public SystemInfo build() {
            // Returns a snapshot, so a Builder can be reused, with each build() giving an
            // independent SystemInfo apart from the shared token.
            return new SystemInfo(systemInfo);
        }

        public Builder withLoggedIn(boolean loggedIn) {
            setLoggedIn(systemInfo, loggedIn);
            return this;
        }

        public Builder withManjapay(boolean manjapay) {
            setManjapay(systemInfo, manjapay);
            return this;
        }

        public Builder withOauthToken(OAuthToken oauthToken) {
            setOauthToken(systemInfo, oauthToken);
            return this;
        }

        public Builder withRingo(boolean ringo) {
            setRingo(systemInfo, ringo);
            return this;
        }

        public Builder withRooted(boolean rooted) {
            setRooted(systemInfo, rooted);
            return this;
        }
    }
}
