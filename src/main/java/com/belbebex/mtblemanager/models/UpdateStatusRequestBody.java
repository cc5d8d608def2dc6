/*
 * Builds the JSON body of a status update that reports session and lugo ids, device capabilities
 * and login state. Client version, platform and platform version are filled in automatically so
 * callers supply only the seven values of the full constructor.
 */
package com.belbebex.mtblemanager.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.belbebex.preauth.user.ManjapayUserBuildConfig;

public class UpdateStatusRequestBody {

    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("lugo_id")
    private String lugoId;
    @SerializedName("rooted")
    private boolean rooted;
    @SerializedName("nfc")
    private boolean nfc;
    @SerializedName("bluetooth")
    private boolean bluetooth;
    @SerializedName("ble")
    private boolean ble;
    @SerializedName("logged_in")
    private boolean loggedIn;
    /**
     * Read from ManjapayUserBuildConfig once for each instance when the object is created.
     */
    @SerializedName("client_version")
    private final String clientVersion = ManjapayUserBuildConfig.getVersionName();
    @SerializedName("platform")
    private final String platform;
    @SerializedName("platform_version")
    private final String platformVersion;

    /**
     * Fixes the platform name and reads the device's SDK level as a decimal string, for example
     * "30".
     */
    public UpdateStatusRequestBody() {
        platform = "android";
        platformVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    public UpdateStatusRequestBody(String sessionId,
                                   String lugoId,
                                   boolean rooted, boolean nfc, boolean bluetooth,
                                   boolean ble, boolean loggedIn) {
        // Runs first so platform and platformVersion are set even when this constructor is used.
        this();
        this.sessionId = sessionId;
        this.lugoId = lugoId;
        this.rooted = rooted;
        this.nfc = nfc;
        this.bluetooth = bluetooth;
        this.ble = ble;
        this.loggedIn = loggedIn;
    }
}
