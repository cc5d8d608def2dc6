/*
 * Tells which app flavor this build is: the flavor decides per-flavor behaviour (socket path, bot
 * list buttons, ETA styling) and the FCM topics the device subscribes to.
 */
package com.garnelor.manjago.utils

import com.garnelor.manjago.base.model.Flavor

class FlavorUtils {
    companion object {
        /** The flavor value this build is made for; the app ids and link schemes name it too. */
        private const val BUILD_FLAVOR = "kumpool"

        @JvmStatic
        fun getFlavor(): Flavor = Flavor.fromValue(BUILD_FLAVOR)

        @JvmStatic
        fun getCurrentFlavor(): Flavor = getFlavor()
    }
}
