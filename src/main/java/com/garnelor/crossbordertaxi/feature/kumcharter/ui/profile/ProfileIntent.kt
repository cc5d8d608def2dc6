/*
 * Parameterless singleton actions for the profile screen; being sealed, a `when` over them can be
 * exhaustive.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

sealed class ProfileIntent {
    object LoadUserInfo : ProfileIntent()
    object ContinueWithSavedInfo : ProfileIntent()
    object EditUserInfo : ProfileIntent()
    object ErrorShown : ProfileIntent()
}
