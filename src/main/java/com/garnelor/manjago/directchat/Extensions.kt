/*
 * Handles runtime permission results and permission requests for location and Bluetooth on a
 * BaseActivity. A location result is broadcast and logged to analytics, and then either starts
 * location updates or records the denial. A repeated permanent denial opens the app's system
 * settings page. Bluetooth requests go through the default adapter, which is asked to turn on when
 * it is off.
 */
package com.garnelor.manjago.directchat

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.garnelor.manjago.Analytic
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.messaging.api.model.Permission

fun BaseActivity.onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    when (requestCode) {
        21, 10003 -> run {
            // An empty result array, as when the request is interrupted, skips all handling,
            // including the broadcast.
            if (grantResults.isNotEmpty()) {
                broadcastPermissionUpdate(Permission.PermissionType.LOCATION)
                logLocationPermissionResult(grantResults[0])
                when (grantResults[0]) {
                    PackageManager.PERMISSION_GRANTED -> {
                        setupLifecycleHook()
                        requestLocationUpdates()
                        notifyLocationPermissionChanged(true)
                        mDenyLocationPermission = false
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        // Reached only when the user chose not to be asked again. The first time,
                        // a flag is stored; on every later permanent denial the settings page
                        // opens instead.
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            val sharedPreference = getSharedPreferences("LocationPermission", Context.MODE_PRIVATE)

                            if (!sharedPreference.contains("DenyAndNotAskAgain")) {
                                val editor = sharedPreference.edit()
                                editor.putBoolean("DenyAndNotAskAgain", true)
                                editor.commit()
                            } else {
                                // Navigate to application details settings page to allow the permission.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivityForResult(intent, 10004)
                            }
                        }
                        // Listeners hear of the denial in every denied case, whether or not the
                        // settings page was opened.
                        notifyLocationPermissionChanged(false)
                        mDenyLocationPermission = true
                    }
                }
            }
        }
        10006 -> run {
            if (grantResults.isNotEmpty()) {
                broadcastPermissionUpdate(Permission.PermissionType.BLUETOOTH)
            }
        }
        10007 -> onBluetoothRequestHandled()
        10008 -> onBluetoothRequestHandled()
        else -> {
        }
    }
}

/**
 * Any result other than granted or denied logs nothing.
 */
private fun logLocationPermissionResult(grantedPermission: Int) {
    when (grantedPermission) {
        //User has granted permission
        PackageManager.PERMISSION_GRANTED -> {
            Analytic.logEvent("System", "Allow access to location")
        }
        //User has denied permission
        PackageManager.PERMISSION_DENIED -> {
            Analytic.logEvent("System", "Deny access to location")
        }
    }
}

fun BaseActivity.requestPermission(permissionType: String) {
    if (permissionType == "LOCATION") {
        // Uses request code 21, which onPermissionResult handles in its location branch.
        ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 21)
    } else if (permissionType == "BLUETOOTH") {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device without a Bluetooth adapter goes straight to onBluetoothRequestHandled, and no
        // dialog is shown.
        if (bluetoothAdapter == null) {
            onBluetoothRequestHandled()
        } else if (!bluetoothAdapter.isEnabled) {
            // Enable the bluetooth
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The user's answer comes back through the activity-result callback with code 20, not
            // through onPermissionResult.
            startActivityForResult(enableBtIntent, 20)
        } else if (bluetoothAdapter.isEnabled) {
            // An adapter that is already on is reported as granted without showing any dialog.
            notifyBluetoothPermissionChanged(true)
        }
    }
}

/**
 * A Bluetooth request has been answered, or could not be made: the chat hears whether Bluetooth is
 * on now.
 */
private fun BaseActivity.onBluetoothRequestHandled() {
    notifyBluetoothPermissionChanged(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
}
