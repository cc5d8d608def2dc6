/*
 * Reports whether Bluetooth LE, location and NFC are usable on the device, using a shared code: 1
 * enabled, 0 disabled, 2 not available. It also starts the system screens that let the user turn
 * these features on. Each request has an Activity and a Fragment form, and the result comes back
 * through the caller's activity-result callback under the given requestCode.
 */
package com.belbebex.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BleNotAvailableException;

/**
 * Static helpers only; no state is kept between calls.
 */
public class FeatureUtils {
    /**
     * Gets the Bluetooth device status.
     *
     * @param context Activity context.
     * @return Bluetooth status: 1 if enabled, 0 if disabled, 2 if not available
     */
    public static int getBluetoothAvailability(final Context context) {
        try {
            // The AltBeacon manager is a per-application singleton, so this call reuses the
            // instance the beacon scanning code works with.
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
            return beaconManager.checkAvailability() ? 1 : 0;
        } catch (BleNotAvailableException e) {
            // checkAvailability throws this when the device has no Bluetooth LE support, which is
            // mapped to the "not available" code.
            return 2;
        }
    }

    /**
     * Checks if location is enabled.
     *
     * @param context Context.
     * @return Location status: 1 if enabled, 0 if disabled, 2 if not available
     */
    public static int getLocationAvailability(@NonNull Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service means the device cannot report location at all, which differs from
        // location being switched off.
        if (lm == null) {
            return 2;
        }
        return LocationManagerCompat.isLocationEnabled(lm) ? 1 : 0;
    }

    /**
     * Gets the NFC device status.
     *
     * @param context Activity context.
     * @return NFC status: 1 if enabled, 0 if disabled, 2 if not available
     */
    public static int getNfcAvailability(@NonNull Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (nfcManager == null) { // NFC not available on this device
            return 2;
        }
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        // A device can expose the NFC service yet have no adapter, so both lookups map to "not
        // available".
        if (nfcAdapter == null) {
            return 2;
        }
        return nfcAdapter.isEnabled() ? 1 : 0;
    }

    /**
     * Checks if location is enabled.
     *
     * @return True if location is enabled
     */
    public static boolean isLocationEnabled(Context context) {
        // Both "disabled" (0) and "not available" (2) give false here.
        return 1 == getLocationAvailability(context);
    }

    /**
     * Request Bluetooth from the user to be enabled
     *
     * @param activity    Activity to request Bluetooth service from
     * @param requestCode Code to respond to Bluetooth request with
     */
    public static void requestBluetoothEnable(Activity activity, int requestCode) {
        // The user's answer reaches the activity's result callback with requestCode; the call
        // itself does not wait.
        ActivityCompat.startActivityForResult(activity, new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode, null);
    }

    /**
     * Request Bluetooth from the user to be enabled
     *
     * @param fragment    Fragment to request Bluetooth service from
     * @param requestCode Code to respond to Bluetooth request with
     */
    public static void requestBluetoothEnable(@NonNull Fragment fragment, int requestCode) {
        Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The request goes through the Fragment, so its own result callback receives requestCode.
        fragment.startActivityForResult(bluetoothIntent, requestCode, null);
    }

    /**
     * Opens network/GPS settings and waits for user interaction.
     *
     * @return Intent with the action to open a settings screen with location settings.
     */
    @NonNull
    public static Intent openLocationSettings(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // With a null fragment nothing is started, and the caller gets back an intent it can
        // launch itself.
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode, null);
        }
        return intent;
    }

    /**
     * Opens network/GPS settings and waits for user interaction in the Activity context.
     */
    public static void openLocationSettings(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The local intent is not returned, since this overload returns nothing.
        ActivityCompat.startActivityForResult(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode, null);
    }

    /**
     * Opens NFC settings and waits for user interaction.
     */
    @NonNull
    public static Intent openNfcSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        // As with the Fragment form of openLocationSettings, a null activity only builds the
        // intent and returns it.
        if (activity != null) {
            ActivityCompat.startActivityForResult(activity, new Intent(Settings.ACTION_NFC_SETTINGS), requestCode, null);
        }
        return intent;
    }

    /**
     * Opens NFC settings and waits for user interaction from a Fragment.
     */
    @NonNull
    public static Intent openNfcSettings(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        // The settings screen is started from the Fragment, so the result is delivered there with
        // requestCode.
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), requestCode, null);
        }
        return intent;
    }
}
