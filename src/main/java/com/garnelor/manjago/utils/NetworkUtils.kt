/*
 * Device connectivity and location checks used before network or location work: whether a
 * network or Wi-Fi is connected, whether location is switched on and permitted, and joining a
 * Wi-Fi network offered by a quick reply.
 */
package com.garnelor.manjago.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat

class NetworkUtils {
    companion object {

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean =
            com.garnelor.functionalscreen.utils.NetworkUtils.isLocationEnabled(context)

        @JvmStatic
        fun hasLocationPermission(context: Context?): Boolean {
            if (context == null) return false
            // A null context gives false. A grant of either fine or coarse location counts.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            // A null context, or a service that is missing or of another type, gives false.
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            @Suppress("DEPRECATION")
            return cm.activeNetworkInfo?.isConnected == true
        }

        @JvmStatic
        fun hasNetwork(context: Context?): Boolean = isNetworkAvailable(context)

        @JvmStatic
        fun isConnectedToWifi(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            // With no active network there are no capabilities, and the result is false.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            // Only Wi-Fi counts; cellular, ethernet and other transports give false.
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }

        /**
         * Offers the network to the system (a suggestion from Android Q on, a saved configuration
         * before) and reports whether the system took it.
         */
        @JvmStatic
        fun connectToWifi(context: Context, ssid: String?, password: String?, callback: (Boolean) -> Unit) {
            // The service is taken from the application context, as WifiManager is meant to be.
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // A missing manager or an empty SSID reports false at once, before anything is
            // offered.
            if (wifi == null || ssid.isNullOrEmpty()) {
                callback(false)
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val builder = WifiSuggestionFactory.createBuilder().setSsid(ssid)
                // Without a password the suggestion is for an open network.
                if (!password.isNullOrEmpty()) builder.setWpa2Passphrase(password)
                val status = wifi.addNetworkSuggestions(listOf(builder.build()))
                // Success means the system accepted the suggestion, not that the device has joined
                // the network.
                callback(status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS)
            } else {
                @Suppress("DEPRECATION")
                val config = WifiConfiguration().apply {
                    // The older API wants the SSID in double quotes, so Home becomes "Home" with
                    // the quotes included.
                    SSID = "\"" + ssid + "\""
                    if (password.isNullOrEmpty()) {
                        // An open network takes no key management.
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    } else {
                        // The quotes mark the key as an ASCII passphrase rather than a hex key.
                        preSharedKey = "\"" + password + "\""
                    }
                }
                @Suppress("DEPRECATION")
                val id = wifi.addNetwork(config)
                @Suppress("DEPRECATION")
                callback(id != -1 && wifi.enableNetwork(id, true))
            }
        }
    }
}
