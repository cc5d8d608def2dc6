/*
 * Reports whether device location is switched on by reading the secure LOCATION_MODE setting;
 * MiscUtils uses this to pick enabled or disabled location levels.
 */
package com.garnelor.functionalscreen.utils

import android.content.Context
import android.provider.Settings

class NetworkUtils {

    companion object {
        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            // Starts at 0, so a missing setting counts as off.
            var locationMode = 0
            try {
                locationMode = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            return locationMode != 0
        }
    }
}
