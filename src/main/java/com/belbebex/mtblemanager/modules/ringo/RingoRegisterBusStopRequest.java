/*
 * A request to register a BusStop as the destination on a Ringo device, addressed either by
 * Bluetooth MAC or by iBeacon major and minor. RingoModule.registerBusStop picks the MAC path when
 * the MAC is non-empty, and the beacon path otherwise. It is registered under code 102 and needs
 * location and BLE.
 */
package com.belbebex.mtblemanager.modules.ringo;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.Callback;
import com.belbebex.common.SystemRequirement;
import com.belbebex.common.models.BusStop;

public class RingoRegisterBusStopRequest extends RingoRequest<String> {

    @SerializedName("major")
    private final int major;

    @SerializedName("minor")
    private final int minor;

    /**
     * May be null. A null or empty value sends the request down the beacon path.
     */
    @SerializedName("bluetooth_mac_address")
    private String bluetoothMacAddress;

    @SerializedName("bus_stop")
    private BusStop busStop;

    public RingoRegisterBusStopRequest(final int major, final int minor, final BusStop busStop) {
        // Passing a null MAC forces the beacon path.
        this(major, minor, null, busStop);
    }

    public RingoRegisterBusStopRequest(final String bluetoothMacAddress, final BusStop busStop) {
        // Major and minor are set to 0. If the MAC given is empty or null, the module targets
        // beacon 0/0.
        this(0, 0, bluetoothMacAddress, busStop);
    }

    public RingoRegisterBusStopRequest(final int major, final int minor, final String bluetoothMacAddress, final BusStop busStop) {
        super(RINGO_REGISTER_BUS_STOP);
        this.major = major;
        this.minor = minor;
        this.bluetoothMacAddress = bluetoothMacAddress;
        this.busStop = busStop;
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createLocationAndBleRequirement();
    }

    @Override
    public void executeAsync(@NonNull final RingoModule module, @NonNull final Callback<String> callback) {
        // Completes through the callback with the device's String response.
        module.registerBusStop(this, callback);
    }

    public String getBluetoothMacAddress() {
        return bluetoothMacAddress;
    }

    public BusStop getBusStop() {
        return busStop;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
