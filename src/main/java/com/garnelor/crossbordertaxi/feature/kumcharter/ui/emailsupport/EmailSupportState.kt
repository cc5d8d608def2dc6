/*
 * Holds one immutable snapshot of the support form, including which fields drive loading, dropdown
 * visibility and whether sending is allowed.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

data class EmailSupportState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedSubject: SupportSubject? = null,
    val bookingId: String = "",
    val message: String = "",
    val isDropdownExpanded: Boolean = false,
    val isSendButtonEnabled: Boolean = false
)
