/*
 * Closed set of one-off events for the profile screen. These cover navigating to booking summary,
 * profile editing or verification code, and showing or dismissing three dialogs.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

sealed class ProfileNavigationEvent {
    object ToBookingSummary : ProfileNavigationEvent()
    object ToEditProfile : ProfileNavigationEvent()
    object ToVerificationCode : ProfileNavigationEvent()
    object ShowSGComingSoonDialog : ProfileNavigationEvent()
    object ShowMYComingSoonDialog : ProfileNavigationEvent()
    object ShowLarkinToBansanDialog : ProfileNavigationEvent()
    /**
     * These dismiss events mirror, name for name, the three dismiss actions in ProfileIntent.
     */
    object DismissSGComingSoonDialog : ProfileNavigationEvent()
    object DismissMYComingSoonDialog : ProfileNavigationEvent()
    object DismissLarkinToBansanDialog : ProfileNavigationEvent()
}
