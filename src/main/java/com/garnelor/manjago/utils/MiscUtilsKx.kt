/*
 * Kotlin-side helpers for the app shell: registerUser hands the signed-in user and device to the
 * ride-booking module, whose requests carry them.
 */
package com.garnelor.manjago.utils

import com.garnelor.crossbordertaxi.shared.RideBooking

class MiscUtilsKx {
    companion object {
        @JvmStatic
        fun registerUser(userId: String?, deviceId: String?) {
            RideBooking.setConfig(
                RideBooking.getConfig().copy(userId = userId ?: "", deviceId = deviceId ?: "")
            )
        }
    }
}
