/*
 * Lists one-off navigation and dialog events for the PIN entry screen as a sealed hierarchy, so an
 * exhaustive `when` handles every destination.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

sealed class PinInputNavigationEvent {
    object ToBookingConfirmation : PinInputNavigationEvent()
    object ToContactSupport : PinInputNavigationEvent()
    
    // Modal navigation events
    object ShowSGComingSoonDialog : PinInputNavigationEvent()
    /**
     * Each dialog has a matching Show and Dismiss singleton with no payload.
     */
    object DismissSGComingSoonDialog : PinInputNavigationEvent()
    object ShowMYComingSoonDialog : PinInputNavigationEvent()
    object DismissMYComingSoonDialog : PinInputNavigationEvent()
    object ShowLarkinToBansanDialog : PinInputNavigationEvent()
    object DismissLarkinToBansanDialog : PinInputNavigationEvent()
}
