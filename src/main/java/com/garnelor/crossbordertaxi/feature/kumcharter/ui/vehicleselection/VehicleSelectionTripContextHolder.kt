/*
 * Passes a trip context between callers through one slot: set it, then read it with get or take it
 * with take.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

class VehicleSelectionTripContextHolder {
    /**
     * Volatile makes a write on one thread visible to reads on another.
     */
    @Volatile
    private var pendingContext: VehicleSelectionTripContext? = null

    fun setPendingContext(context: VehicleSelectionTripContext) {
        pendingContext = context
    }

    /**
     * Unlike take, this leaves the context in place.
     */
    fun getPendingContext(): VehicleSelectionTripContext? = pendingContext

    // Returns the pending context and clears it.
    fun takePendingContext(): VehicleSelectionTripContext? {
        val context = pendingContext
        // After this, a second take returns null until a new context is set.
        pendingContext = null
        return context
    }
}
