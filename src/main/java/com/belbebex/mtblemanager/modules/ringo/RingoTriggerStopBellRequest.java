/*
 * A request that rings the stop bell on a Ringo device, identified either by Bluetooth MAC or by
 * iBeacon major and minor. It runs either asynchronously through RingoModule.triggerStopBell or
 * blocking through triggerStopBellSync. It is registered under code 101, needs location and BLE,
 * and is marked background-only.
 */
package com.belbebex.mtblemanager.modules.ringo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.Callback;
import com.belbebex.common.SystemRequirement;

public class RingoTriggerStopBellRequest extends RingoRequest<String> {

    @SerializedName("major")
    private final int major;

    @SerializedName("minor")
    private final int minor;

    /**
     * A null or empty value means the major and minor identify the device instead.
     */
    @SerializedName("bluetooth_mac_address")
    @Nullable
    private final String bluetoothMacAddress;

    public RingoTriggerStopBellRequest(final int major, final int minor) {
        this(major, minor, null);
    }

    public RingoTriggerStopBellRequest(@Nullable final String bluetoothMacAddress) {
        // Major and minor become 0. They are used only if the MAC is null or empty, in which case
        // beacon 0/0 is targeted.
        this(0, 0, bluetoothMacAddress);
    }

    public RingoTriggerStopBellRequest(final int major, final int minor, @Nullable final String bluetoothMacAddress) {
        super(RINGO_TRIGGER_STOP_BELL);
        this.major = major;
        this.minor = minor;
        this.bluetoothMacAddress = bluetoothMacAddress;
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createLocationAndBleRequirement();
    }

    @Override
    public boolean isBackgroundOnly() {
        return true;
    }

    @Override
    public String execute(@NonNull final RingoModule module) throws Exception {
        // Blocks until the device reports back. It always returns null on success, and any failure
        // surfaces as a thrown Exception.
        module.triggerStopBellSync(this);
        return null;
    }

    @Override
    public void executeAsync(@NonNull final RingoModule module, @NonNull final Callback<String> callback) {
        // Non-blocking variant; the device's String response arrives through the callback.
        module.triggerStopBell(this, callback);
    }

    @Nullable
    public String getBluetoothMacAddress() {
        return bluetoothMacAddress;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
