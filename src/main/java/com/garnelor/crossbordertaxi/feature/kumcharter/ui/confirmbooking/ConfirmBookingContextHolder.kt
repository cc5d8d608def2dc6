/*
 * Holds at most one pending booking context: setContext overwrites it, peekContext reads it in
 * place, and consumeContext hands it over once and then clears it.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import com.garnelor.crossbordertaxi.shared.utils.log

class ConfirmBookingContextHolder {

    /**
     * Volatile makes a context written on one thread visible to readers on other threads.
     */
    @Volatile private var pendingContext: ConfirmBookingContext? = null

    fun setContext(context: ConfirmBookingContext) {
        pendingContext = context
        log("ConfirmBookingContextHolder", "setContext: vehicle=${context.vehicle.name}, pickup=${context.tripContext.pickUpLocation.take(30)}")
    }

    /**
     * Returns the stored context WITHOUT clearing it.
     */
    fun peekContext(): ConfirmBookingContext? = pendingContext

    /**
     * Returns the stored context and clears it.
     */
    fun consumeContext(): ConfirmBookingContext? {
        val result = pendingContext
        // Cleared after the read, so a second consume returns null until setContext runs again.
        pendingContext = null
        log("ConfirmBookingContextHolder", "consumeContext: hasContext=${result != null}${if (result != null) ", vehicle=${result.vehicle.name}" else " (holder was never set or already consumed)"}")
        return result
    }
}
