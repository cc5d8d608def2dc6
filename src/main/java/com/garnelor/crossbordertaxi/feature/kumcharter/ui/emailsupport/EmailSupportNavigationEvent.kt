/*
 * One-off outcomes the email support screen reacts to: leaving, or showing a success or error
 * toast.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

sealed class EmailSupportNavigationEvent {
    data object NavigateBack : EmailSupportNavigationEvent()
    data object ShowSuccessToast : EmailSupportNavigationEvent()
    data object ShowErrorToast : EmailSupportNavigationEvent()
}
