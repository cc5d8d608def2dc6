/*
 * One-off effects for the email support screen: going back, reporting a sent email, and success or
 * error toasts.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

sealed class EmailSupportNavigationEvent {
    object NavigateBack : EmailSupportNavigationEvent()
    object EmailSent : EmailSupportNavigationEvent()
    object ShowSuccessToast : EmailSupportNavigationEvent()
    object ShowErrorToast : EmailSupportNavigationEvent()
}
