/*
 * Closed set of actions the profile screen can send: continue with or edit saved info, load it,
 * acknowledge an error, or close a dialog.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

sealed class ProfileIntent {
    object ContinueWithSavedInfo : ProfileIntent()
    object EditUserInfo : ProfileIntent()
    object LoadUserInfo : ProfileIntent()
    object ErrorShown : ProfileIntent()
    object DismissSGComingSoonDialog : ProfileIntent()
    object DismissMYComingSoonDialog : ProfileIntent()
    object DismissLarkinToBansanDialog : ProfileIntent()
}
